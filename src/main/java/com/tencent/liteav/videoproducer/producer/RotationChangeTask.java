/*
 * Carries a sensor-derived rotation from RotationMonitor.onOrientationChanged to the main-looper
 * handler; run calls applyDeviceRotation, which updates the device rotation and notifies only when
 * the value differs from the stored one.
 */
package com.tencent.liteav.videoproducer.producer;

import com.tencent.liteav.base.util.Rotation;

public final class RotationChangeTask implements Runnable {
    public final RotationMonitor rotationMonitor;
    public final Rotation rotation;

    public RotationChangeTask(RotationMonitor rotationMonitor, Rotation rotation) {
        this.rotationMonitor = rotationMonitor;
        this.rotation = rotation;
    }

    public static Runnable create(RotationMonitor rotationMonitor, Rotation rotation) {
        return new RotationChangeTask(rotationMonitor, rotation);
    }

    @Override
    public final void run() {
        RotationMonitor.applyDeviceRotation(this.rotationMonitor, this.rotation);
    }
}
