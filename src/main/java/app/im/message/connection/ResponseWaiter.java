/*
 * Pairs an outgoing packet with the way its reply is delivered: either a one-shot latch that a
 * caller blocks on for up to five seconds, or an asynchronous callback. A responder stores the
 * reply text with setMessage and then calls release to wake the waiter. The state byte is a
 * counter that callers may bump.
 */
package app.im.message.connection;

import com.belralor.booking.im.internal.IMException;
import com.belralor.booking.im.internal.callback.IMCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ResponseWaiter {
    public static ChangeQuickRedirect changeQuickRedirect;
    //是否有待处理消息
    public CountDownLatch latch;

    public IMCallback callback;
    //要发送的消息
    public Packet request;

    //消息
    public String message;

    public volatile byte state = 0;

    public ResponseWaiter(Packet request) {
        this.request = request;
        // Synchronous form: a latch with count 1 is opened by a single release.
        latch = new CountDownLatch(1);
    }

    public ResponseWaiter(Packet request, IMCallback callback) {
        this.request = request;
        // Callback form leaves latch null, so awaitMessage returns at once and release does
        // nothing.
        this.callback = callback;
    }

    //同步等待消息返回
    public String awaitMessage() throws IMException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17288, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The await result is ignored, so after five seconds without release this returns whatever
        // message holds, which is null if none was set.
        try {
            if (latch != null)
                latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into an IMException.
            Thread.currentThread().interrupt();
            throw new IMException("interrupt exception.");
        }
        return message;
    }

    public void setMessage(String str) {
        message = str;
    }

    //释放锁
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17289, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (latch != null)
            latch.countDown();
    }

    public boolean hasPending() {
        // True for both constructor forms unless a null callback was passed to the second.
        return latch != null || callback != null;
    }

    public IMCallback getCallback() {
        return callback;
    }

    public byte getState() {
        return state;
    }

    public void incrementState() {
        // A byte counter, so it wraps from 127 to -128.
        state += 1;
    }

    public Packet getRequest() {
        return request;
    }

}
