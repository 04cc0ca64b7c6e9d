/*
 * Runnable that, when run, calls VideoProducer.handleStopEncode for the captured producer; unlike
 * StartEncodeTask it names no stream type.
 */
package com.tencent.liteav.videoproducer.producer;

public final class StopEncodeTask implements Runnable {
    public final VideoProducer videoProducer;

    public StopEncodeTask(VideoProducer videoProducer) {
        this.videoProducer = videoProducer;
    }

    public static Runnable create(VideoProducer videoProducer) {
        return new StopEncodeTask(videoProducer);
    }

    @Override
    public final void run() {
        VideoProducer.handleStopEncode(this.videoProducer);
    }
}
