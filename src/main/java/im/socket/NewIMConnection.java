package im.socket;

import android.content.Context;

import app.im.ipc.IMMessageListener;
import app.im.ipc.MessageCallback2;
import app.im.ipc.connect.PacketSender;
import app.im.ipc.connection.IMConnection;
import app.im.ipc.connection.SocketCallback;
import app.im.ipc.connection.SocketConnection;
import app.im.ipc.log.Logger2;
import app.im.ipc.monitor.SyncErrorInfo;
import app.im.ipc.monitor.SyncInfo;
import app.im.ipc.monitor.SyncItem;

import com.evterix.imlib.IMConfig;
import com.evterix.imlib.impl.IMException;
import com.evterix.imlib.impl.impacket.AuthAckBody;
import com.evterix.imlib.impl.impacket.AuthBody;
import com.evterix.imlib.impl.impacket.BiddingWrapper;
import com.evterix.imlib.impl.impacket.ChatWrapper;
import com.evterix.imlib.impl.impacket.Header;
import com.evterix.imlib.impl.impacket.IMPacket;
import com.evterix.imlib.impl.impacket.LocWrapper;
import com.evterix.imlib.impl.impacket.OrderRefreshWrapper;
import com.evterix.imlib.impl.impacket.PushWrapper;
import com.evterix.imlib.impl.impacket.SCLocWrapper;
import com.evterix.imlib.impl.impacket.SendAckBody;
import com.evterix.imlib.interfaces.IMCallback;
import com.squareup.wire.Wire;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The IM service's long connection (new IM): a NioSocketConnection run by a select loop on a
 * thread of its own. After connecting it authenticates (code 0, proto 22) with the user id and
 * token; packets are framed as a 16-byte Header and a body, and what comes in goes through
 * PacketHandler, which answers notifies with sync requests and hands synced data back here for
 * the IMMessageListener. Results reach the service as IMCallback.onProgress (connected: 0,
 * authenticated: 1), IMCallback.onError (0 the link, 1 auth) and IMCallback.onComplete (heartbeat
 * answered).
 */
public class NewIMConnection implements IMConnection, SocketCallback, PacketSender {

    public static final String TAG = "NewIMConnection";
    public static final long SELECT_TIMEOUT_MS = 1000;

    public final Context context;
    public volatile IMConfig config;
    public final IMCallback imCallback;
    public final IMMessageListener listener;
    public volatile String userId;
    public volatile String token;

    public final KeyedLongStore syncKeyStore;
    public final PacketHandler packetHandler;
    public final Queue<IMPacket> sendQueue = new ConcurrentLinkedQueue<>();
    /** Sent packets with a callback, by header opSeq, until their ack comes. */
    public final Map<Integer, IMPacket> pendingPackets = new ConcurrentHashMap<>();

    public volatile SocketConnection socket;
    public volatile Thread ioThread;
    public volatile boolean authenticated;
    public volatile long lastSendTime;

    public NewIMConnection(Context context, IMConfig config, IMCallback imCallback, IMMessageListener listener) {
        this.context = context;
        this.config = config;
        this.imCallback = imCallback;
        this.listener = listener;
        this.userId = config.getUserId();
        this.token = config.getToken();
        this.syncKeyStore = new KeyedLongStore(config.getCid());
        this.packetHandler = new PacketHandler(this, syncKeyStore);
    }

