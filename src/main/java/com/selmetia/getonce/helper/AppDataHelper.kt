/*
 * Key-value storage over the default MMKV instance, created lazily on first access, with the
 * pre-login flag stored under Constant.isPreLogin.
 */
package com.selmetia.getonce.helper

import com.selmetia.getonce.Constant
import com.tencent.mmkv.MMKV

object AppDataHelper {
    private val kv: MMKV by lazy {
        MMKV.defaultMMKV()
    }

    fun getBoolean(key: String): Boolean {
        // A missing key reads as false.
        return kv.decodeBool(key, false)
    }

    fun getPreLogin(): Boolean {
        return getBoolean(Constant.isPreLogin)
    }

    fun getString(key: String): String? {
        // A missing key yields the empty-string default.
        return kv.decodeString(key, "")
    }

    fun putBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    fun putPreLogin(isPreLogin: Boolean) {
        putBoolean(Constant.isPreLogin, isPreLogin)
    }

    fun putString(key: String, value: String) {
        kv.encode(key, value)
    }
}
