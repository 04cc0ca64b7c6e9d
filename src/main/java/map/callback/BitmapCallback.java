/*
 * Single-method callback that hands back a loaded Bitmap.
 */
package map.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
