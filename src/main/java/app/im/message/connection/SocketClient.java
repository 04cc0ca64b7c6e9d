/*
 * Manages one TCP connection to the IM server. connect opens the socket, starts a writer and a
 * reader thread, authenticates synchronously and, on success, starts a periodic heartbeat.
 * Requests sent while connect is running are queued as RequestTimeout entries; when the attempt
 * ends they are either resent or failed. The reader's done callback triggers disconnect, which
 * stops the heartbeat, closes the streams and socket, and fails any still-queued requests. Connect
 * runs under lock, while the request queue is guarded by this object's own monitor.
 */
package app.im.message.connection;

import android.text.TextUtils;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.belralor.booking.im.internal.IMException;
import com.belralor.booking.im.internal.callback.IMCallback;
import com.belralor.booking.im.internal.command.Auth;
import com.belralor.booking.im.internal.command.AuthAck;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import common.util.DebugLog;
import app.net.im.callback.ImDoneCallback;
import app.net.im.callback.ImSendCallback;
import app.net.im.client.ImClient;
import app.net.im.client.ImPacketWriter;
import app.xlog.AppLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class SocketClient implements ImClient, RequestTimeout.TimeoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    //socket
    public Socket socket;
    //socket读
    public SocketReader reader;
    //socket写
    public SocketWriter codec;
    //连接选项
    public ConnectOptions options;
    //Socket事件监听
    public IMCallback callback;
    //消息解析
    public ImPacketWriter dispatcher;
    //message handler
    public SyncKeyStore messageHandler;

    /**
     * Serialises connect calls. It is separate from the monitor on this, which guards
     * pendingRequests.
     */
    public Object lock = new Object();

    /**
     * Set only after a successful auth and checked by isConnected, so an open socket that is not
     * yet authenticated counts as disconnected.
     */
    public volatile boolean connected = false;

    /**
     * Marks the window in which sendWithCallback queues requests instead of failing them.
     */
    public volatile boolean connecting = false;

    /**
     * Created lazily on the first queued request. Flushing reads it from index 0, while disconnect
     * pops from the top.
     */
    public Stack<RequestTimeout> pendingRequests = null;

    /**
     * constructor
     */
    public SocketClient(ConnectOptions config, IMCallback callback, ImSendCallback sendCallback) {
        this.options = config;
        this.callback = callback;
        // The same SyncKeyStore instance is handed to the MessageHandler and also kept here for
        // sendText.
        this.messageHandler = new SyncKeyStore();
        dispatcher = new MessageHandler(messageHandler);
        dispatcher.setCallback(sendCallback);
    }

    /**
     * Replaced on each heartbeat start or frequency change, and set to null when cancelled.
     */
    public volatile Timer heartbeatTimer;

    /**
     * 建立connection
     */
    @Override
    public void connect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17273, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (lock) {
            try {
                connecting = true;
                socket = new Socket();
                // Blocks for up to 10*1000 ms for the TCP connect; a failure lands in the
                // IOException branch.
                socket.connect(new InetSocketAddress(options.getHost(), options.getPort()), 10*1000);
                codec = new SocketWriter(socket);
                codec.start();
                reader = new SocketReader(socket, dispatcher);
                reader.setListener(socketListener);
                // The dispatcher receives the writer before the reader thread starts dispatching
                // packets to it.
                dispatcher.setConfig(codec);
                reader.start();
                //验证权限
                int authAck = authenticate();
                // authenticate blocks on a synchronous send. 1 is the only success code; anything
                // else, including 0 for no reply, counts as failure.
                if (authAck == 1) {
                    // Set before the heartbeat is scheduled, so the first heartbeat tick already
                    // sees a connected client.
                    connected = true;
                    startHeartbeat();
                    callback.onAck(0, 0, 0L, 0L);
                } else {
                    // The auth code travels inside the IMException, and closeSocket then leaves
                    // connected false.
                    callback.onError(1, 0, new IMException(authAck, "auth error"));
                    closeSocket();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // On IOException connected stays false, so isConnected reports false.
                callback.onError(0, 0, new IMException("connect exception."));
            }
            // Runs after both success and failure. Clearing connecting under this monitor pairs
            // with the check in sendWithCallback: a request is either queued before this point and
            // flushed here, or it sees connecting false and takes the direct path.
            synchronized (this) {
                connecting = false;
                flushPendingRequests();
            }
        }
    }

    @Override
    public boolean isConnected() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17284, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // All three must hold. Socket.isConnected stays true after close once the socket has
        // connected, so the connected flag is what turns this false.
        return socket != null && socket.isConnected() && connected;
    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A socket that never connected makes this a no-op, and any queued requests stay queued.
        if (socket.isConnected()) {
            try {
                heartbeatTask.cancel();
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                    heartbeatTimer = null;
                }
                codec.close();
                reader.closeStreams();
                socket.close();
                connected = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Queued requests are failed newest first, because pop takes from the top of the
            // stack.
            if (pendingRequests != null) {
                while (!pendingRequests.empty()) {
                    RequestTimeout requestTimeout = pendingRequests.pop();
                    if (requestTimeout != null) {
                        requestTimeout.fail();
                    }
                }
            }
        }
    }

    /**
     * 发送数据
     */
    @Override
    public void send(Packet pkt) {
        if (PatchProxy.proxy(new Object[]{pkt}, this, changeQuickRedirect, false, 17276, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        // While not connected the packet is dropped silently, and send errors are only logged.
        if (isConnected()) {
            try {
                codec.send(pkt);
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendWithCallback(Packet pkt, IMCallback callback) {
        if (PatchProxy.proxy(new Object[]{pkt, callback}, this, changeQuickRedirect, false, 17277, new Class[]{Packet.class, IMCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isConnected()) {
            try {
                codec.send(pkt, callback);
            } catch (IMException e) {
                // Error kind 2, with the packet's sequence, reports the send failure to this
                // request's callback only.
                if (callback != null) callback.onError(2, pkt.getSequence(), e);
            }
        } else if (connecting) {
            synchronized (this) {
                // Re-checks under the monitor. If connect finished between the outer check and
                // here, the call recurses once to take the connected or not-connected path.
                if (!connecting) {
                    sendWithCallback(pkt, callback);
                    return;
                }
                if (pendingRequests == null) {
                    pendingRequests = new Stack<>();
                }
                // Flushing takes the oldest request first.
                pendingRequests.push(new RequestTimeout(pkt, callback, this));
            }
        } else if (callback != null) {
            // Code -3 signals that there is no connection and no connect in progress; with a null
            // callback the packet is simply dropped.
            callback.onError(2, pkt.getSequence(), new IMException(-3, "connection not exist."));
        }
    }


    @Override
    public synchronized void configure(ConnectOptions options) {
        if (PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 17281, new Class[]{ConnectOptions.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a changed frequency on a live connection restarts the heartbeat. Otherwise the new
        // options just replace the old ones and apply at the next connect or heartbeat start.
        if (options.getHeatBeatFreq() != this.options.getHeatBeatFreq() && isConnected()) {
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
            }
            heartbeatTimer = new Timer();
            heartbeatTask = new HeartbeatTask();
            try {
                // The period is the frequency in seconds times 1000L, so 30 gives 30000 ms, with
                // the first tick after 15 ms. The long multiply avoids int overflow. A
                // non-positive period makes schedule throw, which is only logged.
                heartbeatTimer.schedule(heartbeatTask, 15, options.getHeatBeatFreq() * 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.options = options;
    }


    @Override
    public void onTimeout(RequestTimeout task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 17283, new Class[]{RequestTimeout.class}, Void.TYPE).isSupported) {
            return;
        }
        // Called when a queued request expires, so it is neither flushed nor failed later.
        if (task != null && pendingRequests != null) {
            pendingRequests.remove(task);
        }
    }

    @Override
    public void sendText(String sid) {
        if (PatchProxy.proxy(new Object[]{sid}, this, changeQuickRedirect, false, 17285, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only clears the sync key held for sid; nothing is written to the socket.
        if (messageHandler != null) {
            messageHandler.removeSyncKey(sid);
        }
    }

    /**
     * Given to each SocketReader. When the read loop ends on an I/O error or a bad frame length,
     * this tears the connection down.
     */
    public ImDoneCallback socketListener = new ImDoneCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDone() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17286, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            AppLogger.infoBlank("socket disconnect, err = notifyClose");
            disconnect();
        }
    };

    public HeartbeatTask heartbeatTask;

    public class HeartbeatTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17287, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Each tick checks the live state, so the timer stops itself once the connection is
            // gone, even if disconnect never ran.
            if (isConnected()) {
                sendHeartbeat();
            } else {
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                    heartbeatTimer = null;
                }
            }
        }
    }

    /**
     * 关闭Streams
     */
    private void closeSocket() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17274, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cleared first, so isConnected reports false before the streams close.
        connected = false;
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        reader.closeStreams();
        codec.close();
    }


    /**
     * 发送心跳
     */
    private void sendHeartbeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Heartbeats are type-8 packets with no body. A send failure is only logged, and the next
        // tick tries again.
        Packet heartbeat = new Packet((short) 8, null);
        try {
            codec.send(heartbeat);
        } catch (IMException e) {
            DebugLog.error(e.getMessage());
        }
    }

    private void flushPendingRequests() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17278, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pendingRequests == null) return;
        while (!pendingRequests.empty()) {
            // remove(0) takes the oldest entry, which sits at the bottom of the Stack.
            RequestTimeout requestTimeout = pendingRequests.remove(0);
            if (requestTimeout != null) {
                // Each entry's timer is stopped before it is resent through the normal connected
                // path. If connect failed, each entry is failed instead.
                if (isConnected()) {
                    requestTimeout.stop();
                    sendWithCallback(requestTimeout.getPacket(), requestTimeout.getCallback());
                } else {
                    requestTimeout.fail();
                }
            }
        }
    }

    /**
     * 发送keepalive数据 启动心跳
     */
    private void startHeartbeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called only after connected is true, so the 15 ms first tick already sends.
        heartbeatTimer = new Timer();
        heartbeatTask = new HeartbeatTask();
        try {
            heartbeatTimer.schedule(heartbeatTask, 15, options.getHeatBeatFreq() * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int authenticate() {
        // Stays 0 if the synchronous send throws.
        int resCode = 0;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17279, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // The auth body is built from the connect options' cid and key, and it is sent as a type-0
        // packet.
        byte[] message = new Auth.Builder().Cid(options.getCid())
                .Key(options.getKey())
                .getBytes();
        Packet auth = new Packet((short) 0, message);
        try {
            String authAckMessage = codec.sendSync(auth);
            // An empty or null reply counts as failure code 0.
            if (TextUtils.isEmpty(authAckMessage)) return 0;
            AuthAck authAck = AuthAck.generate(authAckMessage);
            if (authAckMessage != null) {
                resCode = authAck.getCode();
            }
        } catch (IMException e) {
        }
        return resCode;
    }

}
