package com.tencent.navix.api.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * An enlarged junction picture shown during guidance.
 */
public class NavEnlargedMapInfo {

    public Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
