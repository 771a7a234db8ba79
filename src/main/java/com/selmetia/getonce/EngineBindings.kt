package com.selmetia.getonce

import android.app.Activity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * Holds the FlutterEngine of one activity: created on first use, running the given Dart
 * entrypoint, and the same engine on every later call.
 */
class EngineBindings(private val activity: Activity, private val entrypoint: String) {
    private val flutterEngine: FlutterEngine by lazy {
        val engine = FlutterEngine(activity)
        val bundlePath = DartExecutor.DartEntrypoint.createDefault().pathToBundle
        engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint(bundlePath, entrypoint))
        engine
    }

    fun getEngine(): FlutterEngine {
        return flutterEngine
    }
}
