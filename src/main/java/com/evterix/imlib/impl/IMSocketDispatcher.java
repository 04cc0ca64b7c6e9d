/*
 * Runs a client connection for a packet-based messaging protocol over a non-blocking socket,
 * acting as the single listener for the connection's read, write, ack and error events. Outgoing
 * packets go through sendPacketInternal into a bounded send queue and are drained by onWriteReady.
 * Packets that need an ack wait in pendingPackets, keyed by sequence, until onPacketAck, onSendAck
 * or a timeout scan removes them. Incoming bytes are read by receive as a 16-byte header plus a
 * body and handed to a packet handler that was built with this dispatcher as its listener. A
 * select loop runs on one handler thread and a repeating heartbeat runs on another; closing or
 * failing resets the active and authenticated flags and clears both queues.
 */
package com.evterix.imlib.impl;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.chat.ChatRecordBean;
import app.chat.ImLogger;
import app.chat.TouchRateBean;
import app.chat.TouchRateStateBean;
import app.util2.ThrowableUtil;

import com.evterix.imlib.IMConfig;
import com.evterix.imlib.IMListener;
import com.evterix.imlib.SendCallback;
import com.evterix.imlib.impl.impacket.AuthAckBody;
import com.evterix.imlib.impl.impacket.AuthBody;
import com.evterix.imlib.impl.impacket.ChatSendBody;
import com.evterix.imlib.impl.impacket.Header;
import com.evterix.imlib.impl.impacket.IMPacket;
import com.evterix.imlib.impl.impacket.SendAckBody;
import com.evterix.imlib.interfaces.IMCallback;
import com.squareup.wire.Wire;

import im.packet.handler.NioConnection;
import im.packet.handler.PacketHandler;
import im.packet.handler.SyncKeyStore;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import imchannel.AddressUpdater;
import imchannel.ChannelStatus;
import imchannel.Connection2;
import imchannel.DispatcherListener;

/**
 * Implements the channel status, address updater and dispatcher listener interfaces at once, so
 * the connection and packet handler built in the constructor report back to the same instance that
 * owns the queues.
 */
public class IMSocketDispatcher implements ChannelStatus, AddressUpdater, DispatcherListener {
    public static final String TAG = "IMSocketDispatcher";
    /**
     * Number of heartbeat send failures allowed before the connection is closed; onPacketAck
     * clears the count whenever an ack for code 8 arrives.
     */
    public static final int MAX_HEARTBEAT_FAIL_COUNT = 3;
    /**
     * Limit of 1048576 bytes, checked against the body length of incoming headers in receive and
     * against the whole outgoing packet length in sendPacketInternal.
     */
    public static final int MAX_PACKET_BODY_LENGTH = 1048576;
    /**
     * Each select call in selectTask waits up to 10 seconds, so pending-packet timeouts are
     * scanned at least that often while the loop runs.
     */
    public static final long SELECT_TIMEOUT_MS = 10000;
    public static final int ENABLED_FLAG = 1;
    /**
     * The select loop runs while this is false; resetState sets it to true and selectTask clears
     * it just before entering the loop.
     */
    public volatile boolean active = false;
    /**
     * Set only by a successful auth ack and cleared by resetState; isAuthenticated also requires
     * the connection to be up.
     */
    public volatile boolean authenticated = false;
    public volatile int heartbeatFailCount;

    public IMConfig config;
    public Connection2 connection;
    /**
     * Holds at most 16 packets; offerPacket waits up to 300 ms for room and reports failure if
     * none frees up.
     */
    public ArrayBlockingQueue<IMPacket> sendQueue;
    /**
     * Holds packets that need an ack, keyed by header opSeq; a later packet with the same opSeq
     * replaces the earlier entry.
     */
    public ConcurrentHashMap<Integer, IMPacket> pendingPackets;
    public SyncKeyStore syncManager;
    public PacketHandler packetReceiver;
    public IMCallback imCallback;
    public IMListener listener;
    public Context context;
    public Timer timer;
    public HandlerThread imThread;
    public Handler imHandler;
    public HandlerThread timeThread;
    public Handler timeHandler;

    /**
     * 构造函数
     */
    public IMSocketDispatcher(Context context, IMConfig config, IMCallback imCallback, IMListener listener) {
        this.config = config;
        this.listener = listener;
        // The connection receives this dispatcher, which implements the listener callbacks defined
        // further down.
        this.connection = new NioConnection(config.getIp(), config.getPort(), this);
        this.sendQueue = new ArrayBlockingQueue<>(16);
        this.pendingPackets = new ConcurrentHashMap<>();
        this.syncManager = new SyncKeyStore(config.getCid());
        this.packetReceiver = new PacketHandler(this, this.syncManager, context);
        this.imCallback = imCallback;
        this.context = context;

        // The threads must exist before scheduleHeartbeat, which posts to timeHandler; no socket
        // is opened here, only later when scheduleSelect posts selectTask.
        this.initHandlerThreads();
        ImLogger.getInstance().logTagged(TAG, "IMHandler init.");
        scheduleHeartbeat();
    }

