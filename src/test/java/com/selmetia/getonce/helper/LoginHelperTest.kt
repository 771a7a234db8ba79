package com.selmetia.getonce.helper

import android.widget.ImageView
import android.widget.TextView
import com.out.proxy.yjyz.YJYZ
import com.out.proxy.yjyz.entity.LoginResult
import com.selmetia.getonce.DartSide
import com.selmetia.getonce.MainActivity
import com.selmetia.getonce.activity.LoginCodeActivity
import com.selmetia.getonce.destroyLaunched
import com.selmetia.getonce.launchMain
import com.selmetia.getonce.plugin.LoginPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The one-key login flows as Dart's login_plugin starts them. */
@RunWith(RobolectricTestRunner::class)
class LoginHelperTest {
    private lateinit var main: MainActivity
    private lateinit var dart: DartSide

    @Before
    fun start() {
        YJYZ.reset()
        main = launchMain().get()
        dart = DartSide(main).listen("login_plugin")
    }

    @After
    fun stop() = destroyLaunched()

    /**
     * nextStartedActivity removes what it returns, so each check sees only activities started
     * since the last check; it is false when none was started.
     */
    private fun openedPhoneLogin(): Boolean =
        shadowOf(main).nextStartedActivity?.component?.className == LoginCodeActivity::class.java.name

    private fun supportedWithPreFetch() {
        YJYZ.setSupportLogin(true)
        YJYZ.setNextPreLoginSuccess()
    }

    @Test
    fun loginOpensOneKeyPageAndSendsLoginSuccess() {
        supportedWithPreFetch()
        YJYZ.setNextAuth(LoginResult("tag1", "seq1", "CMCC"))
        dart.call("login_plugin", "login")
        assertEquals("登录", YJYZ.getOpenedUiConfig().get("NavText"))
        assertEquals(listOf(mapOf("tag" to "tag1", "seqId" to "seq1", "operator" to "CMCC")), dart.argumentsOf("loginSuccess"))
        assertFalse(openedPhoneLogin())
    }

    @Test
    fun loginErrorCodesShowTheirGroupToastAndFallBackToPhoneLogin() {
        val toasts = mapOf(
            4119303 to "登录失败，请稍后再试！",
            990601 to "请检查您的网络后重新尝试登录！",
            990202 to "登录失败，请稍后再试！",
            1 to "登录失败，请您尝试其他方式进行登录！"
        )
        // Each code gets fresh support and a fresh pre-fetch. Different codes may share a toast:
        // 4119303 and 990202 give the same one.
        for ((code, toast) in toasts) {
            supportedWithPreFetch()
            YJYZ.setNextAuthError(code)
            dart.call("login_plugin", "login")
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertTrue("code $code", openedPhoneLogin())
        }
        assertTrue(dart.argumentsOf("loginSuccess").isEmpty())
    }

    @Test
    fun loginFallsBackWhenUnsupportedOrPreFetchFails() {
        // Neither support nor a successful pre-fetch, so it falls back to phone login.
        dart.call("login_plugin", "login")
        assertTrue(openedPhoneLogin())
        // Support alone is not enough: the pre-fetch still fails, so it falls back again without
        // ever opening the auth page.
        YJYZ.setSupportLogin(true)
        dart.call("login_plugin", "login")
        assertTrue(openedPhoneLogin())
        assertFalse(YJYZ.isAuthPageOpen())
    }

    @Test
    fun tappingOtherWayOnThePageFallsBackAndClosesIt() {
        supportedWithPreFetch()
        dart.call("login_plugin", "login")
        // The full-page login adds exactly one custom body view, the other-way text.
        val other = YJYZ.getCustomViews().single() as TextView
        assertEquals("使用其它方式登录", other.text)
        assertTrue(YJYZ.isAuthPageOpen())
        YJYZ.clickCustomView(other.id)
        assertTrue(openedPhoneLogin())
        assertFalse(YJYZ.isAuthPageOpen())
    }

    @Test
    fun dialogLoginCloseIconOnlyClosesAndOtherWayFallsBack() {
        supportedWithPreFetch()
        dart.call("login_plugin", "dialogLogin")
        // dialogLogin opens the page in dialog form, with two custom views: id 1, an image, which
        // closes the page, and id 2, which leads to phone login.
        assertEquals(true, YJYZ.getOpenedUiConfig().get("DialogTheme"))
        assertEquals(listOf(1, 2), YJYZ.getCustomViews().map { it.id })
        assertTrue(YJYZ.getCustomViews()[0] is ImageView)
        YJYZ.clickCustomView(1)
        assertFalse(YJYZ.isAuthPageOpen())
        assertFalse(openedPhoneLogin())

        supportedWithPreFetch()
        dart.call("login_plugin", "dialogLogin")
        YJYZ.clickCustomView(2)
        assertFalse(YJYZ.isAuthPageOpen())
        assertTrue(openedPhoneLogin())
    }

    @Test
    fun dialogLoginFallsBackOnPreFetchErrorOrNoSupportAndSkipsFinishingActivity() {
        dart.call("login_plugin", "dialogLogin")
        assertTrue(openedPhoneLogin())
        // A successful pre-fetch without support still ends in phone login.
        YJYZ.setNextPreLoginSuccess()
        dart.call("login_plugin", "dialogLogin")
        assertTrue(openedPhoneLogin())

        supportedWithPreFetch()
        // Once the main activity is finishing, dialogLogin neither opens the page nor starts any
        // activity.
        main.finish()
        dart.call("login_plugin", "dialogLogin")
        assertFalse(YJYZ.isAuthPageOpen())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun toPhoneLoginOpensLoginCodeActivity() {
        LoginPlugin.toPhoneLogin()
        assertTrue(openedPhoneLogin())
    }
}
