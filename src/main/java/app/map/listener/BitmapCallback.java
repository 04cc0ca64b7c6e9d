/*
 * Single-method callback that receives an Android Bitmap.
 */
package app.map.listener;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
