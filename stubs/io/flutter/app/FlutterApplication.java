// Stand-in for the Flutter embedding's FlutterApplication: the app's base Application class.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
