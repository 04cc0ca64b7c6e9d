/*
 * Runnable that starts the captured producer by calling VideoProducer.handleStartProducer when
 * run; it pairs with StopProducerTask, which calls handleStopProducer.
 */
package com.tencent.liteav.videoproducer.producer;

public final class StartProducerTask implements Runnable {
    public final VideoProducer videoProducer;

    public StartProducerTask(VideoProducer videoProducer) {
        this.videoProducer = videoProducer;
    }

    public static Runnable create(VideoProducer videoProducer) {
        return new StartProducerTask(videoProducer);
    }

    @Override
    public final void run() {
        VideoProducer.handleStartProducer(this.videoProducer);
    }
}
