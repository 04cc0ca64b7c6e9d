/*
 * Deferred encoder start that also supplies settings and an output receiver: create captures the
 * stream type, a VideoEncodeParams object and a VideoEncoderDataListener, and run passes all three
 * to VideoProducer.handleStartEncoding. The params and listener are stored by reference, so
 * whatever state they hold when the task executes is what the handler sees.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.encoder.VideoEncodeParams;

public final class StartEncodingTask implements Runnable {
    public final VideoProducer videoProducer;
    public final VideoProducerDef.StreamType streamType;
    public final VideoEncodeParams videoEncodeParams;
    /**
     * Forwarded as given; this class does not check it for null.
     */
    public final VideoProducerDef.VideoEncoderDataListener videoEncoderDataListener;

    public StartEncodingTask(VideoProducer videoProducer, VideoProducerDef.StreamType streamType, VideoEncodeParams videoEncodeParams, VideoProducerDef.VideoEncoderDataListener videoEncoderDataListener) {
        this.videoProducer = videoProducer;
        this.streamType = streamType;
        this.videoEncodeParams = videoEncodeParams;
        this.videoEncoderDataListener = videoEncoderDataListener;
    }

    public static Runnable create(VideoProducer videoProducer, VideoProducerDef.StreamType streamType, VideoEncodeParams videoEncodeParams, VideoProducerDef.VideoEncoderDataListener videoEncoderDataListener) {
        return new StartEncodingTask(videoProducer, streamType, videoEncodeParams, videoEncoderDataListener);
    }

    @Override
    public final void run() {
        VideoProducer.handleStartEncoding(this.videoProducer, this.streamType, this.videoEncodeParams, this.videoEncoderDataListener);
    }
}
