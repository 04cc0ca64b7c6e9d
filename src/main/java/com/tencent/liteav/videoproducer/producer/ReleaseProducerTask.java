/*
 * Deferred release request: run passes the captured producer to
 * VideoProducer.handleReleaseProducer, so the release can be queued instead of performed at the
 * call site.
 */
package com.tencent.liteav.videoproducer.producer;

public final class ReleaseProducerTask implements Runnable {
    public final VideoProducer videoProducer;

    public ReleaseProducerTask(VideoProducer videoProducer) {
        this.videoProducer = videoProducer;
    }

    public static Runnable create(VideoProducer videoProducer) {
        return new ReleaseProducerTask(videoProducer);
    }

    @Override
    public final void run() {
        VideoProducer.handleReleaseProducer(this.videoProducer);
    }
}
