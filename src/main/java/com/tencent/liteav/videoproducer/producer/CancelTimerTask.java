/*
 * Runnable that stops and discards a RotationMonitor's timer when run; RotationMonitor.disable
 * posts it to the monitor's main-looper handler, so the timer is only touched there.
 */
package com.tencent.liteav.videoproducer.producer;

public final class CancelTimerTask implements Runnable {
    public final RotationMonitor rotationMonitor;

    public CancelTimerTask(RotationMonitor rotationMonitor) {
        this.rotationMonitor = rotationMonitor;
    }

    public static Runnable create(RotationMonitor rotationMonitor) {
        return new CancelTimerTask(rotationMonitor);
    }

    @Override
    public final void run() {
        RotationMonitor.cancelTimer(this.rotationMonitor);
    }
}
