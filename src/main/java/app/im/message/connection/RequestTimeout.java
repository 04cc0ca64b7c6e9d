/*
 * Tracks one request with its own Timer and reports a failure to the request's callback if the
 * request is not stopped within 8000 ms. The constructor starts the countdown at once. stop
 * cancels it silently, and fail cancels it and reports error -3 straight away. If the time runs
 * out, the task reports the same error and then passes this object to the TimeoutListener.
 */
package app.im.message.connection;

import com.belralor.booking.im.internal.IMException;
import com.belralor.booking.im.internal.callback.IMCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

public class RequestTimeout {
    public interface TimeoutListener {
        void onTimeout(RequestTimeout obj);
    }

    public Timer timer;
    public Packet packet = null;
    public IMCallback callback = null;
    public TimeoutListener listener = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    public Packet getPacket() {
        return packet;
    }

    public IMCallback getCallback() {
        return callback;
    }

    public RequestTimeout(Packet packet, IMCallback callback, TimeoutListener listener) {
        timer = new Timer();
        this.packet = packet;
        this.callback = callback;
        this.listener = listener;

        // One-shot task that runs once, 8000 ms after construction, unless the timer is cancelled
        // first.
        timer.schedule(new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17308,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Reports error -3 under the packet's sequence, so a non-null callback needs a
                // non-null packet.
                if (RequestTimeout.this.callback != null) {
                    RequestTimeout.this.callback.onError(2, RequestTimeout.this.packet.getSequence(), new IMException(-3, "connection not exist."));
                }

                if (RequestTimeout.this.listener != null) {
                    RequestTimeout.this.listener.onTimeout(RequestTimeout.this);
                }
            }
        }, 8000);
    }

    /**
     * Timer.cancel discards the scheduled task, but a run that is already in progress is not
     * interrupted.
     */
    public void cancelTimer() {
        ChangeQuickRedirect changeQuickRedirect = RequestTimeout.changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17307,
                new Class[0], Void.TYPE).isSupported) {
            timer.cancel();
            timer = null;
        }
    }

    public void fail() {
        ChangeQuickRedirect changeQuickRedirect = RequestTimeout.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17306,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling first means the scheduled task will not report the error a second time later,
        // unless it is already running.
        cancelTimer();
        if (callback != null) {
            callback.onError(
                    2,
                    packet.getSequence(),
                    new IMException(-3, "connection not exist."));
        }
    }

    /**
     * Ends the countdown without calling either the callback or the listener.
     */
    public void stop() {
        ChangeQuickRedirect changeQuickRedirect = RequestTimeout.changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17305,
                new Class[0], Void.TYPE).isSupported) {
            cancelTimer();
        }
    }

}
