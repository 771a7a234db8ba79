// Stand-in for the Flutter embedding's plug-in registry of an engine, which here also attaches the
// engine's activity to its ActivityAware plug-ins.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;

public interface PluginRegistry {
    /** Attaches the plug-in to the engine, and to the activity if one is attached. */
    void add(FlutterPlugin plugin);

    void remove(Class<? extends FlutterPlugin> pluginClass);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

    void attachToActivity(Activity activity);

    void detachFromActivity();
}
