// Stand-in for io.flutter.plugin.platform.PlatformView of the Flutter embedding (not served by
// Maven Central): a native Android view shown inside a Flutter page.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {

    View getView();

    void dispose();

    default void onFlutterViewAttached(View flutterView) {
    }

    default void onFlutterViewDetached() {
    }

    default void onInputConnectionLocked() {
    }

    default void onInputConnectionUnlocked() {
    }
}
