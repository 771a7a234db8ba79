// Stand-in for the Flutter embedding's ActivityPluginBinding: the activity a plug-in is attached to.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
