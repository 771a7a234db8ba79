/*
 * Runs a carrier one-tap phone-number login through the YJYZ SDK, either as a full auth page or as
 * a dialog, and passes the outcome to LoginPlugin. Both public entry points start with preLogin.
 * When it completes, the code builds a UiConfig, registers custom body views through
 * YJYZ.addCustomView, and then opens the auth page in oneKeyLogin, so the views are registered
 * before openAuth is called. A successful auth forwards tag, seqId and operator to
 * LoginPlugin.oneKeyLoginSuccess. Pre-login errors, unsupported devices, auth errors and the
 * custom "other login" button go to LoginPlugin.toPhoneLogin. The object keeps no state of its
 * own, and dip2px converts the dp layout values used by the custom views.
 */
package com.selmetia.getonce.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.out.proxy.yjyz.YJYZ
import com.out.proxy.yjyz.callback.ResultCallback
import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback
import com.out.proxy.yjyz.entity.UiConfig
import com.out.proxy.yjyz.entity.UiConfigBuilder
import com.selmetia.getonce.R
import com.selmetia.getonce.plugin.LoginPlugin

/**
 * Every flow here ends in one of two LoginPlugin calls: oneKeyLoginSuccess with the SDK result, or
 * toPhoneLogin as the fallback.
 */
object LoginHelper {

    /**
     * 一键登录（Activity 页面）
     */
    fun showOneKeyLogin(activity: Activity?) {
        // A null activity returns without calling LoginPlugin, so the caller gets no fallback
        // either.
        if (activity == null) {
            return
        }
        // This path checks support before pre-login, whereas the dialog path runs preLogin first
        // and checks support afterwards in dialogLogin.
        if (YJYZ.isSupportLogin()) {
            preLogin { callback ->
                callback.onComplete(CompleteCallback<Void> {
                    // The config and custom views are prepared inside the completion callback, so
                    // nothing is registered unless pre-login completes.
                    val mUiConfig = setUiConfig(activity)
                    customOtherView(activity)
                    oneKeyLogin(mUiConfig, activity)
                })
                // On a pre-login error the phone-login fallback runs first, and then any auth
                // activity is closed.
                callback.onError {
                    toOtherLogin()
                    YJYZ.finishAuthActivity()
                }
            }
        } else {
            toOtherLogin()
        }
    }

    /**
     * 一键登录自定义 view
     */
    @SuppressLint("ResourceType")
    private fun customOtherView(activity: Activity) {
        val bodyViewList: MutableList<View> = ArrayList()

        // 其它登录方式
        val otherLoginView = TextView(activity)

        // 计算控件相对父布局的方式
        val oriOtherLoginViewLayoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dip2px(activity, 48f)
        )
        // The width is MATCH_PARENT, so the 40 dp left and right margins set the visible width: on
        // a 360 dp wide parent the button is 280 dp wide and 48 dp tall.
        oriOtherLoginViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        oriOtherLoginViewLayoutParams.topMargin = dip2px(activity, 305f)
        oriOtherLoginViewLayoutParams.leftMargin = dip2px(activity, 40f)
        oriOtherLoginViewLayoutParams.rightMargin = dip2px(activity, 40f)
        otherLoginView.layoutParams = oriOtherLoginViewLayoutParams
        otherLoginView.text = "使用其它方式登录"
        // Id 2 matches the "other login" id in customizedDialogView, but the click handler on this
        // page never reads the id.
        otherLoginView.id = 2
        otherLoginView.textSize = 14f
        otherLoginView.setTextColor(Color.parseColor("#47433A"))
        otherLoginView.typeface = Typeface.DEFAULT_BOLD
        otherLoginView.gravity = Gravity.CENTER
        otherLoginView.background = ContextCompat.getDrawable(
            activity,
            R.drawable.selector_login_other_button
        )
        bodyViewList.add(otherLoginView)


