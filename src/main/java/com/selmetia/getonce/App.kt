/*
 * Sets up the Flutter application process. Multidex is installed as soon as the base context
 * attaches. onCreate then initializes MMKV and starts the YJYZ login library with a pre-login
 * token request. On Android P and later, it gives each process other than the main one its own
 * WebView data directory suffix.
 */
package com.selmetia.getonce

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.webkit.WebView

import androidx.multidex.MultiDex

import com.out.proxy.yjyz.YJYZ
import com.tencent.mmkv.MMKV

import io.flutter.app.FlutterApplication

class App : FlutterApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so secondary dex classes can be loaded before any library below is
        // initialized.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        initOneKeyLogin()
        //解决android P 多进程数据目录覆盖问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            // The main process, whose name equals the package name, keeps the default WebView
            // directory. A null name, where no matching pid was found, also skips the suffix.
            if (this.packageName != processName && null != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    //初始化一键登录
    private fun initOneKeyLogin() {
        YJYZ.submitPolicyGrantResult(true)
        YJYZ.init(this, "YOUR_APP_KEY", "YOUR_APP_SECRET")
        //预登陆 默认库 true代表打开日志，false代表关闭日志。
        YJYZ.preLogin().defaultImpl().setDebug(true).setTimeOut(8000).disableOperator(false, false, false)
            .getToken {
                it.onComplete {

                }
                it.onError {

                }
            }
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. Returns
     * null for a null context or when no entry matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }
}
