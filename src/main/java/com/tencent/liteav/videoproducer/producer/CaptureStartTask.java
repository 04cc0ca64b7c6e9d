/*
 * Deferred start-capture request: create packs the source type, camera capture mode and capture
 * parameters into a Runnable, and run hands all of them unchanged to
 * VideoProducer.handleStartCapture. The fields are final, so the values seen at run time are
 * exactly those given to create.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videoproducer.capture.CaptureSourceInterface;

public final class CaptureStartTask implements Runnable {
    public final VideoProducer videoProducer;
    public final VideoProducerDef.SourceType sourceType;
    public final VideoProducerDef.CameraCaptureMode cameraCaptureMode;
    public final CaptureSourceInterface.CaptureParams captureParams;

    public CaptureStartTask(VideoProducer videoProducer, VideoProducerDef.SourceType sourceType, VideoProducerDef.CameraCaptureMode cameraCaptureMode, CaptureSourceInterface.CaptureParams captureParams) {
        this.videoProducer = videoProducer;
        this.sourceType = sourceType;
        this.cameraCaptureMode = cameraCaptureMode;
        this.captureParams = captureParams;
    }

    /**
     * Returns the task typed as Runnable, so callers only need to queue it and never touch its
     * fields.
     */
    public static Runnable create(VideoProducer videoProducer, VideoProducerDef.SourceType sourceType, VideoProducerDef.CameraCaptureMode cameraCaptureMode, CaptureSourceInterface.CaptureParams captureParams) {
        return new CaptureStartTask(videoProducer, sourceType, cameraCaptureMode, captureParams);
    }

    @Override
    public final void run() {
        VideoProducer.handleStartCapture(this.videoProducer, this.sourceType, this.cameraCaptureMode, this.captureParams);
    }
}
