/*
 * Tracks two rotations and reports both to a RotationListener: the device's physical rotation,
 * taken from the orientation sensor, and the screen's display rotation, polled by a timer. Sensor
 * callbacks, enable and disable do no work directly; they post small task objects to a main-looper
 * handler, so the rotation fields and the timer change on that one thread. enable starts the
 * polling timer and disable stops it, and every detected change ends in notifyRotation. A rotation
 * posted through postRotation overrides the sensor value in what the listener receives.
 */
package com.tencent.liteav.videoproducer.producer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.OrientationEventListener;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tencent.liteav.base.util.HandlerTimer;
import com.tencent.liteav.base.util.Rotation;
import com.tencent.liteav.base.util.SystemUtil;

// 监听设备方向与屏幕旋转角度的变化
@Instrumented
public final class RotationMonitor extends OrientationEventListener implements HandlerTimer.TimeoutListener {
    /**
     * Equals the platform's OrientationEventListener.ORIENTATION_UNKNOWN.
     */
    private static final int ORIENTATION_UNKNOWN = -1;
    /**
     * Main-looper handler; all posted tasks run here and the timer is built on its looper, so
     * rotation fields change on one thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final RotationListener listener;
    /**
     * Written by applyPendingRotation; when non-null it replaces deviceRotation in every
     * notification.
     */
    public Rotation pendingRotation;
    /**
     * Non-null only while polling; the null checks in startTimer and cancelTimer keep at most one
     * timer alive.
     */
    public HandlerTimer timer;
    public Rotation deviceRotation;
    public Rotation displayRotation;

    public interface RotationListener {
        void onRotationChanged(Rotation deviceRotation, Rotation displayRotation);
    }

    public RotationMonitor(Context context, RotationListener listener) {
        super(context);
        this.listener = listener;
    }

    public static void cancelTimer(RotationMonitor monitor) {
        if (monitor.timer != null) {
            monitor.timer.stop();
            monitor.timer = null;
        }
    }

    public static void startTimer(RotationMonitor monitor) {
        if (monitor.timer == null) {
            monitor.timer = new HandlerTimer(monitor.handler.getLooper(), monitor);
            monitor.timer.start(0, 1000);
        }
    }

    @Override
    public synchronized void disable() {
        super.disable();
        final Handler handler = this.handler;
        Runnable runnable = CancelTimerTask.create(this);
        if (!(handler instanceof Handler)) {
            handler.post(runnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, runnable);
        }
    }

    @Override
    public synchronized void enable() {
        super.enable();
        final Handler handler = this.handler;
        // The timer start is posted, like the stop in disable, so the two run on the main looper
        // in the order enable and disable were called.
        Runnable runnable = StartTimerTask.create(this);
        if (!(handler instanceof Handler)) {
            handler.post(runnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, runnable);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Without this return, -1 would fall through to the NORMAL branch below and report a false
        // rotation.
        if (orientation == ORIENTATION_UNKNOWN) return;

        // 将传感器角度映射为最接近的旋转方向
        Rotation rotation = (orientation > 45) ?
                (orientation <= 135) ? Rotation.ROTATION_90 :
                        (orientation <= 225) ? Rotation.ROTATION_180 :
                                (orientation <= 315) ? Rotation.ROTATION_270 :
                                        Rotation.NORMAL
                : Rotation.NORMAL;

        // Examples: 100 gives ROTATION_90, 200 gives ROTATION_180, 350 or 30 give NORMAL. The
        // value is posted rather than stored here so field writes stay on the handler.
        final Handler handler = this.handler;
        Runnable runnable = RotationChangeTask.create(this, rotation);
        if (!(handler instanceof Handler)) {
            handler.post(runnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, runnable);
        }
    }

    // 定时检查屏幕旋转角度
    @Override
    public void onTimeout() {
        Rotation newDisplayRotation = Rotation.fromDegree(SystemUtil.getDisplayRotationDegree());
        // Only a changed display rotation leads to a notification.
        if (this.displayRotation == newDisplayRotation) return;

        this.displayRotation = newDisplayRotation;
        // With no sensor value yet, device rotation is inferred as the opposite of the display
        // rotation: display ROTATION_90 gives ROTATION_270, ROTATION_180 stays ROTATION_180, null
        // gives NORMAL.
        if (this.deviceRotation == null) {
            this.deviceRotation = (newDisplayRotation != null) ?
                    switch (newDisplayRotation) {
                        case ROTATION_90 -> Rotation.ROTATION_270;
                        case ROTATION_180 -> Rotation.ROTATION_180;
                        case ROTATION_270 -> Rotation.ROTATION_90;
                        default -> Rotation.NORMAL; // 处理 NORMAL 情况
                    }
                    : Rotation.NORMAL;
        }
        notifyRotation();
    }

    /**
     * Passing null clears the override, so the sensor rotation is reported again.
     */
    public static void applyPendingRotation(RotationMonitor monitor, Rotation rotation) {
        monitor.pendingRotation = rotation;
        monitor.notifyRotation();
    }

    public void postRotation(Rotation rotation) {
        final Handler handler = this.handler;
        Runnable runnable = PendingRotationTask.create(this, rotation);
        if (!(handler instanceof Handler)) {
            handler.post(runnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, runnable);
        }
    }

    /**
     * An unchanged device rotation is ignored; otherwise the display rotation is re-read so both
     * reported values are current.
     */
    public static void applyDeviceRotation(RotationMonitor monitor, Rotation rotation) {
        if (monitor.deviceRotation != rotation) {
            monitor.deviceRotation = rotation;
            monitor.displayRotation = Rotation.fromDegree(SystemUtil.getDisplayRotationDegree());
            monitor.notifyRotation();
        }
    }

    /**
     * Reached only from onTimeout and tasks posted to the handler; the pending rotation wins over
     * the sensor value.
     */
    private void notifyRotation() {
        Rotation finalDeviceRotation =
                (this.pendingRotation == null) ? this.deviceRotation : this.pendingRotation;
        // 空引用安全检查
        if (this.listener != null) {
            this.listener.onRotationChanged(finalDeviceRotation, this.displayRotation);
        }
    }
}
