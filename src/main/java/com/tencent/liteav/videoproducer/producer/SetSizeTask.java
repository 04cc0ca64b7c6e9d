/*
 * Runnable carrying a width and height, copied as ints when create is called; run passes them with
 * the producer to VideoProducer.handleSetSize. No stream type is involved, unlike
 * SetResolutionsTask.
 */
package com.tencent.liteav.videoproducer.producer;

public final class SetSizeTask implements Runnable {
    public final VideoProducer videoProducer;
    public final int width;
    public final int height;

    public SetSizeTask(VideoProducer videoProducer, int width, int height) {
        this.videoProducer = videoProducer;
        this.width = width;
        this.height = height;
    }

    public static Runnable create(VideoProducer videoProducer, int width, int height) {
        return new SetSizeTask(videoProducer, width, height);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetSize(this.videoProducer, this.width, this.height);
    }
}
