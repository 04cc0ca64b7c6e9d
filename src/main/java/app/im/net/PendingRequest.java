/*
 * Tracks one outgoing packet until its reply arrives, either through a callback for asynchronous
 * sends or through a one-shot latch that sendAndWait blocks on. The reader thread sets the
 * response and releases the latch, while the writer's timer counts retries.
 */
package app.im.net;

import com.belralor.booking.im.internal.IMException;
import com.belralor.booking.im.internal.callback.IMCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PendingRequest {
    /**
     * Counted up once per tick by SocketWriter's timer. Once it reaches 3, the next tick drops the
     * request.
     */
    public volatile byte retryCount = 0;
    public CountDownLatch latch;
    public IMCallback callback;
    public Packet command;
    public String response;

    /**
     * No latch here, so awaitResponse returns at once and releaseWaiter does nothing.
     */
    public PendingRequest(Packet command, IMCallback callback) {
        this.command = command;
        this.callback = callback;
    }

    public PendingRequest(Packet command) {
        this.command = command;
        this.latch = new CountDownLatch(1);
    }

    public void incrementRetry() {
        retryCount++;
    }

    public void releaseWaiter() {
        if (latch != null) {
            latch.countDown();
        }
    }

    public IMCallback getCallback() {
        return callback;
    }

    public byte getRetryCount() {
        return retryCount;
    }

    public Packet getCommand() {
        return command;
    }

    public String awaitResponse() throws IMException {
        try {
            // Waits at most 5 seconds. On timeout, await's result is ignored and response stays
            // null unless a reply set it.
            if (latch != null)
                latch.await(5L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt(); // 恢复中断状态
            throw new IMException("interrupt exception.");
        }

        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * False for a plain send without a callback. Such requests never enter the pending map, so
     * their replies find nothing.
     */
    public boolean hasWaiter() {
        return latch != null || callback != null;
    }
}
