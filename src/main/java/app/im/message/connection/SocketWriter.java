/*
 * Sends packets over one socket from a single writer thread and tracks the requests that await a
 * reply. Callers wrap a packet in a ResponseWaiter and queue it through send or sendSync. run
 * takes waiters from a bounded queue, registers those that report hasPending in pendingAcks under
 * the packet's sequence, and writes the frame. Replies are matched through takeAck, and
 * cleanupTask fails entries that stay unmatched too long. Failures go to the waiter's callback
 * with a negative code, or the waiter is released when it has no callback.
 */
package app.im.message.connection;

import android.util.SparseArray;

import app.xlog.AppLogger;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.im.internal.IMException;
import com.belralor.booking.im.internal.callback.IMCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@Instrumented
public class SocketWriter implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Number of cleanup ticks a pending waiter survives, counted through its state, before it
     * fails with a timeout.
     */
    public final int retryLimit = 3;
    /**
     * Both the first delay and the period of cleanupTask, in milliseconds.
     */
    public final long timeoutMillis = 2000L;

    public Thread writerThread;
    public Socket socket;
    /**
     * Holds up to 16 waiters; enqueue waits at most 300 ms for room.
     */
    public BlockingQueue<ResponseWaiter> sendQueue;

    /**
     * Holds waiters that await a reply, keyed by packet sequence. The writer thread, the timer
     * thread and takeAck callers all touch it, and every access locks on the map itself.
     */
    public SparseArray<ResponseWaiter> pendingAcks;

    public Timer timer;

    public SocketWriter(Socket socket) {
        this.socket = socket;
        this.sendQueue = new ArrayBlockingQueue<>(16);
        this.pendingAcks = new SparseArray<>();
        this.writerThread = new Thread(this);

        timer = new Timer();
        // cleanupTask is an instance field initializer, which Java runs before this constructor
        // body, so it is already set here even though it is declared further down.
        timer.schedule(cleanupTask, timeoutMillis, timeoutMillis);
    }

    /**
     * 同步发送消息
     */
    public String sendSync(Packet request) throws IMException {
        ChangeQuickRedirect changeQuickRedirect = SocketWriter.changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 17298,
                new Class[]{Packet.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ResponseWaiter waiter = new ResponseWaiter(request);
        enqueue(waiter);
        return waiter.awaitMessage();
    }

    public void run() {
        ChangeQuickRedirect changeQuickRedirect = SocketWriter.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17302,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            OutputStream outputStream = socket.getOutputStream();

            // Socket.isConnected stays true once the socket has connected, even after it is
            // closed. The loop therefore normally ends through an exception, such as the
            // InterruptedException that take throws when close interrupts the thread.
            while (socket.isConnected()) {
                ResponseWaiter waiter;
                waiter = sendQueue.take();
                if (waiter != null) {
                    IMCallback callback = waiter.getCallback();
                    Packet request = waiter.getRequest();

                    byte[] bytes = request.toBytes();
                    // toBytes adds 13 header bytes, so a body longer than 1,048,563 bytes is
                    // refused here and never written.
                    if (bytes.length > Packet.MAX_SIZE) {
                        if (callback != null) {
                            notifyError(callback, -4, "package is too large");
                        } else {
                            waiter.release();
                        }
                        continue;
                    }
                    try {
                        // The waiter is registered before the write, so a reply that arrives right
                        // after the write already finds its entry through takeAck.
                        if (waiter.hasPending()) {
                            synchronized (pendingAcks) {
                                pendingAcks.put(request.getSequence(), waiter);
                            }
                        }
                        outputStream.write(bytes);
                        outputStream.flush();
                    } catch (IOException e) {
                        // A failed write removes the entry so that cleanupTask does not report a
                        // timeout on top of the send error.
                        synchronized (pendingAcks) {
                            pendingAcks.remove(request.getSequence());
                        }
                        if (request != null) {
                            AppLogger.infoBlank("socket send error, type = " + request.getCommand());
                        }
                        if (callback != null) {
                            notifyError(callback, -2, "send failed.");
                        } else {
                            waiter.release();
                        }
                    }
                }
            }

        } catch (Exception e) {
            AppLogger.infoBlank("socket send error");
        }
    }

    /**
     * The constructor only creates writerThread, and run is the only consumer of sendQueue.
     * Without this call, enqueue starts failing once 16 waiters are queued.
     */
    public void start() {
        ChangeQuickRedirect changeQuickRedirect = SocketWriter.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17295,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if ((writerThread instanceof Thread)) {
            AsynchronousInstrumentation.threadStart(writerThread);
        } else {
            writerThread.start();
        }
    }

    public void send(Packet request, IMCallback callback) throws IMException {
        ChangeQuickRedirect changeQuickRedirect = SocketWriter.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 17296,
                new Class[]{Packet.class, IMCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ResponseWaiter waiter = new ResponseWaiter(request, callback);
        enqueue(waiter);
    }

    public void close() {
        ChangeQuickRedirect changeQuickRedirect = SocketWriter.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17303,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops further cleanup ticks; entries still in pendingAcks are left as they are.
        cleanupTask.cancel();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        try {
            if (socket != null && socket.isConnected() && socket.getOutputStream() != null) {
                socket.getOutputStream().close();
            }

            if (writerThread != null && writerThread.isAlive()) {
                // Interrupting wakes the thread from sendQueue.take, and the exception this raises
                // ends run.
                writerThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步发送消息
     */
    public void send(Packet request) throws IMException {
        ChangeQuickRedirect changeQuickRedirect = SocketWriter.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 17297,
                new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        send(request, null);
    }

    /**
     * Gets and removes the entry in one locked step, so a reply for a sequence is handed out only
     * once and cleanupTask cannot fail that entry afterwards. An unknown sequence returns null.
     */
    public ResponseWaiter takeAck(int seq) {
        ChangeQuickRedirect changeQuickRedirect = SocketWriter.changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(seq)}, this, changeQuickRedirect, false,
                17299, new Class[]{Integer.TYPE}, ResponseWaiter.class);
        if (result.isSupported) {
            return (ResponseWaiter) result.result;
        }
        synchronized (pendingAcks) {
            ResponseWaiter waiter = pendingAcks.get(seq);
            pendingAcks.remove(seq);
            return waiter;
        }
    }

    private void enqueue(ResponseWaiter waiter) {
        ChangeQuickRedirect changeQuickRedirect = SocketWriter.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{waiter}, this, changeQuickRedirect, false, 17300,
                new Class[]{ResponseWaiter.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // If the queue is still full after the 300 ms wait, the request fails at once with
            // code -5.
            if ((sendQueue.offer(waiter, 300, TimeUnit.MILLISECONDS) == false) && (waiter != null)) {
                if (waiter.getCallback() != null) {
                    notifyError(waiter.getCallback(), -5, "client occurs internal error.");
                } else {
                    waiter.release();
                }
            }
        } catch (Exception e) {
            if ((waiter != null) && (waiter.getCallback() != null)) {
                notifyError(waiter.getCallback(), -5, "client occurs internal error.");
            }
        }
    }

    private void notifyError(IMCallback callback, int code, String message) {
        ChangeQuickRedirect changeQuickRedirect = SocketWriter.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{callback, new Integer(code), message}, this, changeQuickRedirect, false, 17301,
                new Class[]{IMCallback.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every error reported through here carries sequence 0 rather than the request's own
        // sequence.
        callback.onError(2, 0, new IMException(code, message));
    }

    public TimerTask cleanupTask = new TimerTask() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17304,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            synchronized (pendingAcks) {
                // Walks backwards so that removeAt(i) shifts only entries that have already been
                // visited.
                for (int i = pendingAcks.size() - 1; i >= 0; i--) {
                    ResponseWaiter waiter = pendingAcks.valueAt(i);
                    if (waiter != null) {
                        // Each tick raises a waiter's state until it reaches retryLimit, and the
                        // next tick after that fails it. With 2000 ms ticks, a waiter at state 0
                        // is raised on three ticks and failed on the fourth, between 6 and 8
                        // seconds after it was registered.
                        if (waiter.getState() < retryLimit) {
                            waiter.incrementState();
                        } else {
                            // 超过重试次数
                            if (waiter.getCallback() != null) {
                                waiter.getCallback().onError(
                                        2,
                                        pendingAcks.keyAt(i),
                                        new IMException(-1, "timeout"));
                            } else {
                                waiter.release();
                            }
                            pendingAcks.removeAt(i);
                        }
                    }
                }
            }
        }
    };
}