    /**
     * Runs on imThread: drops pending packets silently, closes and resets, connects if needed,
     * then calls select until active turns true or select fails; a connect result of 18 ends the
     * task with a type 0 failure.
     */
    public Runnable selectTask = new Runnable() {
        @Override
        public void run() {

            // Passing true makes the timeout scan drop pending packets without failure reports;
            // resetState then sets active to true, which is why active is cleared again before the
            // loop.
            closeAndReset(true);

            ImLogger.getInstance().logTagged(TAG, "selectTask start");
            if (!isConnected()) {
                if (connection.connect() == 18) {
                    ImLogger.getInstance().logTagged(TAG, "selectTask connect failed");
                    closeWithFail(0,
                            new IMException(-10, "connect timeout"));
                    return;
                }
            }

            ImLogger.getInstance().logTagged(TAG, "selectTask select");
            active = false;
            // The loop ends when another path calls resetState (close, or a failure that closes),
            // since that sets active to true; a failed select also closes and breaks out.
            while (!active) {
                if (!connection.select(SELECT_TIMEOUT_MS)) {
                    closeWithFail(0,
                            new IMException(-10, "select error"));
                    ImLogger.getInstance().logTagged(TAG, "selectTask select break");
                    break;
                }
                // Runs after every select return, including a 10-second timeout, so timed-out
                // packets are found even when no traffic arrives.
                checkHistoryPacketTimeout(false, false);
            }
        }

    };

