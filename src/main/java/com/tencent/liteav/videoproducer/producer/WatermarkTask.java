/*
 * Runnable that forwards a Bitmap and an int to VideoProducer.handleSetWatermark when run. The
 * Bitmap is stored by reference and the int is copied at creation; neither is checked here, so a
 * null Bitmap reaches the handler unchanged.
 */
package com.tencent.liteav.videoproducer.producer;

import android.graphics.Bitmap;

public final class WatermarkTask implements Runnable {
    public final VideoProducer videoProducer;
    public final Bitmap bitmap;
    public final int value;

    public WatermarkTask(VideoProducer videoProducer, Bitmap bitmap, int value) {
        this.videoProducer = videoProducer;
        this.bitmap = bitmap;
        this.value = value;
    }

    public static Runnable create(VideoProducer videoProducer, Bitmap bitmap, int value) {
        return new WatermarkTask(videoProducer, bitmap, value);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetWatermark(this.videoProducer, this.bitmap, this.value);
    }
}
