/*
 * Runnable holding a GSensorMode value; run hands it with the captured producer to
 * VideoProducer.handleSetGSensorMode, so the mode change takes effect when the task is executed
 * rather than when it is created.
 */
package com.tencent.liteav.videoproducer.producer;

public final class SetGSensorModeTask implements Runnable {
    public final VideoProducer videoProducer;
    public final VideoProducerDef.GSensorMode gSensorMode;

    public SetGSensorModeTask(VideoProducer videoProducer, VideoProducerDef.GSensorMode gSensorMode) {
        this.videoProducer = videoProducer;
        this.gSensorMode = gSensorMode;
    }

    public static Runnable create(VideoProducer videoProducer, VideoProducerDef.GSensorMode gSensorMode) {
        return new SetGSensorModeTask(videoProducer, gSensorMode);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetGSensorMode(this.videoProducer, this.gSensorMode);
    }
}
