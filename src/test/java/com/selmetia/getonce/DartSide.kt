package com.selmetia.getonce

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

private val launched = mutableListOf<ActivityController<MainActivity>>()

/** Starts MainActivity from the manifest's launcher entry (or the given intent), as Android does. */
fun launchMain(intent: Intent? = null): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(MainActivity::class.java, launch).setup().also { launched += it }
}

/** Destroys the MainActivities a test started: their broadcast receivers outlive the test otherwise. */
fun destroyLaunched() {
    launched.filterNot { it.get().isDestroyed }.forEach { it.destroy() }
    launched.clear()
}

/** Plays the Dart side of the engine of a started MainActivity. */
class DartSide(val messenger: BinaryMessenger) {
    constructor(activity: MainActivity) : this(activity.flutterEngine!!.dartExecutor.dartSide)

    val received = mutableListOf<MethodCall>()

    /** Records each method the app invokes on these channels. */
    fun listen(vararg channels: String): DartSide {
        for (channel in channels) {
            MethodChannel(messenger, channel).setMethodCallHandler { call, result ->
                received += call
                result.success(null)
            }
        }
        return this
    }

    fun argumentsOf(method: String): List<Any?> = received.filter { it.method == method }.map { it.arguments }

    /** Invokes a method on the app's handler and returns its reply ("no reply" when none came). */
    fun call(channel: String, method: String, arguments: Any? = null): Any? {
        var reply: Any? = "no reply"
        MethodChannel(messenger, channel).invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(code: String, message: String?, details: Any?) { reply = "error $code" }
            override fun notImplemented() { reply = "not implemented" }
        })
        return reply
    }
}

/** Every view of this type under the root, in layout order. */
inline fun <reified T : View> View.all(): List<T> = allViews().filterIsInstance<T>()

fun View.allViews(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()