    @Override
    public synchronized void connect() {
        if (isAlive()) {
            return;
        }
        final SocketConnection current = new NioSocketConnection(config.getIp(), config.getPort(), this);
        socket = current;
        authenticated = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runLoop(current);
            }
        }, "im-connection");
        ioThread = thread;
        thread.start();
    }

    private void runLoop(SocketConnection current) {
        if (current.connect() != 16) {
            Logger2.getInstance().info(TAG, "connect failed " + config.getUrl());
            fail(0, new IMException(IMException.CONNECTING_ERROR, "connect failed " + config.getUrl()), current);
            return;
        }
        imCallback.onProgress(0, Thread.currentThread().getId());
        current.read();
        authenticate();
        while (socket == current && current.select(SELECT_TIMEOUT_MS)) {
            long interval = config.getHeartbeatInterval() * 1000L;
            if (authenticated && interval > 0 && System.currentTimeMillis() - lastSendTime >= interval) {
                send((short) 8, (short) 8, null);
            }
        }
        Logger2.getInstance().info(TAG, "select loop end");
    }

    private void authenticate() {
        AuthBody auth = new AuthBody.Builder()
                .cid(userId)
                .key(token)
                .authType(config.getAuthType() != null ? config.getAuthType().getType() : 0)
                .appVersion(config.getAppVersion())
                .build();
        send((short) 0, (short) 22, AuthBody.ADAPTER.encode(auth));
    }

    /** Closes the link (only once) and tells the service why. */
    private void fail(int type, IMException e, SocketConnection current) {
        synchronized (this) {
            if (current == null || socket != current) {
                return;
            }
            socket = null;
            authenticated = false;
        }
        current.close();
        failPending();
        imCallback.onError(type, e);
        listener.onConnectFail(e);
    }

    private void failPending() {
        IMPacket queued;
        while ((queued = sendQueue.poll()) != null) {
            if (queued.getSendMessageCallback() != null) {
                queued.getSendMessageCallback().onError(queued.getHeader().getProto(), queued.getSysId(),
                        new IMException(IMException.SEND_MESSAGE_CONNECTION_ERROR, "connection closed"));
            }
        }
        for (IMPacket packet : pendingPackets.values()) {
            packet.getSendMessageCallback().onError(packet.getHeader().getProto(), packet.getSysId(),
                    new IMException(IMException.SEND_MESSAGE_CONNECTION_ERROR, "connection closed"));
        }
        pendingPackets.clear();
    }

    @Override
    public void close() {
        SocketConnection current;
        synchronized (this) {
            current = socket;
            socket = null;
            authenticated = false;
        }
        if (current != null) {
            current.close();
        }
        failPending();
    }

    @Override
    public boolean isConnected() {
        SocketConnection current = socket;
        return authenticated && current != null && current.isConnected();
    }

    @Override
    public boolean isAlive() {
        SocketConnection current = socket;
        Thread thread = ioThread;
        return current != null && thread != null && thread.isAlive();
    }

    @Override
    public void updateConfig(IMConfig config) {
        this.config = config;
        SocketConnection current = socket;
        if (current != null) {
            current.updateAddress(config.getIp(), config.getPort());
        }
    }

    @Override
    public void updateAuth(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void send(short code, short proto, byte[] body, String sysId, MessageCallback2 callback) {
        IMPacket packet = new IMPacket(code, proto, (byte) 0, body);
        packet.setSysId(sysId);
        if (callback != null) {
            packet.setSendMessageCallback(callback);
            if (!isConnected()) {
                callback.onError(proto, sysId, new IMException(IMException.SEND_MESSAGE_CONNECTION_ERROR, "not connected"));
                return;
            }
        }
        enqueue(packet);
    }

    private void enqueue(IMPacket packet) {
        SocketConnection current = socket;
        if (current == null) {
            return;
        }
        sendQueue.offer(packet);
        current.registerWrite();
    }

    @Override
    public void deleteFriend(String cid) {
        syncKeyStore.removeByKeyPart(cid);
    }

    // SocketCallback

    @Override
    public void onConnected() {
        Logger2.getInstance().info(TAG, "socket connected");
    }

    @Override
    public void onReadable() {
        SocketConnection current = socket;
        if (current == null) {
            return;
        }
        byte[] headerBytes = current.readData(Header.HEADER_LEN, 1);
        if (headerBytes == null) {
            return;
        }
        Header header = new Header(headerBytes);
        if (header.getMagic() != Header.MAGIC_CODE || header.getBodyLength() < 0) {
            fail(0, new IMException(IMException.RECEIVE_MESSAGE_MAGIC_NUM_ERROR, "bad header " + header), current);
            return;
        }
        byte[] body = current.readData(header.getBodyLength(), 2);
        if (body != null) {
            packetHandler.handlePacket(new IMPacket(header, body));
        }
    }

    @Override
    public void onWritable() {
        SocketConnection current = socket;
        if (current == null) {
            return;
        }
        IMPacket packet;
        while ((packet = sendQueue.poll()) != null) {
            if (packet.getSendMessageCallback() != null) {
                pendingPackets.put(packet.getHeader().getOpSeq(), packet);
            }
            if (current.writeData(packet.toBytes(), packet.getHeader().getCode()) != 16) {
                return;
            }
            lastSendTime = System.currentTimeMillis();
        }
        // Writing replaced the read interest; the link listens again.
        current.read();
    }

    @Override
    public void onError(int type, int code, String message, String stackTrace) {
        Logger2.getInstance().info(TAG, "socket error " + type + " " + message);
        SocketConnection current = socket;
        if (current != null) {
            fail(0, new IMException(code, message, stackTrace), current);
        }
    }

    @Override
    public String resolveHost(String host) {
        return imCallback.lookup(host);
    }

    @Override
    public void onUnresolvedHost(String host) {
        imCallback.onMessage(host);
    }

    // PacketSender

    @Override
    public void send(short code, short proto, byte[] body) {
        enqueue(new IMPacket(code, proto, (byte) 0, body));
    }

    @Override
    public void sendWithType(short code, short proto, byte type, byte[] body) {
        enqueue(new IMPacket(code, proto, type, body));
    }

    @Override
    public void onAuthAck(AuthAckBody authAck) {
        if (Wire.get(authAck.code, AuthAckBody.DEFAULT_CODE) == 1) {
            authenticated = true;
            imCallback.onProgress(1, Thread.currentThread().getId());
            listener.onConnectSuccess();
        } else {
            fail(1, new IMException(Wire.get(authAck.code, AuthAckBody.DEFAULT_CODE),
                    "auth fail = " + Wire.get(authAck.err, ""), true), socket);
        }
    }

    @Override
    public void onSendAck(int seq, SendAckBody sendAck) {
        IMPacket packet = pendingPackets.remove(seq);
        if (packet == null) {
            return;
        }
        int code = Wire.get(sendAck.code, SendAckBody.DEFAULT_CODE);
        if (code == 1) {
            packet.getSendMessageCallback().onUpdate(packet.getSysId(),
                    Wire.get(sendAck.syncKey, SendAckBody.DEFAULT_SYNCKEY), Wire.get(sendAck.timestamp, SendAckBody.DEFAULT_TIMESTAMP));
        } else {
            packet.getSendMessageCallback().onError(packet.getHeader().getProto(), packet.getSysId(),
                    new IMException(code, Wire.get(sendAck.err, ""), true));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSyncData(int syncType, List data, String sid, int packageType, SyncErrorInfo errorInfo) {
        Object first = data.get(0);
        if (first instanceof ChatWrapper) {
            listener.onChatMessageArrived(syncType, (List<ChatWrapper>) data, sid, packageType, errorInfo);
        } else if (first instanceof PushWrapper) {
            listener.onPushMessageArrived((List<PushWrapper>) data, errorInfo);
        } else if (first instanceof LocWrapper) {
            listener.onLocMessageArrived(syncType, (List<LocWrapper>) data, sid);
        } else if (first instanceof SCLocWrapper) {
            listener.onETAMessageArrived((List<SCLocWrapper>) data);
        } else if (first instanceof BiddingWrapper) {
            listener.onBiddingMessageArrived((List<BiddingWrapper>) data);
        } else if (first instanceof OrderRefreshWrapper) {
            listener.onRefreshArrived((List<OrderRefreshWrapper>) data);
        }
    }

    @Override
    public void onRsyncResult(int rsyncType, String sid, long syncKey, int packageType) {
        listener.onReadMessageArrived(sid, syncKey, packageType);
    }

    @Override
    public void onKick() {
        fail(0, new IMException(IMException.CONNECTION_ERROR, "kicked", true), socket);
    }

    @Override
    public void onPacketHandled(short code, int seq) {
        if (code == 9) {
            imCallback.onComplete();
        }
    }

    @Override
    public void onDecodeError(short code, short proto, int expectedLength, int actualLength) {
        Logger2.getInstance().info(TAG, "decode error code " + code + " proto " + proto + " " + expectedLength + "/" + actualLength);
    }

    @Override
    public void reportSyncInfo(SyncInfo info) {
        Logger2.getInstance().debug(TAG, String.valueOf(info));
    }

    @Override
    public void reportSyncItem(SyncItem item) {
        Logger2.getInstance().debug(TAG, String.valueOf(item));
    }

    @Override
    public void reportSyncError(SyncErrorInfo errorInfo) {
        Logger2.getInstance().debug(TAG, "sync error " + errorInfo.getErrorType() + " sid " + errorInfo.getSenderCid());
    }
}
