// Stand-in for io.flutter.embedding.engine.renderer.FlutterRenderer of the Flutter embedding (not
// served by Maven Central). Nothing is rendered in this build, so there is no frame to copy.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;

public class FlutterRenderer {

    /**
     * The last rendered frame; null, as no frame is ever rendered.
     */
    public Bitmap getBitmap() {
        return null;
    }
}
