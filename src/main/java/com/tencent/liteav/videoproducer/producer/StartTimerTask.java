/*
 * Posted by RotationMonitor.enable; run calls startTimer, which creates the display-polling timer
 * only if none exists, so repeated enable calls are harmless.
 */
package com.tencent.liteav.videoproducer.producer;

public final class StartTimerTask implements Runnable {
    public final RotationMonitor rotationMonitor;

    public StartTimerTask(RotationMonitor rotationMonitor) {
        this.rotationMonitor = rotationMonitor;
    }

    public static Runnable create(RotationMonitor rotationMonitor) {
        return new StartTimerTask(rotationMonitor);
    }

    @Override
    public final void run() {
        RotationMonitor.startTimer(this.rotationMonitor);
    }
}
