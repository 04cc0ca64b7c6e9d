/*
 * Queues an encode-strategy change for one stream: create captures the stream type and strategy,
 * and run forwards them in that order to VideoProducer.handleSetEncodeStrategy. Here the stream
 * type comes before the value, the reverse of SetBitrateTask and SetFrameRateTask, so keep the
 * order straight when editing calls.
 */
package com.tencent.liteav.videoproducer.producer;


public final class SetEncodeStrategyTask implements Runnable {
    public final VideoProducer videoProducer;
    public final VideoProducerDef.StreamType streamType;
    public final VideoProducerDef.EncodeStrategy encodeStrategy;

    public SetEncodeStrategyTask(VideoProducer videoProducer, VideoProducerDef.StreamType streamType, VideoProducerDef.EncodeStrategy encodeStrategy) {
        this.videoProducer = videoProducer;
        this.streamType = streamType;
        this.encodeStrategy = encodeStrategy;
    }

    public static Runnable create(VideoProducer videoProducer, VideoProducerDef.StreamType streamType, VideoProducerDef.EncodeStrategy encodeStrategy) {
        return new SetEncodeStrategyTask(videoProducer, streamType, encodeStrategy);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetEncodeStrategy(this.videoProducer, this.streamType, this.encodeStrategy);
    }
}
