/*
 * Defers an identifier update: run calls VideoProducer.handleSetSourceId with the captured
 * producer and String, which the task stores without checking, so a null id reaches the handler as
 * is.
 */
package com.tencent.liteav.videoproducer.producer;

public final class SetSourceIdTask implements Runnable {
    public final VideoProducer videoProducer;
    public final String sourceId;

    public SetSourceIdTask(VideoProducer videoProducer, String sourceId) {
        this.videoProducer = videoProducer;
        this.sourceId = sourceId;
    }

    public static Runnable create(VideoProducer videoProducer, String sourceId) {
        return new SetSourceIdTask(videoProducer, sourceId);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetSourceId(this.videoProducer, this.sourceId);
    }
}
