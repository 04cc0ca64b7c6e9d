/*
 * Runnable that, when run, calls VideoProducer.handleProducerTask for the producer captured at
 * creation; it holds no other state.
 */
package com.tencent.liteav.videoproducer.producer;

public final class ProducerTask implements Runnable {
    public final VideoProducer videoProducer;

    public ProducerTask(VideoProducer videoProducer) {
        this.videoProducer = videoProducer;
    }

    public static Runnable create(VideoProducer videoProducer) {
        return new ProducerTask(videoProducer);
    }

    @Override
    public final void run() {
        VideoProducer.handleProducerTask(this.videoProducer);
    }
}
