/*
 * Writes queued packets onto the socket from its own thread and keeps the requests that await
 * replies in a map keyed by opSeq. send and sendAndWait wrap packets in PendingRequest and queue
 * them. The writer thread registers each request that has a callback or latch before writing it,
 * the reader side claims it with takePending, and a timer removes entries left unanswered.
 * Callbacks receive IMException codes: -5 for a full queue, -4 for a frame too large, -2 for a
 * failed write, and -1 for a timeout. In the -4 and -2 cases, a latch waiter is released instead.
 */
package app.im.net;

import android.util.SparseArray;

import app.report.AppLogger;
import com.belralor.booking.im.internal.IMException;
import com.belralor.booking.im.internal.callback.IMCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class SocketWriter implements Runnable {
    public Socket socket;
    /**
     * Holds at most 16 entries; enqueue waits up to 300 ms for room.
     */
    public BlockingQueue<PendingRequest> sendQueue;
    /**
     * Guarded by synchronizing on the map itself. It is shared by the writer thread, the timer
     * thread and reply lookups from the reader thread.
     */
    public SparseArray<PendingRequest> pendingRequests;
    public Thread writerThread;
    public TimerTask timeoutTask;
    public Timer timer;
    public final int maxRetries;
    public final long timeoutMillis;

    public SocketWriter(Socket socket) {
        this.maxRetries = 3;
        this.timeoutMillis = 2000L;
        // Fires every 2000 ms, starting 2 s after construction. The retry counter only counts
        // ticks and nothing is resent. A request registered just before a tick counts 1, 2, 3 over
        // three ticks and is removed on the fourth, so it times out after about 6 to 8 seconds.
        this.timeoutTask = new TimerTask() {
            public void run() {
                synchronized(pendingRequests) {
                    // Walking backwards lets removeAt drop the current entry without shifting the
                    // entries still to visit.
                    for(int i = pendingRequests.size() - 1; i >= 0; --i) {
                        PendingRequest request = pendingRequests.valueAt(i);
                        if (request != null) {
                            if ((int)request.getRetryCount() < 3) {
                                request.incrementRetry();
                            } else {
                                if (request.getCallback() != null) {
                                    // keyAt gives the opSeq, so the callback learns which send
                                    // timed out. A latch waiter is not released here; its own
                                    // 5-second wait ends it.
                                    request.getCallback().onError(2, pendingRequests.keyAt(i), new IMException(-1, "timeout"));
                                }

                                pendingRequests.removeAt(i);
                            }
                        }
                    }

                }
            }
        };
        this.socket = socket;
        this.sendQueue = new ArrayBlockingQueue<>(16);
        this.pendingRequests = new SparseArray<>();
        this.writerThread = new Thread(this);
        this.timer = new Timer();
        this.timer.schedule(this.timeoutTask, 2000L, 2000L);
    }

    public final void notifyError(IMCallback callback, int errCode, String errMsg) {
        // The sequence is always reported as 0 here.
        callback.onError(2, 0, new IMException(errCode, errMsg));
    }

    public PendingRequest takePending(int seq) {
        // Lookup and removal happen under one lock, so each reply claims a request at most once; a
        // second reply with the same opSeq gets null.
        synchronized(pendingRequests) {
            PendingRequest pendingRequest = pendingRequests.get(seq);
            pendingRequests.remove(seq);
            return pendingRequest;
        }
    }

    public void send(Packet command) throws IMException {
        this.send(command, null);
    }

    public void send(Packet command, IMCallback callback) throws IMException {
        PendingRequest pendingRequest = new PendingRequest(command, callback);
        this.enqueue(pendingRequest);
    }

    /**
     * Blocks the caller for up to 5 seconds, and may return null on a timeout or failure.
     */
    public String sendAndWait(Packet command) throws IMException {
        PendingRequest pendingRequest = new PendingRequest(command);
        this.enqueue(pendingRequest);
        return pendingRequest.awaitResponse();
    }

    public void start() {
        this.writerThread.start();
    }

    public void close3() {
        this.timeoutTask.cancel();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        try {
            // Closing the output stream closes the socket. The interrupt below wakes the writer
            // thread if it is blocked in take.
            if (this.socket != null && this.socket.isConnected() && this.socket.getOutputStream() != null) {
                this.socket.getOutputStream().close();
            }

            if (this.writerThread != null && this.writerThread.isAlive()) {
                this.writerThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void enqueue(PendingRequest wrapper) {
        try {
            // A request is dropped only if offer times out. Without a callback it vanishes
            // silently, and a latch waiter then waits out its 5 seconds.
            if (!this.sendQueue.offer(wrapper, 300L, TimeUnit.MILLISECONDS) && wrapper != null && wrapper.getCallback() != null) {
                this.notifyError(wrapper.getCallback(), -5, "client occurs internal error.");
            }
        } catch (Exception e) {
            if (wrapper != null && wrapper.getCallback() != null) {
                this.notifyError(wrapper.getCallback(), -5, "client occurs internal error.");
            }
        }

    }

    public void run() {
        try {
            OutputStream os = socket.getOutputStream();

            // take blocks while the queue is empty. An interrupt from close3 throws out of the
            // loop into the outer catch.
            while(socket.isConnected()) {
                PendingRequest wrapper = sendQueue.take();
                if (wrapper != null) {
                    IMCallback callback = wrapper.getCallback();
                    Packet command = wrapper.getCommand();
                    byte[] bytes = command.toBytes();

                    // The limit is checked against the whole frame, length field and header
                    // included, so the largest body that passes is MAX_BODY_SIZE minus 13 bytes.
                    if (bytes.length > Packet.MAX_BODY_SIZE) {
                        if (callback != null) {
                            notifyError(callback, -4, "package is too large");
                        } else {
                            wrapper.releaseWaiter();
                        }
                        continue;
                    }

                    try {
                        // Registered before writing, so a reply the reader receives right after
                        // the write already finds its request.
                        if (wrapper.hasWaiter()) {
                            synchronized (pendingRequests) {
                                pendingRequests.put(command.getOpSeq(), wrapper);
                            }
                        }
                        os.write(bytes);
                        os.flush();
                    } catch (IOException e) {
                        synchronized (pendingRequests) {
                            // Removed here so the timer does not also report this failure as a
                            // timeout.
                            pendingRequests.remove(command.getOpSeq());
                        }
                        AppLogger.instance.logIm("socket send error, type = " + command.getType());
                        if (callback != null) {
                            notifyError(callback, -2, "send failed.");
                        } else {
                            wrapper.releaseWaiter();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.instance.logIm("socket send error");
        }
    }
}
