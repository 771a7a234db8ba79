/*
 * Bridges a Flutter method channel named "login_plugin" between Dart and the native login flow.
 * Calls from Dart are dispatched in onMethodCall to LoginHelper, LoginCodeActivity or EventBus
 * posts of LoginCodeMessage. Calls to Dart go through the companion functions, which invoke
 * methods on the stored channel with string maps. registerWith must run first: it fills the
 * companion's channel and activity, and before that toPhoneLogin and every send function do
 * nothing. Each new registration replaces both stored values.
 */
package com.selmetia.getonce.plugin

import android.text.TextUtils
import android.util.Log
import com.selmetia.getonce.Constant
import com.selmetia.getonce.activity.LoginCodeActivity
import com.selmetia.getonce.event.LoginCodeMessage
import com.selmetia.getonce.helper.LoginHelper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.greenrobot.eventbus.EventBus

/**
 * This activity serves calls arriving from Dart; the companion holds its own copy, set in
 * registerWith, for native-initiated calls.
 */
class LoginPlugin(private val activity: FlutterActivity) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Handled calls reply null once done; unknown methods reply notImplemented.
        when (call.method) {
            // 打开登录页
            Constant.login -> LoginHelper.showOneKeyLogin(activity)
            Constant.loginOther -> LoginCodeActivity.start(activity)
            // 隐藏一键登录Dialog
            Constant.finishLoginPage -> EventBus.getDefault().post(LoginCodeMessage("finishPage"))
            // 显示一键登录Dialog
            Constant.dialogLogin -> LoginHelper.showOneKeyLoginDialog(activity)

            // 检验图形验证
            Constant.showImgCode -> {
                // 获取Dart返回的base64 图片 和 uniqueId
                val base64Image = call.argument<String>("base64Image")
                val uniqueId = call.argument<String>("uniqueId")
                // The event is only posted when both the image and the id are present; otherwise
                // the call is dropped.
                if (!TextUtils.isEmpty(base64Image) && !TextUtils.isEmpty(uniqueId)) {
                    val hashMap = HashMap<String, Any>()
                    // The !! cannot fail here, because TextUtils.isEmpty above treats null as
                    // empty and rejects it.
                    hashMap["baseImg"] = base64Image!!
                    hashMap["uniqueId"] = uniqueId!!
                    // The image is forwarded under "baseImg", the key that LoginCodeActivity reads.
                    EventBus.getDefault().post(LoginCodeMessage(Constant.showImgCode, hashMap))
                }
            }
            else -> return result.notImplemented()
        }
        // Only handled methods reach this line, since the else branch returns early, so each call
        // gets exactly one reply.
        result.success(null)
    }

    companion object {
        private var methodChannel: MethodChannel? = null
        private var activity: FlutterActivity? = null

        @JvmStatic
        fun registerWith(activity: FlutterActivity, engine: FlutterEngine) {
            // Replaces any earlier channel; the handler receives the activity directly, and the
            // companion copy below serves toPhoneLogin.
            methodChannel = MethodChannel(engine.dartExecutor.binaryMessenger, "login_plugin")
            methodChannel?.setMethodCallHandler(LoginPlugin(activity))
            this.activity = activity
        }

        /**
         * The phone-login fallback of the one-key flows: opens LoginCodeActivity as loginOther does.
         */
        fun toPhoneLogin() {
            activity?.let { LoginCodeActivity.start(it) }
        }

        fun loginCodeSuccess(phone: String, code: String) {
            // Dart receives the phone and code as one map under Constant.loginCode; the capacity
            // matches the two entries.
            val hashMap = HashMap<String, String>(2)
            hashMap["phone"] = phone
            hashMap["code"] = code
            methodChannel?.invokeMethod(Constant.loginCode, hashMap)
        }

        fun oneKeyLoginSuccess(tag: String, seqId: String, operator: String) {
            val hashMap = HashMap<String, String>(3)
            hashMap["tag"] = tag
            hashMap["seqId"] = seqId
            hashMap["operator"] = operator
            // Logs only the event, not the tag, seqId or operator values.
            Log.d("BuildF", "oneKeyLoginSuccess: ")
            methodChannel?.invokeMethod(Constant.loginSuccess, hashMap)
        }

        fun sendImgCode() {
            // The empty-string argument carries no data; Dart gets only the method name as a
            // signal.
            methodChannel?.invokeMethod(Constant.sendImgCode, "")
        }

        /**
         * The image code and unique id default to empty, so a call with only a phone still sends
         * all three keys.
         */
        fun sendMsgCode(phone: String, imageCode: String = "", uniqueId: String = "") {
            val hashMap = HashMap<String, String>(3)
            hashMap["phone"] = phone
            hashMap["imageCode"] = imageCode
            hashMap["uniqueId"] = uniqueId
            methodChannel?.invokeMethod(Constant.sendMsgCode, hashMap)
        }
    }

}
