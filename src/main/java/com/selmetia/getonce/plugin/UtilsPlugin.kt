/*
 * Answers Dart's requests for the host IP and app version name over the "utils_plugin" channel and
 * sends one notification back. Replies are sent synchronously from getHostIp and getVersionName.
 * registerWith stores the channel in the companion so sendUserClickStarRecordVideo can reach Dart;
 * before registration that call does nothing.
 */
package com.selmetia.getonce.plugin

import com.selmetia.getonce.Constant
import com.selmetia.getonce.utils.getHostIp
import com.selmetia.getonce.utils.getVersionName
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class UtilsPlugin(private val activity: FlutterActivity) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Any other method name replies notImplemented.
        when (call.method) {
            Constant.getIp -> result.success(getHostIp())
            // Passes the handler's own activity to getVersionName.
            Constant.getVersionName -> result.success(getVersionName(activity))
            else -> result.notImplemented()
        }
    }

    companion object {
        /**
         * sendUserClickStarRecordVideo sends on it; registering again replaces the previous
         * channel.
         */
        private var methodChannel: MethodChannel? = null

        @JvmStatic
        fun registerWith(activity: FlutterActivity, engine: FlutterEngine) {
            // The new handler replaces any earlier one along with the channel.
            methodChannel = MethodChannel(engine.dartExecutor.binaryMessenger, "utils_plugin")
            methodChannel?.setMethodCallHandler(UtilsPlugin(activity))
        }

        /**
         * Tells Dart that the user started recording (the record-video broadcast).
         */
        fun sendUserClickStarRecordVideo() {
            // With a null argument, Dart gets only the method name.
            methodChannel?.invokeMethod("userClickStarRecordVideo", null)
        }
    }

}
