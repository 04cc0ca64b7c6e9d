/*
 * Carries a HomeOrientation setting to VideoProducer.handleSetHomeOrientation. create builds the
 * task and run makes the call, so whoever executes the Runnable decides when and on which thread
 * the orientation change is applied.
 */
package com.tencent.liteav.videoproducer.producer;

public final class SetHomeOrientationTask implements Runnable {
    public final VideoProducer videoProducer;
    public final VideoProducerDef.HomeOrientation homeOrientation;

    public SetHomeOrientationTask(VideoProducer videoProducer, VideoProducerDef.HomeOrientation homeOrientation) {
        this.videoProducer = videoProducer;
        this.homeOrientation = homeOrientation;
    }

    public static Runnable create(VideoProducer videoProducer, VideoProducerDef.HomeOrientation homeOrientation) {
        return new SetHomeOrientationTask(videoProducer, homeOrientation);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetHomeOrientation(this.videoProducer, this.homeOrientation);
    }
}
