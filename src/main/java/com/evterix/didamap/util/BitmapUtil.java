package com.evterix.didamap.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Car icons downloaded for the map are drawn for a 3x (xxhdpi) screen; this scales one to the
 * density of the device so it shows at the same size as the packaged icons.
 */
public final class BitmapUtil {

    private static final float ICON_DENSITY = 3f;

    private BitmapUtil() {
    }

    /**
     * Returns null for a null or recycled bitmap, and the bitmap itself when no scaling is needed.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null || bitmap.isRecycled() || context == null) {
            return bitmap;
        }
        float scale = context.getResources().getDisplayMetrics().density / ICON_DENSITY;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
