/*
 * Deferred resolution change for one stream: create captures the stream type, a VideoEncodeParams
 * object and a ResolutionMode, and run forwards all three to VideoProducer.handleSetResolution.
 * The params object is held by reference, so edits to it before the task runs reach the handler.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.encoder.VideoEncodeParams;

public final class SetResolutionTask implements Runnable {
    public final VideoProducer videoProducer;
    public final VideoProducerDef.StreamType streamType;
    /**
     * Shared with the caller, not copied by this class.
     */
    public final VideoEncodeParams videoEncodeParams;
    public final VideoProducerDef.ResolutionMode resolutionMode;

    public SetResolutionTask(VideoProducer videoProducer, VideoProducerDef.StreamType streamType, VideoEncodeParams videoEncodeParams, VideoProducerDef.ResolutionMode resolutionMode) {
        this.videoProducer = videoProducer;
        this.streamType = streamType;
        this.videoEncodeParams = videoEncodeParams;
        this.resolutionMode = resolutionMode;
    }

    public static Runnable create(VideoProducer videoProducer, VideoProducerDef.StreamType streamType, VideoEncodeParams videoEncodeParams, VideoProducerDef.ResolutionMode resolutionMode) {
        return new SetResolutionTask(videoProducer, streamType, videoEncodeParams, resolutionMode);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetResolution(this.videoProducer, this.streamType, this.videoEncodeParams, this.resolutionMode);
    }
}
