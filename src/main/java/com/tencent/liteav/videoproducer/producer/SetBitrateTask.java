/*
 * Deferred bitrate change: the task captures a bitrate and the stream it applies to, and run
 * forwards both to VideoProducer.handleSetBitrate. The int is copied at creation, so later changes
 * by the caller do not affect a queued task.
 */
package com.tencent.liteav.videoproducer.producer;

public final class SetBitrateTask implements Runnable {
    public final VideoProducer videoProducer;
    public final int bitrate;
    public final VideoProducerDef.StreamType streamType;

    public SetBitrateTask(VideoProducer videoProducer, int bitrate, VideoProducerDef.StreamType streamType) {
        this.videoProducer = videoProducer;
        this.bitrate = bitrate;
        this.streamType = streamType;
    }

    public static Runnable create(VideoProducer videoProducer, int bitrate, VideoProducerDef.StreamType streamType) {
        return new SetBitrateTask(videoProducer, bitrate, streamType);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetBitrate(this.videoProducer, this.bitrate, this.streamType);
    }
}
