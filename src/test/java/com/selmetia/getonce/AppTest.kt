/*
 * Robolectric tests of the app shell: App.onCreate, MainActivity's engine and plug-ins,
 * notification clicks, deep links, the record-video broadcast, activity results, utils_plugin and
 * AppDataHelper. Each test starts the app through launchMain and plays Dart with DartSide on the
 * engine's dartSide messenger. stop destroys every launched activity so that receivers from one
 * test cannot reach the next.
 */
package com.selmetia.getonce

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.tencent_beauty_setting_kit.TencentBeautySettingKitPlugin
import com.out.proxy.yjyz.YJYZ
import com.selmetia.getonce.helper.AppDataHelper
import com.selmetia.getonce.helper.LoginHelper
import com.selmetia.getonce.plugin.UmengSharePlugin
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.net.Inet4Address
import java.net.InetAddress
import java.time.Duration
import java.util.function.Consumer

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = destroyLaunched()

    /**
     * Reads WebViewFactory's data directory suffix by reflection; null means none has been set.
     */
    private fun webViewSuffix(): String? =
        ReflectionHelpers.callStaticMethod(Class.forName("android.webkit.WebViewFactory"), "getDataDirectorySuffix")

    /**
     * data and the JMessageExtra extra are each set only when given, so a test can supply either
     * one or both.
     */
    private fun notification(json: String?, extra: String? = null) = Intent().apply {
        if (json != null) data = Uri.parse(json)
        if (extra != null) putExtra("JMessageExtra", extra)
    }

    @Test
    fun appStartInitialisesStoragePreFetchesAndSuffixesSecondaryProcesses() {
        assertTrue(app is App)
        assertNull(webViewSuffix())
        MMKV.defaultMMKV().encode("started", true)

        YJYZ.setSupportLogin(true)
        YJYZ.setNextPreLoginSuccess()
        val activityManager = app.getSystemService(ActivityManager::class.java)
        // The only listed process is this pid under the :push name. onCreate therefore sees a
        // secondary process and must use that name as the WebView suffix.
        shadowOf(activityManager).setProcesses(
            listOf(ActivityManager.RunningAppProcessInfo("com.selmetia.getonce:push", Process.myPid(), null))
        )
        // onCreate is run again by hand once the fake process list and the single pre-login
        // success are in place.
        app.onCreate()

        assertEquals("com.selmetia.getonce:push", webViewSuffix())
        var preFetchFailed = false
        // setNextPreLoginSuccess arms one success. Because onCreate already used it, this later
        // preLogin reaches onError.
        LoginHelper.preLogin { it.onError { preFetchFailed = true } }
        assertTrue("App.onCreate used the pending pre-fetch", preFetchFailed)
        YJYZ.reset()
    }

    @Test
    fun mainStartRunsEntrypointMainAndRegistersPlugins() {
        val main = launchMain().get()
        val engine = main.flutterEngine!!
        // provideFlutterEngine returns the engine the activity already holds, not a new one.
        assertSame(engine, main.provideFlutterEngine(main))
        assertEquals("main", engine.dartExecutor.dartEntrypoint.dartEntrypointFunctionName)
        assertTrue(engine.plugins.has(UmengSharePlugin::class.java))
        assertTrue(engine.plugins.has(TencentBeautySettingKitPlugin::class.java))
        // The plug-in keeps a reference to the current activity.
        assertSame(main, TencentBeautySettingKitPlugin.activity.get())
        // getVersionName reads PackageInfo.versionName, which is expected to be 1.0.0 here.
        assertEquals("1.0.0", DartSide(main).call("utils_plugin", "getVersionName"))
    }

    @Test
    fun notificationClickSendsNotifyClickAfter100ms() {
        // The fields arrive renamed. msg_id becomes msgId, rom_type 2 becomes the string "2",
        // n_title and n_content become title and content, and n_extras comes back as a JSON
        // string.
        val json = """{"msg_id":"m1","rom_type":2,"n_title":"T","n_content":"C","n_extras":{"k":"v"}}"""
        val controller = launchMain(notification(json))
        val dart = DartSide(controller.get()).listen("JPush/click")
        // Nothing is sent at launch; the call goes out only after the main looper advances 100 ms.
        assertTrue(dart.received.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(
            listOf(mapOf("msgId" to "m1", "whichPushSDK" to "2", "title" to "T", "content" to "C", "extras" to """{"k":"v"}""")),
            dart.argumentsOf("notifyClick")
        )
    }

    @Test
    fun notificationReadsDataBeforeExtraAndIgnoresTextThatIsNotJson() {
        val controller = launchMain()
        val dart = DartSide(controller.get()).listen("JPush/click")
        // Data is read before the extra, and the extra is used only when there is no data. Data
        // that is not JSON makes the whole intent ignored instead of falling back to the extra, so
        // only "data" and "extra" arrive.
        controller.newIntent(notification("""{"msg_id":"data"}""", """{"msg_id":"extra"}"""))
        controller.newIntent(notification(null, """{"msg_id":"extra"}"""))
        controller.newIntent(notification("not json", """{"msg_id":"extra"}"""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("data", "extra"), dart.argumentsOf("notifyClick").map { (it as Map<*, *>)["msgId"] })
    }

    @Test
    fun webLinkSendsCallAppOpenPageOnStartAndOnNewIntent() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("getonce://open?path=%2Fvideo%2F7"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // The link must resolve to MainActivity through the manifest's browsable filter.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        var dart: DartSide? = null
        // The listener is set on the engine's Dart side before launch, so the call made while the
        // launch link is handled is heard. The hook is cleared right after the launch.
        DartExecutor.dartProgram = Consumer { dart = DartSide(it.dartSide).listen("CallApp/openPage") }
        val main = launchMain(link)
        DartExecutor.dartProgram = null
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("getonce://open")))
        main.newIntent(Intent(Intent.ACTION_MAIN))
        // The path query is URL-decoded, so %2Fvideo%2F7 becomes /video/7. A link without a path
        // sends null, and ACTION_MAIN sends nothing.
        assertEquals(listOf(mapOf("path" to "/video/7"), mapOf("path" to null)), dart!!.argumentsOf("callAppOpenPage"))
    }

    @Test
    fun recordVideoBroadcastTellsDartUntilDestroyed() {
        val controller = launchMain()
        val dart = DartSide(controller.get()).listen("utils_plugin")
        val broadcasts = LocalBroadcastManager.getInstance(app)
        // While the activity lives, the broadcast reaches Dart as userClickStarRecordVideo.
        broadcasts.sendBroadcast(Intent("com.selmetia.getonce.recordvideo"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("userClickStarRecordVideo"), dart.received.map { it.method })
        // After destroy, a second broadcast adds nothing, so the receiver is no longer registered.
        controller.destroy()
        broadcasts.sendBroadcast(Intent("com.selmetia.getonce.recordvideo"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, dart.received.size)
    }

    @Test
    fun activityResultReachesShareSdk() {
        val main = launchMain().get()
        val request = Intent("share")
        // The request code, the result code and the very same Intent object must reach the share
        // API unchanged.
        main.startActivityForResult(request, 10103)
        val data = Intent().putExtra("shared", true)
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, data)
        val share = UMShareAPI.get(main)
        assertEquals(listOf(10103, Activity.RESULT_OK), listOf(share.lastRequestCode, share.lastResultCode))
        assertSame(data, share.lastData)
    }

    @Test
    fun utilsPluginRepliesNonLoopbackIpv4AndManifestVersion() {
        val dart = DartSide(launchMain().get())
        // getIp replies with text that parses as a non-loopback IPv4 address.
        val ip = InetAddress.getByName(dart.call("utils_plugin", "getIp") as String)
        assertTrue(ip is Inet4Address && !ip.isLoopbackAddress)
        val versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals(versionName, dart.call("utils_plugin", "getVersionName"))
        // Unknown methods answer notImplemented, which DartSide turns into the text "not
        // implemented".
        assertEquals("not implemented", dart.call("utils_plugin", "unknown"))
    }

    @Test
    fun appDataHelperKeepsValuesInMmkvWithFalseAndEmptyForMissingKeys() {
        // A key that was never set reads as false or as an empty string, never as null.
        assertFalse(AppDataHelper.getBoolean("never-set"))
        assertEquals("", AppDataHelper.getString("never-set"))
        AppDataHelper.putPreLogin(true)
        AppDataHelper.putString("token", "abc")
        assertTrue(AppDataHelper.getPreLogin())
        // putPreLogin stores its flag under Constant.isPreLogin in the default MMKV instance.
        assertTrue(MMKV.defaultMMKV().decodeBool(Constant.isPreLogin, false))
        assertEquals("abc", MMKV.defaultMMKV().decodeString("token", null))
    }
}
