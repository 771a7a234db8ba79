package com.selmetia.getonce.plugin

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * The share plug-in, one instance for the app. Share results reach the share SDK through
 * MainActivity.onActivityResult.
 */
class UmengSharePlugin private constructor() : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    companion object {
        private val sharePlugin: UmengSharePlugin by lazy { UmengSharePlugin() }

        @JvmStatic
        fun getInstance(): UmengSharePlugin {
            return sharePlugin
        }
    }
}
