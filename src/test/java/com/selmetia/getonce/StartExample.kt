package com.selmetia.getonce

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as Android does and plays Dart for two calls; not part of the test run
 * (README: mvn -B -ntp test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false).
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        println("application: " + RuntimeEnvironment.getApplication().javaClass.name)
        val main = launchMain().get()
        println("launched: " + main.javaClass.name)
        val dart = DartSide(main)
        println("utils_plugin getVersionName -> " + dart.call("utils_plugin", "getVersionName"))
        println("utils_plugin getIp -> " + dart.call("utils_plugin", "getIp"))
        dart.call("login_plugin", "loginOther")
        println("login_plugin loginOther -> opened " + shadowOf(main).nextStartedActivity?.component?.className)
    }
}
