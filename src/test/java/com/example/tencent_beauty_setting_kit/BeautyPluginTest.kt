/*
 * Robolectric tests that play Dart against the beauty plug-in inside a started MainActivity. send
 * posts on the TencentBeautySettingKitApi channels through the engine's dartSide and captures the
 * reply map. hear sets handlers on the TencentBeautySettingController channels to collect what the
 * plug-in posts back. start clears the licence and the stored material bean before each launch,
 * and stop destroys every launched activity. Together the cases cover replies and handler removal,
 * error wrapping, licence setup, screen starts, material parsing with its stored fallback, upload
 * progress, cancelling, and the two codecs' type tags.
 */
package com.example.tencent_beauty_setting_kit

import android.net.Uri
import android.os.Looper
import com.example.tencent_beauty_setting_kit.BeautyMessage.RemoteVideoMessage
import com.example.tencent_beauty_setting_kit.BeautyMessage.TencentBeautySettingController
import com.example.tencent_beauty_setting_kit.BeautyMessage.TencentBeautySettingKitApiCodec
import com.example.tencent_beauty_setting_kit.BeautyMessage.VideoMessage
import com.google.gson.Gson
import com.selmetia.getonce.MainActivity
import com.selmetia.getonce.destroyLaunched
import com.selmetia.getonce.launchMain
import com.tencent.liteav.demo.beauty.utils.SPUtils
import com.tencent.qcloud.xiaoshipin.videochoose.TCVideoPickerActivity
import com.tencent.qcloud.xiaoshipin.videorecord.TCVideoRecordActivity
import com.tencent.ugc.TXUGCBase
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import java.io.File
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BeautyPluginTest {
    private lateinit var main: MainActivity
    private lateinit var dart: BinaryMessenger

    @Before
    fun start() {
        // Both are reached through getInstance and outlive a single test, so they are cleared
        // before each launch. Otherwise one test's licence or material would show up in the next.
        TXUGCBase.getInstance().setLicence(null, null, null)
        UpdateMaterialManager.getInstance().materialBean = null
        main = launchMain().get()
        // dartSide is the messenger Dart would use, so messages sent on it reach the handlers the
        // plug-in registered.
        dart = main.flutterEngine!!.dartExecutor.dartSide
    }

    @After
    fun stop() {
        destroyLaunched()
    }

    private fun send(method: String, vararg args: Any?): Any? {
        // A channel with no handler answers null. That lets null and "no reply" tell an
        // unregistered channel apart from one that did not answer before send returned.
        var reply: Any? = "no reply"
        BasicMessageChannel<Any?>(dart, "dev.flutter.pigeon.TencentBeautySettingKitApi.$method",
            TencentBeautySettingKitApiCodec.INSTANCE).send(arrayListOf(*args)) { reply = it }
        return reply
    }

    /**
     * Pulls the wrapped error map out of a reply shaped as {"error": {...}}.
     */
    private fun error(reply: Any?) = (reply as Map<*, *>)["error"] as Map<*, *>

    private fun hear(method: String): MutableList<Any?> {
        val got = mutableListOf<Any?>()
        BasicMessageChannel<Any?>(dart, "dev.flutter.pigeon.TencentBeautySettingController.$method",
            TencentBeautySettingController.getCodec()).setMessageHandler { m, r -> got += (m as List<*>)[0]; r.reply(null) }
        return got
    }

    /**
     * thumbnail is left unset when no cover is given.
     */
    private fun video(path: String, cover: String? = null) =
        VideoMessage().apply { this.path = path; cover?.let { thumbnail = it } }

    private fun file(name: String, bytes: ByteArray) = File(main.cacheDir, name).apply { writeBytes(bytes) }

    @Test
    fun attachRepliesResultAndDetachClears() {
        // Every API method replies with a result map. Only cancelUpload carries a value, and it is
        // false here because /none is not being uploaded.
        val calls = mapOf("initialize" to listOf("k", "u"), "selectMultipleVideoAndEdit" to listOf(),
            "recordVideo" to listOf(), "updateMaterial" to listOf("{}"),
            "cancelUpload" to listOf(video("/none")), "uploadVideo" to listOf(video("/none")))
        for ((m, a) in calls) {
            assertEquals(m, mapOf("result" to if (m == "cancelUpload") false else null), send(m, *a.toTypedArray()))
        }
        // After the plug-in is removed, every channel answers null, meaning no handler is left on
        // any of them.
        main.flutterEngine!!.plugins.remove(TencentBeautySettingKitPlugin::class.java)
        for ((m, a) in calls) assertNull(m, send(m, *a.toTypedArray()))
    }

    @Test
    fun thrownErrorsAreWrapped() {
        // A null required argument throws NullPointerException in nonNullArg. The wrapped error
        // keeps the class's simple name as code and the exception's toString as message.
        assertEquals(mapOf("code" to "NullPointerException", "details" to null,
            "message" to "java.lang.NullPointerException: messageArg unexpectedly null."), error(send("uploadVideo", null)))
        // With no attached activity, the upload throws an Error. The handler still wraps it
        // because it catches Error as well as RuntimeException.
        main.flutterEngine!!.plugins.detachFromActivity()
        assertEquals("Error", error(send("uploadVideo", video("/v.mp4")))["code"])
    }

    @Test
    fun initializeSetsLicence() {
        // initialize passes both strings to TXUGCBase together with the application context, not
        // the activity.
        send("initialize", "lic", "https://licence")
        val base = TXUGCBase.getInstance()
        assertEquals("lic", base.licenceKey)
        assertEquals("https://licence", base.licenceUrl)
        assertSame(main.application, base.context)
    }

    @Test
    fun recordAndPickStartScreens() {
        send("recordVideo")
        // nextStartedActivity removes the entry it returns, so each check sees exactly one new
        // start.
        assertEquals(TCVideoRecordActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        send("selectMultipleVideoAndEdit")
        assertEquals(TCVideoPickerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Once detached from the activity, neither call starts a screen, so the queue stays empty.
        main.flutterEngine!!.plugins.detachFromActivity()
        send("recordVideo")
        send("selectMultipleVideoAndEdit")
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun updateMaterialFillsManagerWithStoredFallback() {
        // The JSON is parsed into the bean, with picCut and paster each holding one entry.
        send("updateMaterial", """{"picCut":[{"id":1,"resourceName":"cut"}],"paster":[{"id":2,"resourceUrl":"u"}]}""")
        var bean = UpdateMaterialManager.getInstance().materialBean
        assertEquals("cut", bean.picCut.single().resourceName)
        assertEquals("u", bean.paster.single().resourceUrl)
        // An empty string makes updateMaterial fall back to the JSON stored under
        // UPDATE_MATERIAL_JSON.
        SPUtils.get().put("UPDATE_MATERIAL_JSON", """{"picCut":[],"paster":[{"id":3}]}""")
        send("updateMaterial", "")
        bean = UpdateMaterialManager.getInstance().materialBean
        assertTrue(bean.picCut.isEmpty())
        assertEquals(3, bean.paster.single().id)
        val noPicCut = """{"paster":[{"id":3}]}"""
        send("updateMaterial", noPicCut)
        val withoutPicCut = UpdateMaterialManager.getInstance().materialBean
        // The two beans differ only in picCut, which is an empty list in one and missing in the
        // other. Checking both directions and then equality with a direct Gson parse shows that
        // equals is symmetric, that it tells the two cases apart, and that a missing list is not
        // filled in.
        assertNotEquals(withoutPicCut, bean)
        assertNotEquals(bean, withoutPicCut)
        assertEquals(Gson().fromJson(noPicCut, UpdateMaterialBean::class.java), withoutPicCut)
    }

    @Test
    fun uploadSendsProgressAndStoredCopies() {
        // Seeded Random gives the same bytes on every run. At this size the upload reports more
        // than two progress steps, as checked below.
        val bytes = Random(1).nextBytes(200_000)
        val cover = Random(2).nextBytes(1_000)
        val v = file("v.mp4", bytes)
        val c = file("c.jpg", cover)
        val progress = hear("postUploadProgressAndState")
        val remote = hear("postRemoteVideoInfo")
        assertEquals(mapOf("result" to null), send("uploadVideo", video(v.path, c.path)))
        // A second upload of the same path, sent while the first is still running, is refused with
        // an Error.
        assertEquals("java.lang.Error: 文件正在上传...", error(send("uploadVideo", video(v.path)))["message"])
        // Idling the main looper runs the queued upload work through to the end.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(progress.size > 2)
        // Progress must never decrease and must end at exactly 1.0.
        assertEquals(progress.sortedBy { it as Double }, progress)
        assertEquals(1.0, progress.last())
        val info = remote.single() as RemoteVideoMessage
        // The remote info points at stored copies whose bytes match the originals, for both the
        // video and the cover.
        assertArrayEquals(bytes, File(Uri.parse(info.path).path!!).readBytes())
        assertArrayEquals(cover, File(Uri.parse(info.thumbnail).path!!).readBytes())
        // Once the first upload has finished, the same path can be uploaded again.
        assertEquals(mapOf("result" to null), send("uploadVideo", video(v.path)))
    }

    @Test
    fun cancelStopsUploadOfKnownPathOnly() {
        val v = file("v.mp4", ByteArray(200_000))
        val progress = hear("postUploadProgressAndState")
        val remote = hear("postRemoteVideoInfo")
        send("uploadVideo", video(v.path))
        val looper = shadowOf(Looper.getMainLooper())
        // Running just two main-looper tasks leaves the upload part-way, with exactly one progress
        // value posted.
        looper.runOneTask()
        looper.runOneTask()
        assertEquals(1, progress.size)
        // cancelUpload answers true for a path that is currently uploading.
        assertEquals(mapOf("result" to true), send("cancelUpload", video(v.path)))
        looper.idle()
        // After the cancel, idling adds no progress and no remote info.
        assertEquals(1, progress.size)
        assertTrue(remote.isEmpty())
        // The cancelled path can start again, and an unknown path gives false.
        assertEquals(mapOf("result" to null), send("uploadVideo", video(v.path)))
        assertEquals(mapOf("result" to false), send("cancelUpload", video("/unknown.mp4")))
    }

    @Test
    fun postVideoInfoReachesDartWhileAttached() {
        val got = hear("postVideoInfo")
        val sent = video("/v.mp4", "/c.jpg").apply {
            // A size of 5,000,000,000 is above Int.MAX_VALUE (2,147,483,647), so the test checks
            // that longs cross the codec without being cut down.
            width = 1920L; height = 1080L; size = 5_000_000_000L; duration = 15L; signature = "sig"
        }
        TencentBeautySettingKitPlugin.postVideoInfo(sent)
        // The field maps are compared rather than the objects themselves.
        assertEquals(sent.toMap(), (got.single() as VideoMessage).toMap())
        main.flutterEngine!!.plugins.remove(TencentBeautySettingKitPlugin::class.java)
        // Once the plug-in is removed, postVideoInfo delivers nothing, so got keeps its single
        // entry.
        TencentBeautySettingKitPlugin.postVideoInfo(sent)
        assertEquals(1, got.size)
    }

    @Test
    fun codecTags() {
        // The helper checks the type byte the codec writes first, then can overwrite it with
        // readAs before decoding. This shows which class the reader builds for a given tag.
        fun roundTrip(codec: MessageCodec<Any>, value: Any, tag: Int, readAs: Int = tag): Any {
            val buffer = codec.encodeMessage(value)
            assertEquals(tag.toByte(), buffer.get(0))
            buffer.put(0, readAs.toByte())
            return codec.decodeMessage(buffer)
        }
        val api = TencentBeautySettingKitApiCodec.INSTANCE
        val controller = TencentBeautySettingController.getCodec()
        val v = video("/v.mp4", "/c.jpg").apply { width = 1920L }
        val r = RemoteVideoMessage().apply { path = "https://v"; thumbnail = "https://c" }
        // The API codec writes VideoMessage as 128 and also reads 129 as VideoMessage. The
        // controller codec writes RemoteVideoMessage as 128 and VideoMessage as 129.
        assertEquals(v.toMap(), (roundTrip(api, v, 128) as VideoMessage).toMap())
        assertEquals(v.toMap(), (roundTrip(api, v, 128, 129) as VideoMessage).toMap())
        assertEquals(r.toMap(), (roundTrip(controller, r, 128) as RemoteVideoMessage).toMap())
        assertEquals(v.toMap(), (roundTrip(controller, v, 129) as VideoMessage).toMap())
    }
}
