/*
 * Deferred frame-rate change: create captures a frame rate and a target stream type, and run
 * passes them unchanged to VideoProducer.handleSetFrameRate. Its shape matches SetBitrateTask,
 * with the number ahead of the stream type in every signature.
 */
package com.tencent.liteav.videoproducer.producer;

public final class SetFrameRateTask implements Runnable {
    public final VideoProducer videoProducer;
    public final int frameRate;
    public final VideoProducerDef.StreamType streamType;

    public SetFrameRateTask(VideoProducer videoProducer, int frameRate, VideoProducerDef.StreamType streamType) {
        this.videoProducer = videoProducer;
        this.frameRate = frameRate;
        this.streamType = streamType;
    }

    public static Runnable create(VideoProducer videoProducer, int frameRate, VideoProducerDef.StreamType streamType) {
        return new SetFrameRateTask(videoProducer, frameRate, streamType);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetFrameRate(this.videoProducer, this.frameRate, this.streamType);
    }
}
