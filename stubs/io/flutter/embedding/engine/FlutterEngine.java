// Stand-in for the Flutter embedding's FlutterEngine: holds the Dart executor (the messengers) and
// the plug-ins. No Dart runs.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Plugins plugins;

    public FlutterEngine(Context context) {
        // Unlike Flutter's engine, which loads its native library and registers the generated
        // plug-ins on its own, this constructor starts nothing and registers no plug-in, so
        // plug-ins arrive only through add.
        plugins = new Plugins(new FlutterPlugin.FlutterPluginBinding(
                context.getApplicationContext(), dartExecutor.getBinaryMessenger()));
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    private static class Plugins implements PluginRegistry {
        private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
        private final FlutterPlugin.FlutterPluginBinding binding;
        private ActivityPluginBinding activityBinding;

        Plugins(FlutterPlugin.FlutterPluginBinding binding) {
            this.binding = binding;
        }

        /** A plug-in whose class is already registered is not added again. */
        @Override
        public void add(FlutterPlugin plugin) {
            if (has(plugin.getClass())) {
                return;
            }
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(binding);
            // Only an attached activity is passed on here, while Flutter's registry also passes on
            // an attached service, broadcast receiver or content provider.
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        @Override
        public void remove(Class<? extends FlutterPlugin> pluginClass) {
            FlutterPlugin plugin = plugins.remove(pluginClass);
            if (plugin == null) {
                return;
            }
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(binding);
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.get(pluginClass);
        }

        /** An activity attached before is detached first. */
        @Override
        public void attachToActivity(Activity activity) {
            detachFromActivity();
            activityBinding = () -> activity;
            for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }
        }

        @Override
        public void detachFromActivity() {
            if (activityBinding == null) {
                return;
            }
            for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
            activityBinding = null;
        }
    }
}
