/*
 * Drives the phone-and-code sign-in screen under Robolectric, reached the way Dart reaches it: a
 * loginOther call on login_plugin makes the main activity start an intent, and that same intent
 * builds the screen. Setup finds the views by their order in the layout. Each test then types into
 * them, taps them or works the image-code dialog. It checks the resulting toasts, view states and
 * calls sent back over login_plugin. The main Looper is idled after each change, and the countdown
 * test moves its clock forward.
 */
package com.selmetia.getonce.activity

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.selmetia.getonce.DartSide
import com.selmetia.getonce.R
import com.selmetia.getonce.all
import com.selmetia.getonce.destroyLaunched
import com.selmetia.getonce.launchMain
import com.selmetia.getonce.widget.ImgCodeView3
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginCodeActivityTest {
    private lateinit var dart: DartSide
    private lateinit var screen: ActivityController<LoginCodeActivity>
    private lateinit var phone: EditText
    private lateinit var code: EditText
    private lateinit var link: TextView
    private lateinit var login: TextView
    private lateinit var agreement: TextView
    private lateinit var back: ImageView
    /**
     * Class name of the activity that loginOther started, checked by the first test.
     */
    private var opened: String? = null
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Text of the most recent toast; the tests compare it right after each action, so only the
     * latest message counts.
     */
    private val toast get() = ShadowToast.getTextOfLatestToast()

    @Before
    fun open() {
        val main = launchMain().get()
        dart = DartSide(main).listen("login_plugin")
        dart.call("login_plugin", "loginOther")
        // nextStartedActivity takes the intent off Robolectric's queue, so the screen is built
        // from the exact intent the plugin sent, extras included.
        val intent = shadowOf(main).nextStartedActivity
        opened = intent.component?.className
        // setup() carries the activity through create, start, resume and visible, so layouts and
        // listeners exist before the views are looked up.
        screen = Robolectric.buildActivity(LoginCodeActivity::class.java, intent).setup()
        looper.idle()
        val root = screen.get().requireViewById<View>(android.R.id.content)
        // Fields are picked by index, so the tests depend on layout order: phone first, then code.
        val edits = root.all<EditText>()
        phone = edits[0]
        code = edits[1]
        // EditText is itself a TextView, so edits are filtered out. What remains must be, in
        // order, the get-code link, the login button and the agreement text.
        val texts = root.all<TextView>().filter { it !is EditText }
        link = texts[0]
        login = texts[1]
        agreement = texts[2]
        back = root.all<ImageView>()[0]
    }

    @After
    fun close() {
        screen.destroy()
        destroyLaunched()
    }

    /**
     * Idles after setting text so that work posted in reaction to the change has run before the
     * next assertion.
     */
    private fun type(field: EditText, text: String) {
        field.setText(text)
        looper.idle()
    }

    /**
     * A small red picture sent as lossless PNG, so the bitmap decoded on the screen can be
     * compared pixel by pixel with sameAs.
     */
    private fun png(): Pair<Bitmap, String> {
        val bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return bitmap to Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
    }

    /**
     * The four one-character boxes of the image-code dialog, in entry order.
     */
    private fun boxes(dialog: Dialog) =
        listOf(R.id.edit_1, R.id.edit_2, R.id.edit_3, R.id.edit_4).map { dialog.requireViewById<EditText>(it) }

    @Test
    fun loginOtherOpensScreenAndFinishLoginPageClosesIt() {
        assertEquals(LoginCodeActivity::class.java.name, opened)
        // finishLoginPage answers null and finishes the screen; a method the plugin does not know
        // answers the "not implemented" string.
        assertNull(dart.call("login_plugin", "finishLoginPage"))
        assertTrue(screen.get().isFinishing)
        assertEquals("not implemented", dart.call("login_plugin", "unknown"))
    }

    @Test
    fun showImgCodeShowsPictureAndTypedCodeGoesToDart() {
        val (bitmap, base64) = png()
        // A valid phone is typed first; without it a full code only raises the phone toast, as
        // imageCodeDialogRules shows.
        type(phone, "13800138000")
        dart.call("login_plugin", "showImgCode", mapOf("base64Image" to base64, "uniqueId" to "u1"))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val picture = dialog.requireViewById<ImageView>(R.id.img_code)
        assertTrue((picture.drawable as BitmapDrawable).bitmap.sameAs(bitmap))
        val boxes = boxes(dialog)
        "ab1c".forEachIndexed { i, c -> boxes[i].setText(c.toString()) }
        // Filling the fourth box sends sendMsgCode once, with the four characters joined and the
        // uniqueId from showImgCode. The dialog is then dismissed and every box cleared.
        assertEquals(listOf(mapOf("phone" to "13800138000", "imageCode" to "ab1c", "uniqueId" to "u1")),
            dart.argumentsOf("sendMsgCode"))
        assertFalse(dialog.isShowing)
        assertTrue(boxes.all { it.text.isEmpty() })
    }

    @Test
    fun imageCodeDialogRules() {
        val (bitmap, base64) = png()
        // A showImgCode missing either the picture or the uniqueId returns null and shows no
        // dialog.
        assertNull(dart.call("login_plugin", "showImgCode", mapOf("base64Image" to base64)))
        assertNull(dart.call("login_plugin", "showImgCode", mapOf("uniqueId" to "u1")))
        assertNull(ShadowDialog.getLatestDialog())
        // An ImgCodeView3 built directly shows a bitmap passed to setImgBitMap, without going
        // through Base64.
        val built = ImgCodeView3(screen.get()).apply { setImgBitMap(bitmap) }
        assertTrue((built.imgCode.drawable as BitmapDrawable).bitmap.sameAs(bitmap))

        dart.call("login_plugin", "showImgCode", mapOf("base64Image" to base64, "uniqueId" to "u1"))
        val dialog = ShadowDialog.getLatestDialog()
        // Tapping the picture asks Dart for a new one, sending exactly one sendImgCode.
        dialog.requireViewById<ImageView>(R.id.img_code).performClick()
        assertEquals(1, dart.argumentsOf("sendImgCode").size)

        val boxes = boxes(dialog)
        // A character in one box moves focus to the next. Delete on the empty second box clears
        // the first and focuses it again.
        boxes[0].setText("a")
        assertTrue(boxes[1].isFocused)
        boxes[1].dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertTrue(boxes[0].text.isEmpty())
        assertTrue(boxes[0].isFocused)

        "abcd".forEachIndexed { i, c -> boxes[i].setText(c.toString()) }
        // The phone field is still empty here, so the completed code is refused with a toast and
        // nothing reaches Dart.
        assertEquals("请输入手机号", toast)
        assertTrue(dart.argumentsOf("sendMsgCode").isEmpty())
    }

    @Test
    fun sendCodeChecksPhoneThenCountsDown() {
        link.performClick()
        assertEquals("请输入手机号", toast)
        // An eleven-digit number can still fail the format check; it gives a different toast from
        // an empty field, and no code is requested.
        type(phone, "12345678901")
        link.performClick()
        assertEquals("请输入正确的手机号码！", toast)
        assertTrue(dart.argumentsOf("sendMsgCode").isEmpty())

        type(phone, "13800138000")
        link.performClick()
        // With no image-code dialog in play, imageCode and uniqueId are sent as empty strings.
        assertEquals(listOf(mapOf("phone" to "13800138000", "imageCode" to "", "uniqueId" to "")),
            dart.argumentsOf("sendMsgCode"))
        // Reads the remaining seconds out of the link's text; matchEntire fails unless the whole
        // text is the countdown form.
        val seconds = { Regex("（(\\d+)秒后重试）").matchEntire(link.text)!!.groupValues[1].toInt() }
        looper.idle()
        val first = seconds()
        // Allows for ticks that ran while idling, so any start from 60 down to 58 is accepted.
        assertTrue(first in 58..60)
        assertFalse(link.isEnabled)
        looper.idleFor(Duration.ofSeconds(10))
        // Ten simulated seconds must take exactly ten off the shown count.
        assertEquals(first - 10, seconds())
        assertFalse(link.isEnabled)
        // 10 + 51 = 61 seconds exceed the largest start of 60, so the count has ended from any
        // start; the link shows its first text again and can be tapped.
        looper.idleFor(Duration.ofSeconds(51))
        assertEquals("获取验证码", link.text.toString())
        assertTrue(link.isEnabled)
    }

    @Test
    fun loginChecksAgreementPhoneCodeInOrder() {
        // The checks run in a fixed order (agreement, then phone, then code), and each toast names
        // the first one that fails. loginCode is sent only once all three pass.
        login.performClick()
        assertEquals("请阅读并同意用户协议和隐私政策", toast)
        agreement.performClick()
        login.performClick()
        assertEquals("请输入手机号", toast)
        type(phone, "13800138000")
        login.performClick()
        assertEquals("请输入验证码", toast)
        assertTrue(dart.argumentsOf("loginCode").isEmpty())
        type(code, "1234")
        login.performClick()
        assertEquals(listOf(mapOf("phone" to "13800138000", "code" to "1234")), dart.argumentsOf("loginCode"))
    }

    @Test
    fun screenFollowsFieldsAndAgreement() {
        // The login button needs a valid phone and a code; the get-code link shows only for a
        // valid phone.
        assertFalse(login.isEnabled)
        assertEquals(View.GONE, link.visibility)
        type(phone, "12345678901")
        assertFalse(login.isEnabled)
        assertEquals(View.GONE, link.visibility)
        type(phone, "13800138000")
        assertEquals(View.VISIBLE, link.visibility)
        type(code, "1234")
        assertTrue(login.isEnabled)
        // Clearing the phone undoes both, even with a code still typed.
        type(phone, "")
        assertFalse(login.isEnabled)
        assertEquals(View.GONE, link.visibility)

        assertFalse(agreement.isSelected)
        // Each tap on the agreement flips its selected state.
        agreement.performClick()
        looper.idle()
        assertTrue(agreement.isSelected)
        agreement.performClick()
        looper.idle()
        assertFalse(agreement.isSelected)
        val text = agreement.text as Spanned
        // The agreement text must hold exactly two clickable spans, in this order.
        assertEquals(listOf("《用户协议》", "《隐私政策》"), text.getSpans(0, text.length, ClickableSpan::class.java)
            .map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })

        back.performClick()
        assertTrue(screen.get().isFinishing)
    }
}
