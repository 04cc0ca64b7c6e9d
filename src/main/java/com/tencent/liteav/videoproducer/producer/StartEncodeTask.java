/*
 * Deferred start request for one stream: run calls VideoProducer.handleStartEncode with the
 * captured stream type. It carries no encode parameters or listener, unlike StartEncodingTask,
 * which supplies both.
 */
package com.tencent.liteav.videoproducer.producer;

public final class StartEncodeTask implements Runnable {
    public final VideoProducer videoProducer;
    public final VideoProducerDef.StreamType streamType;

    public StartEncodeTask(VideoProducer videoProducer, VideoProducerDef.StreamType streamType) {
        this.videoProducer = videoProducer;
        this.streamType = streamType;
    }

    public static Runnable create(VideoProducer videoProducer, VideoProducerDef.StreamType streamType) {
        return new StartEncodeTask(videoProducer, streamType);
    }

    @Override
    public final void run() {
        VideoProducer.handleStartEncode(this.videoProducer, this.streamType);
    }
}