    public Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {

            // Reposts itself first, so the cycle continues whichever branch runs; the interval is
            // read from config in seconds each time, e.g. 30 gives a 30000 ms delay.
            timeHandler.postDelayed(heartBeatTask, config.getHeartbeatInterval() * 1000);
            if (isAuthenticated()) {
                ImLogger.getInstance().logTagged(TAG, "heartBeatTask start");
                // Sent without ack tracking, so this callback fires only from sendPacketInternal
                // paths that call it directly, such as a too-large packet or a full queue; the
                // disconnected and exception paths skip it because 8 counts as an internal code.
                sendPacketWithOptions((short) 8, (short) 8,
                        null, false, 0, "heartBeat", new SendCallback() {
                            @Override
                            public void onSendFailed(int type, String sysId, IMException exception) {
                                heartbeatFailCount++;
                                ImLogger.getInstance().logTagged(TAG, "heartbeat onSendFailed heartbeatFailCount：" + heartbeatFailCount);
                                // With the limit at 3, the third failure without an intervening
                                // code-8 ack closes the connection.
                                if (heartbeatFailCount >= MAX_HEARTBEAT_FAIL_COUNT) {
                                    ImLogger.getInstance().logTagged(TAG, "heartbeat onSendFailed" + exception.getMessage());
                                    closeWithFail(0, new IMException(-1, "heartbeat max count"));
                                }
                            }

                            @Override
                            public void onSendSuccess(String sysId, long syncKey, long timestamp) {
                                ImLogger.getInstance().logTagged(TAG, "heartBeatTask onSendSuccess");
                            }
                        });
            } else {
                ImLogger.getInstance().logTagged(TAG, "heartBeatTask connect noAvailable");
                // When not authenticated, reports a type 0 failure with close requested, which
                // closes the socket unless isConnectReset holds.
                notifyFailure(true, 0, new IMException(
                        -1002, "heartbeat connect no Available"));
            }
        }
    };

    /**
     * Sends the auth packet with code 0 and proto 22 through sendWithCallback, so it is tracked in
     * pendingPackets and can time out; its callback only logs, and onAuthAck applies the outcome.
     */
    public final void authenticate() {
        // Needs a non-empty cid and key and a non-null auth type; otherwise it fails with type 1
        // and closes instead of sending.
        if (!TextUtils.isEmpty(config.getCid()) && !TextUtils.isEmpty(config.getKey()) && config.getAuthType() != null) {
            ImLogger.getInstance().logTagged(TAG, "start auth");
            AuthBody auth = new AuthBody.Builder()
                    .cid(config.getCid())
                    .key(config.getKey())
                    .authType(config.getAuthType().getType())
                    .appVersion(config.getAppVersion())
                    .build();
            sendWithCallback((short) 0, (short) 22,
                    AuthBody.ADAPTER.encode(auth), "auth", new SendCallback() {
                        @Override
                        public void onSendFailed(int type, String msgId, IMException exception) {
                            ImLogger.getInstance().logTagged(TAG, "auth failed " + exception.getMessage());
                        }

                        @Override
                        public void onSendSuccess(String sysId, long syncKey, long timestamp) {
                            ImLogger.getInstance().logTagged(TAG, "auth success " + sysId);
                        }
                    });
        } else {
            ImLogger.getInstance().logTagged(TAG, "auth param error");
            closeWithFail(1, new IMException(
                    -100, "auth param error = " + config.toString()));
        }
    }

    /**
     * With isClose true it empties pendingPackets, reporting each packet unless fromTimer is set;
     * with isClose false it acts only on packets whose send has timed out. A packet whose header
     * code is 0 is treated as the auth packet.
     */
    public final void checkHistoryPacketTimeout(boolean isClose, boolean fromTimer) {
        if (pendingPackets == null || pendingPackets.size() < 1) {
            return;
        }
        Iterator<Integer> iterator = pendingPackets.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            if (key == null) {
                iterator.remove();
                return;
            }
            IMPacket packet = pendingPackets.get(key);
            if (packet == null || packet.getHeader() == null) {
                iterator.remove();
                return;
            }
            ImLogger.getInstance().logTagged(TAG, "checkHistoryPacketTimeout, queue size: " + pendingPackets.size() + ",from: " + isClose);
            if (isClose) {//关闭socketPacket包括认证包或者发送包
                if (!fromTimer) {
                    // Reported with seq -1, so handleFailure notifies imCallback for an auth
                    // packet (type 1) but only logs for a send packet (type 2); the packet's own
                    // SendCallback is not reached here.
                    notifyFailure(false, packet.getHeader().getCode() == 0 ? 1 :
                            2, new IMException(-1, "code = " + packet.getHeader().getCode()));
                }
                iterator.remove();
            } else { // select时（socket未关闭）每隔10秒检查，有packet超时，且是sendPacket则向上抛出异常，是auth则重连
                if (!packet.isSendTimeout()) {
                    continue;
                }
                ImLogger.getInstance().logTagged(TAG, "imPacket send timeout code: " + packet.getHeader().getCode() + ",proto: " + packet.getHeader().getProto());
                // A timed-out auth packet closes the connection, and the close clears
                // pendingPackets, so the scan returns instead of going on.
                if (packet.getHeader().getCode() == 0) {
                    iterator.remove();
                    closeWithFail(1, new IMException(-1, "auth timeout"));
                    return;
                }
                // Removal comes after this call because handleSendCallback looks the packet up in
                // pendingPackets by opSeq to reach its callback.
                handleFailure(false, 2, new IMException(-1, "send timeout"), packet.getHeader().getOpSeq());
                iterator.remove();

            }
        }
    }

    /**
     * The flag is passed on as fromTimer: close() passes false so each pending packet gets a
     * failure report, while selectTask and handleFailure pass true and drop pending packets
     * silently.
     */
    public void closeAndReset(boolean isClose) {
        checkHistoryPacketTimeout(true, isClose);
        connection.close();
        resetState();
    }

    /**
     * Decodes the body as a ChatSendBody and returns its send type; a null body, a decode error or
     * an absent field each give ChatSendBody.DEFAULT_SENDTYPE.
     */
    public final int parseSendType(byte[] bodyBytes) {
        int sendType = ChatSendBody.DEFAULT_SENDTYPE;
        if (bodyBytes == null) {
            ImLogger.getInstance().logMessage(TAG, "反编译ChatSendBody失败：bodyBytes为空");
            return sendType;
        }
        try {
            sendType = Wire.get(ChatSendBody.ADAPTER.decode(bodyBytes).sendType, ChatSendBody.DEFAULT_SENDTYPE);
        } catch (IOException e) {
            ImLogger.getInstance().logMessage(TAG, "反编译ChatSendBody失败");
        }
        return sendType;
    }

    /**
     * Decodes the sid field the same way as parseSendType, returning an empty string for a null
     * body, a decode error or an absent field.
     */
    public final String parseSid(byte[] bodyBytes) {
        String sid = "";
        if (bodyBytes == null) {
            ImLogger.getInstance().logMessage(TAG, "反编译ChatSendBody失败：bodyBytes为空");
            return sid;
        }
        try {
            sid = Wire.get(ChatSendBody.ADAPTER.decode(bodyBytes).sid, "");
        } catch (IOException e) {
            ImLogger.getInstance().logMessage(TAG, "反编译ChatSendBody失败");
        }
        return sid;
    }

    /**
     * imThread carries the blocking select loop, so heartbeats run on a separate timeThread where
     * that loop cannot hold them up; neither handler adds message handling, they only run posted
     * tasks.
     */
    public final void initHandlerThreads() {
        imThread = new HandlerThread("ImHandlerThread");
        imThread.start();
        imHandler = new Handler(imThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        timeThread = new HandlerThread("ImTimeHandlerThread");
        timeThread.start();
        timeHandler = new Handler(timeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    /**
     * In this class, codes 0 and 8 are the ones used for the auth and heartbeat packets; for them
     * the send callback is skipped when sending fails before the packet is queued.
     */
    public final boolean isInternalCode(int code) {
        return code == 0 || code == 8;
    }

    /**
     * True while active is set and the channel is still open; in that case handleFailure skips
     * closing and all failure callbacks.
     */
    public final boolean isConnectReset() {
        return active && isChannelOpen();
    }

    /**
     * 加入sendQueue，成功16，失败18
     */
    public final int offerPacket(IMPacket packet) {
        // Returns 17 for a missing queue, packet or header. The send time is stamped before
        // offering, and the packet enters pendingPackets only after the offer succeeds, so a
        // rejected packet leaves no pending entry.
        if (sendQueue == null) {
            return 17;
        }
        if (packet == null || packet.getHeader() == null) {
            return 17;
        }

        try {
            packet.setSendTime();
            // Blocks the caller for up to 300 ms when all 16 slots are taken.
            boolean result = sendQueue.offer(packet, 300L, TimeUnit.MILLISECONDS);
            if (result) recordTimeoutPacket(packet);
            return result ? 16 : 18;
        } catch (InterruptedException e) {
            ImLogger.getInstance().logTagged(TAG, "imPacket Exception:" + ThrowableUtil.getStackTraceString(e));
            return 18;
        }
    }

    /**
     * Always requests a close, so a type 0 or 1 failure shuts the connection unless isConnectReset
     * holds.
     */
    public final void closeWithFail(int type, IMException exception) {
        notifyFailure(true, type, exception);
    }

    public final void notifyFailure(boolean isClose, int type, IMException exception) {
        handleFailure(isClose, type, exception, -1);
    }

    /**
     * 处理失败的事件
     */
    public final void handleFailure(boolean isClose, int type, IMException exception, int seq) {
        // Type 0 and 1 failures go to imCallback.onFail and the listener. Type 2 failures reach a
        // packet's SendCallback only when a real seq is given. Any other type, such as 3, is only
        // logged. Closing happens only when isClose is set and the type is 0 or 1.
        ImLogger.getInstance().logTagged(TAG, "onFail " + (isClose ? "closeIM = true" : "closeIM = false") +
                ", callbackCode = " + type + ", exception = { " + exception + " }, seq = " + seq);
        InetSocketAddress localAddress = connection.getLocalAddress();
        if (localAddress != null) {
            ImLogger.getInstance().logTagged(TAG, "onFail: localAddress hostName: " + localAddress.getHostName() + "; port: " + localAddress.getPort());
        }

        // If isConnectReset is true here, the method returns before any callback, so the failure
        // is not reported at all.
        if (isClose && (type == 0 || type == 1)) {
            if (isConnectReset()) {
                ImLogger.getInstance().logTagged(TAG, "isConnectReset");
                return;
            }
            //关闭socket和chan
            closeAndReset(true);
        }

        if (type == 0 || type == 1) {
            imCallback.onFail(type, exception);
            if (listener != null) {
                listener.onConnectFail(exception);
            }
        } else if (type == 2) {
            if (seq != -1) {
                onSendFail(seq, exception);
            }
        }
    }

    /**
     * fromCode 1 is an auth success and 2 a send success; imCallback.onSuccess is told in both
     * cases, and only a send success with a real seq reaches the packet's callback.
     */
    public final void handleSuccess(int fromCode, long syncKey, long timestamp, int seq) {
        imCallback.onSuccess(fromCode, syncKey);
        if (fromCode == 1 && (listener != null)) {
            listener.onAuthSuccess();
        } else if (fromCode == 2 && (seq != -1)) {
            onSendSuccess(seq, syncKey, timestamp);
        }
    }

    /**
     * Does not wait; returns null when the queue is empty, which ends the drain in onWriteReady.
     */
    public final IMPacket pollPacket() {
        return sendQueue != null ? sendQueue.poll() : null;
    }

    /**
     * Only packets flagged as needing an ack are tracked; any other packet is forgotten once
     * queued.
     */
    public final void recordTimeoutPacket(IMPacket packet) {
        if (packet != null && packet.isNeedTimeoutAck()) {
            pendingPackets.put(packet.getHeader().getOpSeq(), packet);
        }
    }

    /**
     * Reads a 16-byte header, checks its body length and magic, then reads exactly that many body
     * bytes and passes the packet to packetReceiver. A null or empty header read does nothing, and
     * a null body read drops the header without a report.
     */
    public final void receive() {
        ImLogger.getInstance().logTagged(TAG, "start receive");
        byte[] headerBytes = connection.readBytes(16, 1);
        if (headerBytes != null && headerBytes.length > 0) {
            if (headerBytes.length != 16) {
                // A short header is reported with code and proto set to -1 because no header could
                // be parsed; e.g. 10 bytes read gives expected 16 and actual 10.
                onParseError((short) (-1), (short) (-1), 16, headerBytes.length);
                return;
            }

            Header receiveHeader = new Header(headerBytes);
            // A body length of 0 passes this check, so a packet with an empty body is still handed
            // on.
            if (receiveHeader.getBodyLength() >= 0 && receiveHeader.getBodyLength() <= MAX_PACKET_BODY_LENGTH) {
                if (receiveHeader.getMagic() != 66) {
                    // Type 3 matches no branch in handleFailure, so a wrong magic value is only
                    // logged; the connection stays open and the body is not read.
                    notifyFailure(false, 3, new IMException(
                            -8, "magic number error"));
                } else {
                    byte[] receiveBodyBytes = connection.readBytes(receiveHeader.getBodyLength(), 2);
                    if (receiveBodyBytes == null) {
                        return;
                    }
                    IMPacket receivePacket = new IMPacket(receiveHeader, receiveBodyBytes);
                    packetReceiver.onPacket(receivePacket);
                }
            } else if (receiveHeader.getBodyLength() < 0) {
                // Negative and oversized lengths close the connection with a type 0 failure
                // instead of reading a body.
                closeWithFail(0, new IMException(-7, "receive null"));
            } else if (receiveHeader.getBodyLength() > MAX_PACKET_BODY_LENGTH) {
                closeWithFail(0, new IMException(-7, "packet body is too large"));
            }
        }
    }

    @Override
    public boolean isChannelOpen() {
        return connection.isOpen();
    }

    /**
     * 发送成功,移除
     */
    public final void removePendingPacket(int seq) {
        // Called once an ack arrives, so the packet is no longer subject to the timeout scan.
        if (pendingPackets != null) {
            pendingPackets.remove(seq);
        }
    }

    @Override
    public void setSyncSid(String sid) {
        if (syncManager != null) {
            syncManager.setSid(sid);
        }
    }

    /**
     * Setting active to true ends any running select loop. Both queues are cleared without
     * callbacks, so a caller that needs failure reports must scan pendingPackets first, as
     * closeAndReset does.
     */
    public final void resetState() {
        ImLogger.getInstance().logTagged(TAG, "reset");
        active = true;
        authenticated = false;
        sendQueue.clear();
        pendingPackets.clear();
    }


    /**
     * Updates both the stored config and the connection's target address.
     */
    @Override
    public void updateIpAndPort(String ip, int port) {
        if (config != null) {
            config.setIp(ip);
            config.setPort(port);
        }

        if (connection != null) {
            connection.updateAddress(ip, port);
        }
        ImLogger.getInstance().logTagged(TAG, "updateIpAndPort:" + config.toString());
    }

    /**
     * Sends without ack tracking or a callback, deriving the packet type from proto.
     */
    public void sendPacket(short code, short proto, byte[] bodies) {
        sendPacketWithOptions(code, proto, bodies, false, 0, "", null);
    }

    /**
     * Reports every pending packet as failed before closing, unlike the internal resets, which
     * drop them silently.
     */
    @Override
    public void close() {
        closeAndReset(false);
    }


    @Override
    public boolean isAuthenticated() {
        return authenticated && isConnected();
    }

    /**
     * Removing any queued selectTask first keeps at most one waiting copy on imThread; a copy
     * already running is not interrupted and ends when its loop exits.
     */
    @Override
    public void scheduleSelect() {
        imHandler.removeCallbacks(selectTask);
        imHandler.post(selectTask);
    }

    /**
     * Builds and queues a packet if connected, then requests a write so that onWriteReady drains
     * the queue. A too-large packet or a rejected offer raises a type 2 failure without closing,
     * while a missing connection or any thrown exception closes with type 0.
     */
    public final void sendPacketInternal(short code, short proto, byte[] bodies, byte packetType, boolean needTimeoutAck, long ts, String sysId, SendCallback callback) {
        IMPacket imPacket;
        try {
            if (isConnected()) {
                // Type 0 means the type is derived from proto; e.g. proto 21 becomes 2 and proto
                // 20 becomes 3, while a proto not listed keeps type 0.
                if (packetType == 0) {
                    if (proto == 20) {
                        packetType = 3;
                    } else if (proto == 21
                            || proto == 10
                            || proto == 13
                            || proto == 15
                            || proto == 3) {
                        packetType = 2;
                    } else if (proto == 25) {
                        packetType = 5;
                    } else if (proto == 26) {
                        packetType = 6;
                    }
                }
                imPacket = new IMPacket(code, proto, packetType, bodies);
                // sysId and callback are attached only together, so handleSendCallback finds
                // nothing to call on packets sent without a callback.
                if (callback != null) {
                    imPacket.setSysId(sysId);
                    imPacket.setSendMessageCallback(callback);
                }
                if (imPacket.getPacketLength() > MAX_PACKET_BODY_LENGTH) {
                    IMException e = new IMException(-4,
                            "package is too large");
                    if (callback != null) {
                        callback.onSendFailed(proto, sysId, e);
                    }
                    ImLogger.getInstance().logTagged(TAG, "package to large code：" + code + "，proto：" + proto);
                    // The callback was already told directly; this report carries seq -1, so it
                    // only logs.
                    notifyFailure(false, 2, e);
                    return;
                }
                imPacket.setNeedTimeoutAck(needTimeoutAck);
                // A ts of 0 keeps the packet's own default timeout.
                if (needTimeoutAck && ts != 0) {
                    imPacket.setTimeout(ts);
                }
                int result = offerPacket(imPacket);
                if (result == 16) {
                    ImLogger.getInstance().logTagged(TAG, "offer imPacket success code：" + code + "，proto：" + proto);
                    // The packet is written later, when the connection calls onWriteReady.
                    connection.requestWrite();
                } else {
                    IMException e = new IMException(-6,
                            "imPacket offer error: " + result);
                    if (callback != null) {
                        callback.onSendFailed(proto, sysId, e);
                    }
                    ImLogger.getInstance().logTagged(TAG, "offer imPacket fail code：" + code + "，proto：" + proto + "，offerResult：" + result);
                    notifyFailure(false, 2, e);
                }
            } else {
                IMException e = new IMException(-3,
                        "imPacket offer error: no connected");
                // Auth and heartbeat callers are not told about a missing connection through their
                // callback; the close below reports it to imCallback instead.
                if (callback != null && !isInternalCode(code)) {
                    callback.onSendFailed(proto, sysId, e);
                }
                ImLogger.getInstance().logTagged(TAG, "send imPacket disconnect code：" + code + "，proto：" + proto);
                closeWithFail(0, e);
            }
        } catch (Exception e1) {
            IMException e = new IMException(-1001, e1.getMessage());
            if (callback != null && !isInternalCode(code)) {
                callback.onSendFailed(proto, sysId, e);
            }
            ImLogger.getInstance().logTagged(TAG, "send data code：" + code + "，proto：" + proto + ",error: " + ThrowableUtil.getStackTraceString(e1));
            closeWithFail(0, e);
        }
    }

    /**
     * 同步数据事件上报
     */
    @Override
    public void reportSyncEvent(TouchRateBean bean) {
        // Builds a tracking record from the bean plus this client's cid and app type and hands it
        // to ImLogger; receiver_pkgType is 0 when ImLogger.getAppType() is 1 and 1 otherwise.
        if (bean == null) return;
        ContentValues cv = new ContentValues();
        cv.put("sender_cid", bean.getSenderCid());
        cv.put("sender_pkgType", bean.getSenderPackageType());
        if (config != null) {
            cv.put("receiver_cid", config.getCid());
        }
        cv.put("receiver_pkgType", ImLogger.getAppType() == 1 ? 0 : 1);
        cv.put("logicCode", bean.getLogicCode());
        cv.put("syncKey", bean.getSyncKey());
        cv.put("endSyncKey", bean.getEndSyncKey());
        cv.put("timestamp", System.currentTimeMillis());
        cv.put("EVENT", "hckd_all_im_syncret");
        ImLogger.getInstance().logTrack(cv);
    }

    /**
     * A packet type of 0 is passed so that sendPacketInternal derives the type from proto.
     */
    public final void sendPacketWithOptions(short code, short proto, byte[] bodies,
                                            boolean needTimeoutAck, long ts, String sysId, SendCallback callback) {
        sendPacketInternal(code, proto, bodies, (byte) 0,
                needTimeoutAck, ts, sysId, callback);
    }

    /**
     * Looks the packet up by seq without removing it; a missing packet or callback means nothing
     * happens. On success the callback runs first, then, for a body whose send type is 11, the
     * sync key store gets the acked sync key for that sid.
     */
    public final void handleSendCallback(int seq, boolean isSuccess, long syncKey, IMException exception, long timestamp) {
        IMPacket packet = pendingPackets.get(seq);
        if (packet != null && packet.getSendMessageCallback() != null) {
            if (isSuccess) {
                packet.getSendMessageCallback().onSendSuccess(packet.getSysId(), syncKey, timestamp);

                //更新SyncKey
                try {
                    // Errors here are caught so that a failed sync-key update cannot disturb the
                    // success already reported.
                    if (packet.getBodyBytes() != null && syncManager != null) {
                        String sid = parseSid(packet.getBodyBytes());
                        int sendType = parseSendType(packet.getBodyBytes());
                        if (sendType == 11) {
                            syncManager.updateSyncKey(sendType, sid, syncKey);
                        }
                    }
                } catch (Exception e) {
                    ImLogger.getInstance().logMessage(TAG, "消息发送成功，更新SyncKey值失败");
                }
            } else {
                // Proto falls back to -1 when the packet has no header.
                packet.getSendMessageCallback().onSendFailed(packet.getHeader() != null ?
                        packet.getHeader().getProto() : -1, packet.getSysId(), exception);
            }
        }
    }

    /**
     * Only records a tracking event with the expected and actual lengths; it neither closes the
     * connection nor fails any packet.
     */
    @Override
    public void onParseError(short code, short proto, int exceptedLength, int actualLength) {
        ImLogger.getInstance().logTagged(TAG, "onHandleFail  code = " + code + ", proto = " + proto);
        Map<String, String> properties = new HashMap<>();
        properties.put("code", String.valueOf(code));
        properties.put("proto", String.valueOf(proto));
        properties.put("exceptLength", String.valueOf(exceptedLength));
        properties.put("actureLength", String.valueOf(actualLength));
        ImLogger.getInstance().trackEvent("im_error_parse_body_error", properties);
    }

    /**
     * Both this method and onSendSuccess route to handleSendCallback, which reaches only packets
     * still present in pendingPackets.
     */
    public final void onSendFail(int seq, IMException exception) {
        handleSendCallback(seq, false, 0, exception, 0);
    }

    @Override
    public void onStatus(String status) {
        imCallback.onStatus(status);
    }

    public final void onSendSuccess(int seq, long syncKey, long timestamp) {
        handleSendCallback(seq, true, syncKey, null, timestamp);
    }

    @Override
    public String lookupValue(String name) {
        return imCallback.lookup(name);
    }

    /**
     * The first heartbeat runs 60 seconds after this call; heartBeatTask then reposts itself at
     * the configured interval.
     */
    public void scheduleHeartbeat() {
        try {
            timeHandler.removeCallbacks(heartBeatTask);
            timeHandler.postDelayed(heartBeatTask, 1000 * 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    /**
     * An ack code of 1 is a success carrying a sync key and timestamp, which fall back to
     * SendAckBody's defaults when absent; any other code fails the packet with the server's code
     * and error text. A null code throws inside the try and is only logged.
     */
    @Override
    public void onSendAck(int seq, SendAckBody sendAck) {
        try {
            ImLogger.getInstance().logTagged(TAG, "onSendResult code: " + sendAck.code);
            if (sendAck.code.intValue() == 1) {
                handleSuccess(2, Wire.get(sendAck.syncKey, SendAckBody.DEFAULT_SYNCKEY),
                        Wire.get(sendAck.timestamp, SendAckBody.DEFAULT_TIMESTAMP), seq);
            } else {
                handleFailure(false, 2, new IMException(Wire.get(sendAck.code, SendAckBody.DEFAULT_CODE),
                        Wire.get(sendAck.err, ""), true), seq);
            }
        } catch (Exception e) {
            ImLogger.getInstance().logTagged(TAG, "onSendResult error:" + ThrowableUtil.getStackTraceString(e));
        }
    }

    /**
     * Every connection error closes with a type 0 failure; the code argument is not used.
     */
    @Override
    public void onError(int code, int type, String dir, String desc) {
        closeWithFail(0, new IMException(type, dir, desc));
    }

    /**
     * authenticated is set before handleSuccess, so listeners called from there already see
     * isAuthenticated as true while connected. Any code other than 1 closes with a type 1 failure.
     */
    @Override
    public void onAuthAck(AuthAckBody authAck) {
        try {
            if (authAck.code.intValue() == 1) {
                authenticated = true;
                InetSocketAddress localAddress = connection.getLocalAddress();
                if (localAddress != null) {
                    ImLogger.getInstance().logTagged(TAG, "onAuthResult success: localAddress hostName: " + localAddress.getHostName() + "; port: " + localAddress.getPort());
                } else {
                    ImLogger.getInstance().logTagged(TAG, "onAuthResult success");
                }
                handleSuccess(1, 0,
                        Wire.get(authAck.timestamp, AuthAckBody.DEFAULT_TIMESTAMP), -1);
            } else {
                ImLogger.getInstance().logTagged(TAG, "onAuthResult fail");
                closeWithFail(1, new IMException(
                        Wire.get(authAck.code, AuthAckBody.DEFAULT_CODE), "auth fail = "
                        + Wire.get(authAck.err, "")));
            }
        } catch (Exception e) {
            ImLogger.getInstance().logTagged(TAG, "onAuthResult error" + ThrowableUtil.getStackTraceString(e));
        }
    }

    @Override
    public void onSendPacket(short code, short proto, byte[] bodies) {
        ImLogger.getInstance().logTagged(TAG, "onSendPacket1 code: " + code);
        sendPacket(code, proto, bodies);
    }

    /**
     * Replaces the config and pushes the new cid into the sync key store; the connection's address
     * stays as it was, and updateIpAndPort is the method that changes it.
     */
    @Override
    public void setConfig(IMConfig conf) {
        if (config != null && conf != null) {
            ImLogger.getInstance().logTagged(TAG, "setImConfig cid equals:" + TextUtils.equals(config.getCid(), conf.getCid()));
        }
        this.config = conf;
        syncManager.setCid(this.config.getCid());
        ImLogger.getInstance().logTagged(TAG, "setImConfig:" + config.toString());
    }

    /**
     * Uses the caller's packet type as given, with no ack tracking or callback.
     */
    @Override
    public void onSendPacketWithType(short code, short proto, byte packetType, byte[] bodies) {
        ImLogger.getInstance().logTagged(TAG, "onSendPacket2 code: " + code);
        sendPacketInternal(code, proto, bodies, packetType, false, 0, "", null);
    }

    @Override
    public void onPingResult() {
        ImLogger.getInstance().logTagged(TAG, "heartBeatTask onPingResult");
        if (imCallback != null) {
            imCallback.onPingResult();
        }
    }

    /**
     * Tracks the packet for an ack with the default timeout, since a ts of 0 skips setTimeout.
     */
    @Override
    public void sendWithCallback(short code, short proto, byte[] bodies, String sysId, SendCallback callback) {
        sendPacketWithOptions(code, proto, bodies, true, 0, sysId, callback);
    }

    /**
     * Drains the queue in order. A write result of 18 stops the drain, leaving later packets
     * queued while the failed one has already been polled out. A read is requested afterwards
     * either way.
     */
    @Override
    public void onWriteReady() {
        IMPacket packet = pollPacket();
        while (packet != null) {
            if (connection.write(packet.toBytes(), packet.getHeader().getCode()) == 18) {
                ImLogger.getInstance().logTagged(TAG, "onWriteListener exception " + packet.getHeader().getCode());
                break;
            }
            packet = pollPacket();
        }
        connection.read();
    }

    @Override
    public void onReadReady() {
        receive();
    }

    /**
     * An ack for code 8 clears heartbeatFailCount; every ack removes the pending entry by seq, so
     * packets acked here are never timed out later.
     */
    @Override
    public void onPacketAck(short code, int seq) {
        if (code == 8) {
            heartbeatFailCount = 0;
        }
        removePendingPacket(seq);
    }

    /**
     * Auth is sent only when asked through this callback; selectTask does not authenticate after
     * connecting.
     */
    @Override
    public void onAuthRequest() {
        authenticate();
    }

    /**
     * Routes each message type to one listener method; types not listed, such as 7 or 8, are
     * dropped, and nothing is delivered when listener is null.
     */
    @Override
    public void onReceiveMessage(int type, List messages, String sid, int sendLI, ChatRecordBean bean) {
        ImLogger.getInstance().logTagged(TAG, "onReceiveMessage type:" + type + ", sid:" + sid + ", packageType:" + sendLI);
        if (listener == null) {
            return;
        }
        switch (type) {
            case 0:
                listener.onChatMessages(messages, bean);
                break;
            case 1:
            case 2:
            case 11:
                listener.onSyncMessages(type, messages, sid, sendLI, bean);
                break;
            case 3:
            case 6:
                listener.onServiceMessages(type, messages, sid);
                break;
            case 4:
            case 5:
                listener.onBulletinMessages(messages);
                break;
            case 9:
                listener.onAdMessages(messages);
                break;
            case 10:
                listener.onFeedbackMessages(messages);
                break;
            default:
                break;
        }
    }

    /**
     * Same record shape as reportSyncEvent, but the bean's state goes into errorType and its
     * version into dataCount.
     */
    @Override
    public void reportSyncError(ChatRecordBean bean) {
        if (bean == null) return;
        ContentValues cv = new ContentValues();
        cv.put("sender_cid", bean.getSenderCid());
        cv.put("sender_pkgType", bean.getSenderPackageType());
        cv.put("logicCode", bean.getLogicCode());
        cv.put("errorType", bean.getState());
        cv.put("dataCount", bean.getVersion());
        if (config != null) {
            cv.put("receiver_cid", config.getCid());
        }
        cv.put("receiver_pkgType", ImLogger.getAppType() == 1 ? 0 : 1);
        cv.put("timestamp", System.currentTimeMillis());
        cv.put("EVENT", "hckd_all_im_syncret_error");
        ImLogger.getInstance().logTrack(cv);
    }

    /**
     * Only types 1 and 11 forward sync key updates to the listener.
     */
    @Override
    public void onMessageSync(int type, String sid, long syncKey, int sendLI) {
        if (listener != null &&
                (type == 1 || type == 11)) {
            listener.onSyncKeyUpdated(sid, syncKey, sendLI);
        }
    }

    /**
     * Like reportSyncEvent, with the bean's state recorded as msgType.
     */
    @Override
    public void reportSyncSuccess(TouchRateStateBean bean) {
        if (bean == null) return;
        ContentValues cv = new ContentValues();
        cv.put("sender_cid", bean.getSenderCid());
        cv.put("sender_pkgType", bean.getSenderPackageType());
        cv.put("logicCode", bean.getLogicCode());
        cv.put("syncKey", bean.getSyncKey());
        cv.put("endSyncKey", bean.getEndSyncKey());
        cv.put("msgType", bean.getState());
        if (config != null) {
            cv.put("receiver_cid", config.getCid());
        }
        cv.put("receiver_pkgType", ImLogger.getAppType() == 1 ? 0 : 1);
        cv.put("timestamp", System.currentTimeMillis());
        cv.put("EVENT", "hckd_all_im_syncret_success");
        ImLogger.getInstance().logTrack(cv);
    }

}
