/*
 * Runnable that forwards a DisplayTarget to VideoProducer.handleSetDisplayTarget when run. Only
 * the reference is stored, so changes made to that DisplayTarget object before the task runs are
 * seen by the handler.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.videobase.videobase.DisplayTarget;

public final class SetDisplayTargetTask implements Runnable {
    public final VideoProducer videoProducer;
    public final DisplayTarget displayTarget;

    public SetDisplayTargetTask(VideoProducer videoProducer, DisplayTarget displayTarget) {
        this.videoProducer = videoProducer;
        this.displayTarget = displayTarget;
    }

    public static Runnable create(VideoProducer videoProducer, DisplayTarget displayTarget) {
        return new SetDisplayTargetTask(videoProducer, displayTarget);
    }

    @Override
    public final void run() {
        VideoProducer.handleSetDisplayTarget(this.videoProducer, this.displayTarget);
    }
}
