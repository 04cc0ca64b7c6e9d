/*
 * Deferred rotation setting: run calls VideoProducer.handleSetRotation with the captured producer
 * and Rotation. It goes to the producer, unlike PendingRotationTask, which feeds RotationMonitor.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.base.util.Rotation;

public final class SetRotationTask implements Runnable {
    public final VideoProducer videoProducer;
    public final Rotation rotation;

    public SetRotationTask(VideoProducer videoProducer, Rotation rotation) {
        this.videoProducer = videoProducer;
        this.rotation = rotation;
    }

    public static Runnable create(VideoProducer videoProducer, Rotation rotation) {
        return new SetRotationTask(videoProducer, rotation);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetRotation(this.videoProducer, this.rotation);
    }
}