        // The click lambda does no id check, so a tap on any view in bodyViewList falls back to
        // phone login and closes the auth page.
        YJYZ.addCustomView().defaultImpl()
            .addBodyViews(bodyViewList)
            .add {
                toOtherLogin()
                YJYZ.finishAuthActivity()
            }
    }

    /**
     * 一键登录（Dialog 弹窗）
     */
    fun showOneKeyLoginDialog(activity: Activity?) {
        if (activity == null) {
            return
        }
        // A finishing activity is turned away before preLogin, so no SDK flow starts for a closing
        // screen.
        if (activity.isFinishing) {
            return
        }
        preLogin { callback ->
            callback.onComplete(CompleteCallback<Void> {
                dialogLogin(activity)
            })
            // Unlike the full-page path, this error branch does not call finishAuthActivity.
            callback.onError {
                toOtherLogin()
            }
        }
    }

    /**
     * dialog 登陆
     */
    private fun dialogLogin(activity: Activity) {
        // Support is checked only after pre-login has completed, and an unsupported device falls
        // back to phone login.
        if (YJYZ.isSupportLogin()) {
            val mUiConfig = setDialogUiConfig(activity)
            customizedDialogView(activity)
            oneKeyLogin(mUiConfig, activity)
        } else {
            toOtherLogin()
        }
    }

    /**
     * 一键登录自定义 view
     */
    @SuppressLint("ResourceType")
    fun customizedDialogView(mActivity: Activity) {

        val bodyViewList: MutableList<View> = ArrayList()

        val ivCustom = ImageView(mActivity)
        // The click handler below dispatches on ids 1 and 2, so changing either id here means
        // changing it there too.
        ivCustom.id = 1
        ivCustom.scaleType = ImageView.ScaleType.FIT_XY
        // The padding of 3 is in raw pixels and does not go through dip2px, unlike the 20 dp size
        // and the 10 dp margins.
        ivCustom.setPadding(3, 3, 3, 3)
        ivCustom.setImageDrawable(
            ContextCompat.getDrawable(
                mActivity,
                R.drawable.one_key_delete
            )
        )
        val oriIvCustomRelativeLayoutParams =
            RelativeLayout.LayoutParams(
                dip2px(mActivity, 20f),
                dip2px(mActivity, 20f)
            )
        oriIvCustomRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        oriIvCustomRelativeLayoutParams.topMargin =dip2px(mActivity, 10f)
        oriIvCustomRelativeLayoutParams.rightMargin =dip2px(mActivity, 10f)
        ivCustom.layoutParams = oriIvCustomRelativeLayoutParams


        val mDrawableRight: Drawable? = ContextCompat.getDrawable(
            mActivity,
            R.drawable.other_login_arrow
        )


        val tvCustom = TextView(mActivity)
        tvCustom.text = "使用其它方式登录"
        tvCustom.id = 2
        tvCustom.textSize = 12f
        tvCustom.setTextColor(Color.parseColor("#47433A"))
        tvCustom.typeface = Typeface.DEFAULT_BOLD
        tvCustom.gravity = Gravity.CENTER
        // setCompoundDrawables uses the drawable's existing bounds, so they are set first, at 5 by
        // 8 dp. A null drawable skips this and leaves the text without an icon.
        mDrawableRight?.setBounds(
            0,
            0,
            dip2px(mActivity, 5f),
            dip2px(mActivity, 8f)
        )
        tvCustom.setCompoundDrawables(null, null, mDrawableRight, null) //设置右图标
        // The gap of 10 between the text and the arrow is in raw pixels.
        tvCustom.compoundDrawablePadding = 10

        val oriTvCustomRelativeLayoutParams = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        oriTvCustomRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        oriTvCustomRelativeLayoutParams.topMargin = dip2px(mActivity, 175f)
        tvCustom.layoutParams = oriTvCustomRelativeLayoutParams
        bodyViewList.add(ivCustom)
        bodyViewList.add(tvCustom)

        YJYZ.addCustomView().defaultImpl()
            .addBodyViews(bodyViewList)
            .add { view ->

                if (view.id == 1) {
                    // Id 1, the close image, only dismisses the auth page and makes no LoginPlugin
                    // call.
                    YJYZ.finishAuthActivity()
                } else if (view.id == 2) {
                    // Id 2 falls back to phone login and then closes the page. Taps on views with
                    // any other id do nothing.
                    toOtherLogin()
                    YJYZ.finishAuthActivity()
                }
            }

    }

    /**
     * 打开授权页一键登录
     */
    private fun oneKeyLogin(mUiConfig: UiConfig, mActivity: Activity) {
        // If the callback is null, the whole apply block is skipped, so neither the success path
        // nor the fallback runs.
        YJYZ.login().defaultImpl().setUiConfig(mUiConfig, null).autoDismissAuthActivity(true)
            .openAuth { callback ->
                callback?.apply {
                    onComplete {
                        // The three success fields go unchanged to LoginPlugin.oneKeyLoginSuccess
                        // through toLogin.
                        toLogin(it.tag, it.seqId, it.operator)
                    }
                    onError {
                        // An auth error shows a message and then falls back to phone login, using
                        // the activity captured when the flow started.
                        showOneKeyLoginError(it.code, mActivity)
                    }
                    authActivityOtherCallback {
                    }
                }
            }
    }

    /**
     * 登录失败响应
     */
    private fun showOneKeyLoginError(errorCode: Int, mActivity: Activity) {
        // The codes are grouped only to choose a message. The first and third groups show the same
        // text, and any unlisted code gets the generic suggestion to try another login method.
        when (errorCode) {
            4119303, 5119303, 5119511, 5119546 -> {
                showToast(mActivity, "登录失败，请稍后再试！")
            }
            990001, 990601, 1108 -> {
                showToast(mActivity, "请检查您的网络后重新尝试登录！")
            }
            990606, 990202 -> {
                showToast(mActivity, "登录失败，请稍后再试！")
            }
            else -> {
                showToast(mActivity, "登录失败，请您尝试其他方式进行登录！")
            }
        }
        // This runs after the toast for every code, so each auth error ends in the phone-login
        // fallback.
        toOtherLogin()
    }

    /**
     * 登录成功处理
     */
    private fun toLogin(tag: String, seqId: String, operator: String) {
        LoginPlugin.oneKeyLoginSuccess(tag, seqId, operator)
    }

    /**
     * 跳转手机号登录
     */
    private fun toOtherLogin() {
        LoginPlugin.toPhoneLogin()
    }

    /**
     * 预取号
     */
    fun preLogin(resultCallback: ResultCallback<Void>) {
        // The callback's onComplete and onError decide the next step in both entry points. All
        // three disableOperator flags are false, and 8000 is passed as the timeout.
        YJYZ.preLogin().defaultImpl()
            .setDebug(true)// true是打开调试模式（可显示控制台log）
            .setTimeOut(8000)
            .disableOperator(
                false,
                false,
                false
            )// 屏蔽某一运营商sdk
            .getToken(resultCallback)
    }

    /**
     * 弹窗登陆
     */
    private fun setDialogUiConfig(activity: Activity): UiConfig {

        if (getDensity(activity) == 2.5f) {
        }

        // The dialog is 335 by 285 with a top margin of 100. The login button starts at 112 with a
        // height of 48, and the privacy text at 215 sits below it, inside the dialog height.
        val builder = UiConfigBuilder()
            .setBackgroundImgDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.yjyz_demo_dialog_background2
                )
            )
            .setNavHidden(true)
            .setLogoHidden(true)
            .setNavReturnImgDrawableHidden(true)
            .setLoginBtnImgDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.selector_login_button
                )
            )
            .setCheckboxHidden(false)
            .setCheckboxDefaultState(false)
            .setCheckboxImgDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.selector_login_private_check
                )
            )
            .setCheckboxRightMargin(0)
            .setDialogTheme(true)
            .setPhoneTopMargin(49)
            .setPhoneSize(24)
            .setPhoneColor(Color.parseColor("#161413"))
            .setPhoneBold(true)
            .setSloganTopMargin(83)
            .setSloganTextSize(14)
            .setSloganTextColor(Color.parseColor("#8E8C86"))
            .setLoginBtnTopMargin(112)
            .setLoginBtnText("本机号码登录")
            .setLoginBtnHeight(48)
            .setLoginBtnLeftMargin(20)
            .setLoginBtnRightMargin(20)
            .setLoginBtnTextSize(17)
            .setLoginBtnTextColor(Color.parseColor("#161413"))
            .setLoginBtnTextBold(true)
            .setSwitchAccHidden(true)
            .setPrivacyTextStart("我已阅读并同意")
            .setPrivacyTextEnd("并授权Get一下获取本机号码")
            .setPrivacyCmccText("《移动统一认证服务条款》")
            .setPrivacyCuccText("《联通统一认证服务条款》")
            .setPrivacyCtccText("《电信统一认证服务条款》")
            .setPrivacyPageTitleTextColor(Color.parseColor("#8E8C86"))
            .setPrivacyColor(Color.parseColor("#4E87C6"))
            .setPrivacyBaseTextColor(Color.parseColor("#8E8C86"))
            .setPrivacyTextSize(12)
            .setPrivacyTopMargin(215)
            .setPrivacyLeftMargin(48)
            .setPrivacyRightMargin(48)
            .setPrivacyGravityLeft(false)
            .setDialogHeight(285)
            .setDialogWidth(335)
            .setStartActivityAnim(R.anim.push_bottom_in, -1)
            .setFinishActivityAnim(-1, R.anim.push_bottom_out)
            .setDialogTopMargin(100)
            .setDialogMaskBackgroundClickReturn(true)
        return builder.build()
    }

    /**
     * 正常界面
     */
    private fun setUiConfig(activity: Activity): UiConfig {
        // The vertical positions run phone 179, login button 242, privacy 383, and customOtherView
        // places its button at a 305 dp top margin. The slogan margin is set even though the
        // slogan is hidden.
        val builder = UiConfigBuilder()
            .setBackgroundImgDrawable(ColorDrawable(Color.parseColor("#f8f8f8")))
            .setNavHidden(false)
            .setNavReturnImgDrawable(
                ContextCompat.getDrawable(
                    activity, R.drawable.yjyz_demo_login_back
                )
            )
            .setSwitchAccHidden(true)
            .setLoginBtnImgDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.shape_login_button_bg
                )
            )
            .setLoginBtnText("本机号码登录")
            .setLoginBtnTextBold(true)
            .setLoginBtnTextSize(17)
            .setLoginBtnTextColor(Color.parseColor("#161413"))
            .setLogoHidden(true)
            .setLoginBtnLeftMargin(40)
            .setLoginBtnRightMargin(40)
            .setLoginBtnTopMargin(242)
            .setCheckboxHidden(false)
            .setCheckboxDefaultState(false)
            .setCheckboxImgDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.selector_login_private_check
                )
            )
            .setSloganHidden(true)
            .setSloganTopMargin(180)
            .setPrivacyTopMargin(383)
            .setPrivacyTextStart("我已阅读并同意")
            .setPrivacyTextEnd("并授权Get一下获取本机号码")
            .setPrivacyCmccText("《移动运营商认证条款》")
            .setPrivacyCuccText("《联通运营商认证条款》")
            .setPrivacyCtccText("《电信运营商认证条款》")
            .setPrivacyPageTitleTextColor(Color.parseColor("#8E8C86"))
            .setPrivacyColor(Color.parseColor("#4E87C6"))
            .setPrivacyBaseTextColor(Color.parseColor("#8E8C86"))
            .setPrivacyLeftMargin(40)
            .setPrivacyRightMargin(40)
            .setPrivacyGravityLeft(false)
            .setNavText("登录")
            .setNavTextColor(Color.parseColor("#161413"))
            .setNavTextSize(17)
            .setNavTextBold(true)
            .setFullScreen(false)
            .setPhoneSize(24)
            .setPhoneTopMargin(179)
            .setStartActivityAnim(R.anim.activity_in, R.anim.activity_out)
            .setFinishActivityAnim(R.anim.activity_in, R.anim.activity_out)
            .setPhoneColor(Color.parseColor("#161413"))
        return builder.build()
    }

    /**
     * 获取手机像素比例
     */
    private fun getDensity(context: Context): Float {
        // Density is the dp-to-pixel factor, for example 3.0 on a 480 dpi screen.
        return context.resources.displayMetrics.density
    }

    /**
     * px 转 dip
     */
    fun px2dip(pxValue: Float, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before toInt rounds positive results to the nearest integer. For example, 100
        // px at density 3.0 gives 33.33 + 0.5 = 33.83, which becomes 33.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * dip 转 px
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // This uses the same rounding. For example, 48 dp at density 2.75 gives 132 + 0.5 = 132.5,
        // which truncates to 132. For negative inputs, toInt truncates toward zero after the
        // shift, so they do not round to the nearest integer.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * toast
     */
    private fun showToast(activity: Activity, string: String) {
        // Shows a short toast with the calling activity as its context.
        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show()
    }
}
