/*
 * Runnable that passes a stream type with an explicit width and height to
 * VideoProducer.handleSetResolutions. Unlike SetResolutionTask, which carries a VideoEncodeParams
 * object and a mode, this one takes two plain ints fixed at creation.
 */
package com.tencent.liteav.videoproducer.producer;

public final class SetResolutionsTask implements Runnable {
    public final VideoProducer videoProducer;
    public final VideoProducerDef.StreamType streamType;
    public final int width;
    public final int height;

    public SetResolutionsTask(VideoProducer videoProducer, VideoProducerDef.StreamType streamType, int width, int height) {
        this.videoProducer = videoProducer;
        this.streamType = streamType;
        this.width = width;
        this.height = height;
    }

    public static Runnable create(VideoProducer videoProducer, VideoProducerDef.StreamType streamType, int width, int height) {
        return new SetResolutionsTask(videoProducer, streamType, width, height);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetResolutions(this.videoProducer, this.streamType, this.width, this.height);
    }
}
