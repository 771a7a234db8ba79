/*
 * Runs the SMS-code login screen. The data-bound layout reads state from LoginViewModel and calls
 * ProxyClick, which validates the agreement flag, phone number and code before passing them to
 * LoginPlugin. Sending a code starts a 60-second countdown that writes the remaining seconds back
 * into the view model. From onCreate to onDestroy the activity listens on EventBus for
 * LoginCodeMessage events. These either open an image-code dialog, whose input triggers a resend,
 * or close the page.
 */
package com.selmetia.getonce.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.selmetia.getonce.Constant
import com.selmetia.getonce.R
import com.selmetia.getonce.databinding.ActivityLoginCodeBinding
import com.selmetia.getonce.dialog.ImageCodeDialog
import com.selmetia.getonce.event.LoginCodeMessage
import com.selmetia.getonce.plugin.LoginPlugin
import com.selmetia.getonce.utils.getImgFromBase64String
import com.selmetia.getonce.utils.isMobile
import com.selmetia.getonce.utils.showToast
import com.selmetia.getonce.viewModel.LoginViewModel
import com.selmetia.getonce.widget.CodeInputView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginCodeActivity : AppCompatActivity() {
    private lateinit var dataBind: ActivityLoginCodeBinding

    lateinit var viewModel: LoginViewModel
    private var imageCodeDialog: ImageCodeDialog? = null

    /**
     * Built on first access, which is either the first successful send or the cancel in onDestroy.
     */
    private val countDownTimer: MsgCountDownTimer by lazy {
        MsgCountDownTimer(
            this@LoginCodeActivity
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBind = DataBindingUtil.setContentView(this, R.layout.activity_login_code)
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        dataBind.vm = viewModel
        dataBind.click = ProxyClick()
        dataBind.lifecycleOwner = this
        //订阅EventBus
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        //取消事件订阅
        EventBus.getDefault().unregister(this)
        // Stops further onTick calls from writing into the view model after the activity is gone.
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * 事件消息接收方法，执行在主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginCodeMessage) {
        val key = event.key
        if (key == Constant.showImgCode) {
            // The event data must hold "uniqueId" and "baseImg" as strings; otherwise the casts
            // throw.
            val data = event.data
            //创建对话框
            imageCodeDialog = ImageCodeDialog(this@LoginCodeActivity, R.style.CustomDialog,
                object : CodeInputView.CallBack {
                    override fun inputFinish(type: Int, code: String) {
                        imageCodeDialog?.dismiss()
                        // The phone number is checked again here. If it is empty, the dialog is
                        // already dismissed and no resend happens.
                        if (viewModel.username.get().isEmpty()){
                            showToast(this@LoginCodeActivity,"请输入手机号")
                            return
                        }
                        // Resends using the typed image code and the uniqueId captured from the
                        // event that opened this dialog.
                        LoginPlugin.sendMsgCode(viewModel.username.get(), code, data["uniqueId"] as String)
                    }

                    override fun onDelete() {}
                })
            //显示对话框
            if (!imageCodeDialog!!.isShowing) {
                imageCodeDialog?.show()
            }
            // Decoding happens after the dialog is shown. If the result is null, the dialog stays
            // open without a picture.
            val baseImg = data["baseImg"] as String
            val imgFromBase64String = getImgFromBase64String(baseImg)
            if (imgFromBase64String != null) imageCodeDialog!!.setImgBitMap(imgFromBase64String)
        }else if (key == "finishPage"){//关闭此页面
            // Skips finish when the page is already closing or destroyed, so a late event does not
            // act on it twice.
            if (!isFinishing && !isDestroyed){
                finish()
            }
        }
    }

    /**
     * Click handlers that the layout reaches through its click variable.
     */
    inner class ProxyClick {
        fun back() {
            this@LoginCodeActivity.finish()
        }

        fun checkPrivate() {
            // Toggles the agreement flag; loginCode refuses to proceed until it is true.
            viewModel.checkPrivate.set(!viewModel.checkPrivate.get())
        }

        /**
         * Checks run in the order agreement, phone, code. The first failure shows its toast and
         * returns without calling LoginPlugin.
         */
        fun loginCode() {
            if (!viewModel.checkPrivate.get()) {
                showToast(this@LoginCodeActivity, "请阅读并同意用户协议和隐私政策")
                return
            }
            if (viewModel.username.get().isEmpty()) {
                showToast(this@LoginCodeActivity, "请输入手机号")
                return
            }
            if (viewModel.code.get().isEmpty()) {
                showToast(this@LoginCodeActivity, "请输入验证码")
                return
            }
            LoginPlugin.loginCodeSuccess(viewModel.username.get(), viewModel.code.get())
        }

        fun sendMsgCode() {
            if (viewModel.username.get().isEmpty()) {
                showToast(this@LoginCodeActivity, "请输入手机号")
                return
            }
            if (!isMobile(viewModel.username.get())) {
                showToast(this@LoginCodeActivity, "请输入正确的手机号码！")
            } else {
                LoginPlugin.sendMsgCode(viewModel.username.get())
                // The status stays false until the timer's onFinish sets it back to true 60
                // seconds later. An invalid number leaves both status and timer untouched.
                viewModel.msgCodeStatus.set(false)
                countDownTimer.start()
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, LoginCodeActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private class MsgCountDownTimer(private val activity: LoginCodeActivity) :
        CountDownTimer(60 * 1000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remaining time; for example, 59,500 ms shows as 59
            // seconds.
            val seconds = millisUntilFinished / 1000
            activity.viewModel.msgCodeValue.set("（" + seconds + "秒后重试）")
        }

        override fun onFinish() {
            // Restores the label text and status flag so that another code can be requested.
            activity.viewModel.msgCodeValue.set("获取验证码")
            activity.viewModel.msgCodeStatus.set(true)
        }
    }
}
