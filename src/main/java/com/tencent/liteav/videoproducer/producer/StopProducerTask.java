/*
 * Deferred stop request: run forwards the captured producer to VideoProducer.handleStopProducer,
 * the counterpart of the call made by StartProducerTask.
 */
package com.tencent.liteav.videoproducer.producer;

public final class StopProducerTask implements Runnable {
    public final VideoProducer videoProducer;

    public StopProducerTask(VideoProducer videoProducer) {
        this.videoProducer = videoProducer;
    }

    public static Runnable create(VideoProducer videoProducer) {
        return new StopProducerTask(videoProducer);
    }

    @Override
    public final void run() {
        VideoProducer.handleStopProducer(this.videoProducer);
    }
}
