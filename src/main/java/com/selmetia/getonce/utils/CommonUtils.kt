package com.selmetia.getonce.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.Toast
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Decodes a base64 picture, with or without a "data:image/...;base64," prefix. Returns null when
 * the text is not base64 or not a picture.
 */
fun getImgFromBase64String(base64: String): Bitmap? {
    return try {
        val bytes = Base64.decode(base64.substringAfter(","), Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: IllegalArgumentException) {
        null
    }
}

private val MOBILE = Regex("^1[3-9]\\d{9}$")

/**
 * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
 */
fun isMobile(phone: String): Boolean {
    return MOBILE.matches(phone)
}

fun showToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

private const val FAST_CLICK_INTERVAL = 500L
private var lastClickTime = 0L

/**
 * True when this tap comes within 500 ms of the one before it.
 */
fun isFastClick(): Boolean {
    val now = System.currentTimeMillis()
    val fast = now - lastClickTime < FAST_CLICK_INTERVAL
    lastClickTime = now
    return fast
}

/**
 * The first IPv4 address of this machine that is not a loopback address, or null when none.
 */
fun getHostIp(): String? {
    for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
        for (address in networkInterface.inetAddresses) {
            if (!address.isLoopbackAddress && address is Inet4Address) {
                return address.hostAddress
            }
        }
    }
    return null
}

fun getVersionName(context: Context): String? {
    return context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
