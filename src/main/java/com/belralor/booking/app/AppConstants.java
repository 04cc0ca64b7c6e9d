package com.belralor.booking.app;

/**
 * App-wide limits. The BITMAP_MAX_* values bound the certificate photos the driver verify pages
 * compress before upload (see BitmapUtils.compressToBytes).
 */
public final class AppConstants {
    public static final int BITMAP_MAX_WIDTH = 1280;
    public static final int BITMAP_MAX_HEIGHT = 1280;
    public static final int BITMAP_MAX_BYTES = 500 * 1024;

    private AppConstants() {
    }
}
