/*
 * Hosts the Flutter UI in an activity and passes native events into Dart. The engine comes from a
 * lazily built EngineBindings object. Once that engine is configured, plugins are added and two
 * method channels are created, and the intent handlers use these channels. Each launching or new
 * intent is checked twice: once for a push-notification JSON payload, which is forwarded as
 * notifyClick, and once for a VIEW link, whose path query is forwarded as callAppOpenPage. A
 * record-video action sent by local broadcast is passed on to UtilsPlugin; the receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.selmetia.getonce

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.tencent_beauty_setting_kit.TencentBeautySettingKitPlugin
import com.selmetia.getonce.plugin.LoginPlugin
import com.selmetia.getonce.plugin.UmengSharePlugin
import com.selmetia.getonce.plugin.UtilsPlugin
import com.umeng.socialize.UMShareAPI
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.json.JSONException
import org.json.JSONObject

class MainActivity : FlutterActivity() {

    /**
     * This same instance is registered with LocalBroadcastManager in onCreate and must be the one
     * passed to unregister in onDestroy.
     */
    val broadCastReceiver : BroadcastReceiver = RecordVideoBroadcastReceiver()
    private val TAG: String = "OpenClickActivity"
    /**
     * These are the JSON keys read from the notification payload in handleOpenClick.
     */
    private val KEY_MSGID: String = "msg_id"
    private val KEY_WHICH_PUSH_SDK: String = "rom_type"
    private val KEY_TITLE: String = "n_title"
    private val KEY_CONTENT: String = "n_content"
    private val KEY_EXTRAS: String = "n_extras"
    private val CHANNEL: String = "JPush/click"
    private val CHANNEL_CALLAPP: String = "CallApp/openPage"
    //点击点击通知
    var channel: MethodChannel? = null
    //从H5调起APP
    var callAppChannel: MethodChannel? = null
    /**
     * Created on first use, inside provideFlutterEngine; the engine it returns is the one this
     * activity runs.
     */
    private val engineFactory: EngineBindings by lazy { EngineBindings(this, "main") }

    override fun provideFlutterEngine(context: Context): FlutterEngine {
        return engineFactory.getEngine()
    }

    /**
     * Both handle methods send through these channels with safe calls, so while a channel is still
     * null its message is dropped silently.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        LoginPlugin.registerWith(this, flutterEngine)
        UtilsPlugin.registerWith(this, flutterEngine)
        flutterEngine.plugins.add(UmengSharePlugin.getInstance());
        flutterEngine.plugins.add(TencentBeautySettingKitPlugin())

        channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger,CHANNEL)
        callAppChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger,CHANNEL_CALLAPP)
    }

    /**
     * Forwards the result to the Umeng share SDK so that share flows started from Dart get their
     * callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only broadcasts with exactly this action reach the receiver.
        val filter = IntentFilter()
        filter.addAction("com.selmetia.getonce.recordvideo")
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(broadCastReceiver,filter)

        //点击通知调起APP
        handleOpenClick(channel, intent)
        // The same intent goes to both handlers, and each one acts only when its own condition
        // matches.
        handleH5CallApp(callAppChannel, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(broadCastReceiver)
    }

    /**
     * Runs when the already running activity gets a new launch intent, and this new intent is
     * handled the same way as in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent);

        //点击通知调起APP
        handleOpenClick(channel, intent)
        handleH5CallApp(callAppChannel, intent);
    }

    /**
     * Acts only on ACTION_VIEW intents that carry a data URI. For a URI with the query path=home,
     * the map sent is {path: home}; a URI without a path sends a null value.
     */
    private fun handleH5CallApp(callAppChannel: MethodChannel?,intent: Intent) {
        if (Intent.ACTION_VIEW == intent.action) {
            intent.data?.let {
                val path = it.getQueryParameter("path")
                val map = HashMap<String, String?>()
                map["path"] = path
                callAppChannel?.invokeMethod("callAppOpenPage", map);
            }
        }
    }

    /**
     * 处理点击通知事件
     * @param channel method channel
     * @param intent intent
     */
    private fun handleOpenClick(channel: MethodChannel?, intent: Intent) {
        // The data URI string is tried first as the JSON payload, and the extras string is used
        // only when there is no URI.
        var content: String? = if (intent.data != null) {
            intent.data.toString()
        } else {
            null
        }
        if (TextUtils.isEmpty(content) && intent.extras != null) {
            content = intent.extras?.getString("JMessageExtra")
        }
        if (TextUtils.isEmpty(content)) {
            return
        }
        try {
            // A URI that is not JSON, such as a VIEW link, throws JSONException here and is only
            // logged, so a link intent never produces notifyClick.
            val contentObject = JSONObject(content)
            var msgId = contentObject.optString(KEY_MSGID)
            // optInt gives 0 when the key is missing. toByte keeps only the low 8 bits, so 256
            // becomes 0 and 200 becomes -56 when sent.
            val whichPushSDK: Byte = contentObject.optInt(KEY_WHICH_PUSH_SDK).toByte()
            val title: String = contentObject.optString(KEY_TITLE)
            val content1: String = contentObject.optString(KEY_CONTENT)
            val extras: String = contentObject.optString(KEY_EXTRAS)

            // The send is delayed 100 ms on the current thread's looper, and the values sent are
            // the ones captured when parsing.
            Handler().postDelayed({
                val map = HashMap<String, String?>()
                map["msgId"] = msgId
                map["whichPushSDK"] = whichPushSDK.toInt().toString()
                map["title"] = title
                map["content"] = content1
                map["extras"] = extras
                channel?.invokeMethod("notifyClick", map)
            }, 100)
        } catch (e: JSONException) {
            Log.w(TAG, "parse notification error")
        }
    }

    private fun getPushSDKName(whichPushSDK: Int): String? {
        var name = "jpush"
        when (whichPushSDK) {
            0 -> name = "jpush"
            1 -> name = "xiaomi"
            2 -> name = "huawei"
            3 -> name = "meizu"
            4 -> name = "oppo"
            5 -> name = "vivo"
            6 -> name = "asus"
            8 -> name = "fcm"
        }
        return name
    }

    /**
     * Ignores the intent's contents, so each broadcast it receives leads to exactly one call into
     * UtilsPlugin.
     */
    class RecordVideoBroadcastReceiver : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent) {
            UtilsPlugin.sendUserClickStarRecordVideo()
        }

    }


}
