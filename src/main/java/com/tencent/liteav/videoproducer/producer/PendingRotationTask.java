/*
 * Runnable posted by RotationMonitor.postRotation; when run it stores the given rotation as the
 * monitor's pending override and notifies the listener, so the change happens on the monitor's
 * main-looper handler.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.base.util.Rotation;

public final class PendingRotationTask implements Runnable {
    public final RotationMonitor rotationMonitor;
    public final Rotation rotation;

    public PendingRotationTask(RotationMonitor rotationMonitor, Rotation rotation) {
        this.rotationMonitor = rotationMonitor;
        this.rotation = rotation;
    }

    public static Runnable create(RotationMonitor rotationMonitor, Rotation rotation) {
        return new PendingRotationTask(rotationMonitor, rotation);
    }

    @Override
    public final void run() {
        RotationMonitor.applyPendingRotation(this.rotationMonitor, this.rotation);
    }
}
