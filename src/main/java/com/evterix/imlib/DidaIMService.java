/*
 * Runs the long-lived IM connection inside an Android service and exposes it to other processes
 * through one binder, which hands out sub-objects for sending, service control and listener
 * registration. Binder calls that change the connection's lifecycle (connect, close, config,
 * shutdown, foreground, app status) are only queued as messages on a main-looper handler, which
 * carries them out one at a time. Frames arriving on the connection come back through the
 * IMMessageListener methods, are converted to entity lists and broadcast to every registered
 * dispatcher. Connection results reach imCallback, which clears or keeps reconnectCount and
 * schedules reconnectTask with a growing delay. Timing metrics are read from and written to a
 * remote key-value cache through cacheCallbacks and sent as tracking events, and every
 * RemoteCallbackList broadcast runs under the shared lock because such a list allows only one
 * broadcast at a time.
 */
package com.evterix.imlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.imlib.entity.IMBiddingEntity;
import com.evterix.imlib.entity.IMChatEntity;
import com.evterix.imlib.entity.IMETAEntity;
import com.evterix.imlib.entity.IMLocEntity;
import com.evterix.imlib.entity.IMPushEntity;
import com.evterix.imlib.entity.IMRefreshEntity;
import com.evterix.imlib.impl.IMException;
import com.evterix.imlib.impl.impacket.BiddingWrapper;
import com.evterix.imlib.impl.impacket.ChatSendBody;
import com.evterix.imlib.impl.impacket.ChatWrapper;
import com.evterix.imlib.impl.impacket.LocSendBody;
import com.evterix.imlib.impl.impacket.LocWrapper;
import com.evterix.imlib.impl.impacket.OrderRefreshBody;
import com.evterix.imlib.impl.impacket.OrderRefreshWrapper;
import com.evterix.imlib.impl.impacket.PushWrapper;
import com.evterix.imlib.impl.impacket.RsendBody;
import com.evterix.imlib.impl.impacket.SCLocSendBody;
import com.evterix.imlib.impl.impacket.SCLocWrapper;
import com.evterix.imlib.impl.impacket.SyncBody;
import com.evterix.imlib.interfaces.IMCallback;

import app.im.ipc.AppConfig;
import app.im.ipc.IMMessageListener;
import app.im.ipc.MessageCallback2;
import app.im.ipc.connection.IMConnection;
import app.im.ipc.log.Logger2;
import app.im.ipc.monitor.SyncErrorInfo;
import im.socket.LegacyIMConnection;
import im.socket.NewIMConnection;
import app.im.ipc.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM的核心类
 */
@Instrumented
public class DidaIMService extends Service implements IMMessageListener {
    public static final String TAG = "DidaIMService";
    /**
     * Registered in onCreate and unregistered in onDestroy; it starts a connect attempt when the
     * network changes or the screen turns on.
     */
    public NetChangeReceiver netReceiver;

    /**
     * When reconnectCount reaches this value, getBackoffDelay sets it back to 0 and returns no
     * delay, so the backoff sequence starts over instead of growing without end.
     */
    public static final int MAX_RECONNECT_COUNT = 6;
    public static final String NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Set only by the MSG_UPDATE_CONFIG handler and cleared by the close, shutdown and host-lost
     * messages; while it is null, connectIM and reconnectTask refuse to connect, which is how a
     * close stops further retries.
     */
    public volatile IMConfig config;
    /**
     * Created once by connectIM and then reused: closeIM closes it but leaves the field set, and a
     * later connectIM only passes it the current user id and token.
     */
    public volatile IMConnection connection;
    /**
     * Set in onDestroy and cleared in onStartCommand; connectIM checks it before anything else and
     * rejects with serviceDestroy.
     */
    public volatile boolean destroyed;
    /**
     * Taken from the boolean extra key_new_im of the bind intent in onBind, false when the extra
     * is absent.
     */
    public volatile boolean isNewIM;

    /**
     * Shared monitor for every register, unregister and broadcast on the RemoteCallbackLists of
     * this class. A RemoteCallbackList allows only one beginBroadcast/finishBroadcast pair at a
     * time, so broadcasts started from binder threads, connection callbacks and the handler must
     * not overlap.
     */
    public final byte[] lock = new byte[0];
    // 长链接状态回调
    public RemoteCallbackList<ConnectListener> connectCallbacks = new RemoteCallbackList<>();
    // 长链接消息分发回调
    public RemoteCallbackList<IMDispatchCallback> dispatcherCallbacks = new RemoteCallbackList<IMDispatchCallback>() {
        // When a dispatcher's process dies, MSG_HOST_LOST is queued so the connection is closed
        // and config cleared on the handler thread; no connect can succeed afterwards until
        // updateConfig delivers a new config.
        @Override
        public void onCallbackDied(IMDispatchCallback callback) {
            super.onCallbackDied(callback);
            Handler handler = DidaIMService.this.handler;
            if (!(handler instanceof Handler)) {
                handler.sendEmptyMessage(MSG_HOST_LOST);
            } else {
                AsynchronousInstrumentation.sendEmptyMessage(handler, MSG_HOST_LOST);
            }
        }
    };
    // 长链接消息发送回调
    public RemoteCallbackList<ISendListener> messageCallbacks = new RemoteCallbackList<>();

    // HTTPDns回调
    public RemoteCallbackList<DnsListener> dnsCallbacks = new RemoteCallbackList<>();

    // cache回调
    public RemoteCallbackList<CacheCallback> cacheCallbacks = new RemoteCallbackList<>();

    /**
     * Starts from new AppStatus(true) and is replaced by MSG_UPDATE_APP_STATUS only after
     * handleAppStatusChange has compared it with the incoming value; it is also reported as
     * app_status in tracking events.
     */
    public volatile AppStatus appStatus = new AppStatus(true);


    /**
     * Number of reconnectTask runs since the last successful connect: reconnectTask increments it,
     * imCallback.onProgress clears it on success, and getBackoffDelay turns it into the wait
     * before the next run.
     */
    public volatile int reconnectCount = 0;

    /**
     * Set by MSG_HOST_LOST and cleared by the next registerMessageDispatcher, which only uses it
     * to log the recovery.
     */
    public volatile boolean hostLost = false;

    /**
     * Time of the last reported connect failure; trackConnectFailure reports at most one failure
     * per 120000 ms, and reportConnectSuccess sets it back to 0 so the first failure after a
     * success is not held back by that throttle.
     */
    public long lastTrackTime = 0;


    /**
     * Binder object through which client processes add and remove their listeners; each change is
     * made under lock so it never interleaves with a broadcast over the same list.
     */
    public final CallbackRegister callbackRegister = new CallbackRegister.Stub() {

        public void removeConnectCallback(ConnectListener callback) {
            synchronized (lock) {
                connectCallbacks.unregister(callback);
                Logger2.getInstance().debug("XingtuIM", "CallbackRegister removeConnectCallback ");
            }
        }

        @Override
        public void registerConnectListener(ConnectListener callback) {
            synchronized (lock) {
                connectCallbacks.register(callback);
                Logger2.getInstance().debug("XingtuIM", "CallbackRegister addConnectCallback ");
            }
        }

        public void removeMessageDispatcher(IMDispatchCallback dispatcher) {
            synchronized (lock) {

                dispatcherCallbacks.unregister(dispatcher);
                Logger2.getInstance().debug("XingtuIM", "CallbackRegister removeMessageDispatcher ");
            }
        }

        @Override
        public void registerMessageDispatcher(IMDispatchCallback dispatcher) {
            // Only the flag is reset here; reconnecting after a host loss still needs a new
            // config, because MSG_HOST_LOST cleared it.
            if (hostLost == true) {
                Logger2.getInstance().debug("process", "host "
                        + " reconnect success :-)");
            }
            hostLost = false;
            synchronized (lock) {
                dispatcherCallbacks.register(dispatcher);

            }
        }

        public void removeMessageCallback(ISendListener callback) {
            synchronized (lock) {
                messageCallbacks.unregister(callback);
                Logger2.getInstance().debug("XingtuIM", "CallbackRegister removeMessageCallback ");
            }
        }

        @Override
        public void registerWriteCallBack(ISendListener callback) {
            synchronized (lock) {

                messageCallbacks.register(callback);
                Logger2.getInstance().debug("XingtuIM", "CallbackRegister addMessageCallback ");
            }

        }


        public void removeDnsCallback(DnsListener callback) throws RemoteException {
            synchronized (lock) {
                dnsCallbacks.unregister(callback);
                Logger2.getInstance().debug("XingtuIM", "CallbackRegister removeDnsCallBack ");
            }
        }

        @Override
        public void registerDnsListener(DnsListener callback) throws RemoteException {
            synchronized (lock) {
                dnsCallbacks.register(callback);
                Logger2.getInstance().debug("XingtuIM", "CallbackRegister addDnsCallBack ");
            }
        }
    };

    // 发送消息
    public final MessageWriter messageWriter = new MessageWriter.Stub() {
        // 批量发送经纬度数据
        @Override
        public void sendLocList(List<IMLocEntity> locs, String sid, boolean byudp) {
            // Nothing is sent for a null or empty list or while there is no connection. sendType
            // is 6 when AppConfig.APP_TYPE is 2 and 3 otherwise; the batch goes out as command
            // 6/20 with no send callback, so no success or failure reaches messageCallbacks.
            if (locs != null && locs.size() >= 1 && connection != null) {
                Logger2.getInstance().debug("XingtuIM", "MessageWriter sendLocList ");
                LocSendBody locSendBody = new LocSendBody.Builder()
                        .sendType(AppConfig.APP_TYPE == 2 ? 6 : 3)
                        .sid(sid)
                        .sendTime(System.currentTimeMillis())
                        .locList(IMLocEntity.convertProtoList(locs))
                        .build();
                sendMessage((short) 6, (short) 20, LocSendBody.ADAPTER.encode(locSendBody), "", null);
            }
        }

        @Override
        public void deleteFriend(String cartDriverId) {
            // Synchronized on the MessageWriter class so concurrent binder calls reach
            // connection.deleteFriend one at a time; the call does nothing before a connection
            // exists.
            synchronized (MessageWriter.class) {
                if (connection != null) {
                    connection.deleteFriend(cartDriverId);
                    Logger2.getInstance().debug("XingtuIM", "MessageWriter deleteFriend ");
                }
            }

        }


        @Override
        public void sendChat(IMChatEntity imChatEntity, String sid, int pType, boolean byUDP) {
            // Plain chat uses send type 1; checking and encoding are shared in sendChatOfType.
            sendChatOfType(1, imChatEntity, sid, pType);
        }

        // 行程/会话消息 (chatType 2 and 11 of the callers) go out with their own send type.
        @Override
        public void sendChatTypeTwo(IMChatEntity imChatEntity, String sid, int pType, boolean byUDP) {
            sendChatOfType(2, imChatEntity, sid, pType);
        }

        @Override
        public void sendChatTypeEleven(IMChatEntity imChatEntity, String sid, int pType, boolean byUDP) {
            sendChatOfType(11, imChatEntity, sid, pType);
        }

        // Asks the server again for the messages after syncKey (漫游), as a sync request does.
        @Override
        public void sendWanderSyncKey(int syncType, String sid, int packageType, long syncKey) {
            // Does nothing without a connection. The request goes out as command 3/3 carrying
            // syncType, sid, packageType and syncKey, with no send callback.
            if (connection == null) {
                return;
            }
            SyncBody syncBody = new SyncBody.Builder().syncType(syncType).sid(sid).packageType(packageType).syncKey(syncKey).build();
            sendMessage((short) 3, (short) 3, SyncBody.ADAPTER.encode(syncBody), "", null);
        }

        // Shared by the three chat senders, which differ only in sendType (1, 2 or 11).
        private void sendChatOfType(int sendType, IMChatEntity imChatEntity, String sid, int pType) {
            Logger2.getInstance().debug("XingtuIM", "MessageWriter sendChatList ");
            // A null entity, an empty sid or a missing connection ends the call quietly, and
            // nothing is reported to messageCallbacks in that case.
            if(imChatEntity == null || TextUtils.isEmpty(sid) || connection == null) {
                return;
            }
            ChatSendBody chatSendBody = new ChatSendBody.Builder()
                    .sendType(sendType)
                    .sid(sid)
                    .packageType(pType)
                    .message(imChatEntity.convertProto())
                    .build();
            // Chat is the only writer here that passes sendCallback, so its outcome is broadcast
            // to the registered ISendListeners; the entity key is given as the fourth argument of
            // sendMessage.
            sendMessage((short) 6, (short) 21, ChatSendBody.ADAPTER.encode(chatSendBody), imChatEntity.getEntityKey(), sendCallback);
        }

        // 发送消息已读回执
        @Override
        public void sendReadable(String sid, long messageKey, int packageType, boolean byUDP, int rsendType) {
            Logger2.getInstance().debug("XingtuIM", "MessageWriter sendReadable ");
            if (connection == null) {
                return;
            }
            // The read receipt names the message by messageKey and goes out as command 10/10;
            // rsendType is passed through unchanged.
            RsendBody rsendBody = new RsendBody.Builder()
                    .rsendType(rsendType)
                    .sid(sid)
                    .packageType(packageType)
                    .message(messageKey)
                    .build();
            sendMessage((short) 10, (short) 10, RsendBody.ADAPTER.encode(rsendBody), "", null);
        }


        // ETA
        @Override
        public void sendEta(IMETAEntity entity, String sid, boolean byUDP) throws RemoteException {
            Logger2.getInstance().debug("XingtuIM", "MessageWriter sendETA ");
            if (connection == null) {
                return;
            }

            // The ETA is sent as an SC location body with sendType 9, stamped with the current
            // time, as command 6/25.
            SCLocSendBody sendScLoc = new SCLocSendBody.Builder()
                    .sendType(9)
                    .sendTime(System.currentTimeMillis())
                    .sid(sid)
                    .loc(entity.toLoc())
                    .build();
            sendMessage((short) 6, (short) 25, SCLocSendBody.ADAPTER.encode(sendScLoc), "", null);
        }

        // 刷单消息
        @Override
        public void sendRefreshRoute(IMRefreshEntity refreshEntity, String sid, boolean byUdp) throws RemoteException {
            if (connection == null) {
                return;
            }
            Logger2.getInstance().debug("XingtuIM", "MessageWriter sendRefresh ");
            // A route refresh is sent with sendType 10 and the current time as command 6/26, its
            // payload built by refreshEntity.toProto().
            OrderRefreshBody refreshBody = new OrderRefreshBody.Builder()
                    .sendTime(System.currentTimeMillis())
                    .sendType(10)
                    .sid(sid)
                    .orderRefresh(refreshEntity.toProto())
                    .build();
            sendMessage((short) 6, (short) 26, OrderRefreshBody.ADAPTER.encode(refreshBody), "", null);
        }


    };


    // 服务
    public final IMServiceMonitor serviceMonitor = new IMServiceMonitor.Stub() {

        @Override
        public void registerCacheCallback(CacheCallback callback) {
            // These callbacks back getLongFromCache and saveLongToCache; until one is registered,
            // reads return their default and writes are lost.
            synchronized (lock) {
                cacheCallbacks.register(callback);
                Logger2.getInstance().debug("XingtuIM", "IMServiceMonitor addCacheCallBack ");
            }

        }

        @Override
        public void updateAppStatus(AppStatus appStatus) {
            Logger2.getInstance().info(TAG, "IMServiceMonitor update AppStatus:" + (appStatus == null ? "null" : appStatus.toString()));
            // Any still-queued status update is removed first, so only the newest status reaches
            // handleAppStatusChange; a null status is queued but then ignored by the handler's
            // instanceof check.
            handler.removeMessages(MSG_UPDATE_APP_STATUS);
            Handler handler = DidaIMService.this.handler;
            Message msg = Message.obtain(handler, MSG_UPDATE_APP_STATUS, appStatus);
            if (!(handler instanceof Handler)) {
                handler.sendMessage(msg);
            } else {
                AsynchronousInstrumentation.sendMessage(handler, msg);
            }
        }
    };

    /**
     * Message codes for the handler below; each binder call removes pending messages of its code
     * before sending, so a burst of the same request collapses into one.
     */
    public final int MSG_CONNECT = 1;
    public final int MSG_UPDATE_CONFIG = 2;
    public final int MSG_CLOSE = 3;
    public final int MSG_CLOSE_AND_STOP = 4;
    public final int MSG_START_FOREGROUND = 5;
    public final int MSG_STOP_FOREGROUND = 6;

    public final int MSG_HOST_LOST = 7;



    public final int MSG_UPDATE_APP_STATUS = 8;


    /**
     * Runs on the main looper, so connect, close, config and app-status changes happen one at a
     * time on the main thread in the order they were queued. Each code is tested in its own if,
     * and since the codes differ only one branch matches a message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            Logger2.getInstance().debug(TAG, "DidaImService handleMessage ");

            if (msg.what == MSG_CONNECT) {
                Logger2.getInstance().info(TAG, "handleMessage connect ");
                // connect2 is connectIM(false), the same path the network receiver and
                // reconnectTask use.
                connect2();
            }

            if (msg.what == MSG_UPDATE_CONFIG) {
                // A message without an IMConfig object, such as one built from a null config, is
                // ignored. An existing connection receives the new config at once; otherwise it is
                // used by the next connectIM.
                if (msg.obj instanceof IMConfig) {
                    Logger2.getInstance().info(TAG, "handleMessage updateconfig ");
                    config = (IMConfig) msg.obj;
                    if (connection != null) {
                        connection.updateConfig(config);
                    }
                }
            }

            if (msg.what == MSG_CLOSE) {
                // Clearing config before closing makes any reconnectTask or connect that arrives
                // afterwards reject with imConfigNpl.
                config = null;
                handler.removeCallbacks(reconnectTask);
                closeIM();
                Logger2.getInstance().info(TAG, "handleMessage close im ");
            }

            if (msg.what == MSG_CLOSE_AND_STOP) {
                // arg1 is 1 when shutdown(true) was called; System.exit then ends the whole
                // process after the service has stopped, so the log line below runs only when
                // exitProcess is false.
                boolean exitProcess = msg.arg1 == 1;
                config = null;
                handler.removeCallbacks(reconnectTask);
                closeIM();
                stopService();
                if (exitProcess) {
                    System.exit(0);
                }
                Logger2.getInstance().info(TAG, "handleMessage close and stop ");
            }

            if (msg.what == MSG_START_FOREGROUND) {
                startForegroundNotification();
                Logger2.getInstance().info(TAG, "handleMessage set foreground service ");
            }

            if (msg.what == MSG_STOP_FOREGROUND) {
                // An error from stopForeground is logged and swallowed so the handler keeps
                // working.
                try {
                    stopForeground(true);
                    Logger2.getInstance().info(TAG, "handleMessage stopForeground ");
                } catch (Exception e) {
                    Logger2.getInstance().info(TAG, "handleMessage stopForeground ,error:" + e.toString());
                }
            }
            // Same teardown as MSG_CLOSE, then hostLost is set until a dispatcher registers again.
            if (msg.what == MSG_HOST_LOST) {
                config = null;
                handler.removeCallbacks(reconnectTask);
                closeIM();
                hostLost = true;
                Logger2.getInstance().info(TAG, "oh my god lost host wait reconnect and start check Host Task @_@");
            }

            if (msg.what == MSG_UPDATE_APP_STATUS) {
                // handleAppStatusChange must run before the assignment, because it compares the
                // old appStatus field with the new value to detect a foreground or background
                // switch.
                if (msg.obj instanceof AppStatus) {
                    Logger2.getInstance().info(TAG, "handleMessage update appStatus");
                    handleAppStatusChange((AppStatus) msg.obj);
                    appStatus = (AppStatus) msg.obj;
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger2.getInstance().info(TAG, "onBind");
        // A null intent keeps the previous isNewIM value; every client receives the same binder.
        if (intent != null) {
            isNewIM = intent.getBooleanExtra("key_new_im", false);
            Logger2.getInstance().info(TAG, "isNewIM:" + isNewIM);
        }
        return binder;
    }

    /**
     * Root binder returned by onBind; clients reach the sender, the monitor and the listener
     * registry through it, while lifecycle requests are only queued here and carried out by the
     * handler.
     */
    public final IBinder binder = new IImHelper.Stub() {
        @Override
        public MessageWriter messageSender() {
            return messageWriter;
        }

        @Override
        public IMServiceMonitor statusController() {
            return serviceMonitor;
        }

        @Override
        public void connect() {
            // Removing a queued MSG_CONNECT first means several connect calls made before the
            // handler runs lead to a single connection attempt.
            handler.removeMessages(MSG_CONNECT);
            Handler handler = DidaIMService.this.handler;
            if (!(handler instanceof Handler)) {
                handler.sendEmptyMessage(MSG_CONNECT);
            } else {
                AsynchronousInstrumentation.sendEmptyMessage(handler, MSG_CONNECT);
            }
            Logger2.getInstance().info(TAG, "IBinder connect.");
        }

        @Override
        public void disconnect() {
            // Disconnect is MSG_CLOSE, which also clears config, so the service stays offline
            // until a new config arrives.
            handler.removeMessages(MSG_CLOSE);
            Handler handler = DidaIMService.this.handler;
            if (!(handler instanceof Handler)) {
                handler.sendEmptyMessage(MSG_CLOSE);
            } else {
                AsynchronousInstrumentation.sendEmptyMessage(handler, MSG_CLOSE);
            }
            Logger2.getInstance().info(TAG, "IBinder disconnect.");
        }

        @Override
        public boolean isConnected() {
            // Answered directly from the connection rather than through the handler; false before
            // the first connectIM has created a connection.
            return connection != null && connection.isConnected();
        }

        @Override
        public void startForeground() {
            handler.removeMessages(MSG_START_FOREGROUND);
            Handler handler = DidaIMService.this.handler;
            if (!(handler instanceof Handler)) {
                handler.sendEmptyMessage(MSG_START_FOREGROUND);
            } else {
                AsynchronousInstrumentation.sendEmptyMessage(handler, MSG_START_FOREGROUND);
            }
            Logger2.getInstance().info(TAG, "IBinder start foreground.");
        }

        @Override
        public void stopForeground() {
            handler.removeMessages(MSG_STOP_FOREGROUND);
            Handler handler = DidaIMService.this.handler;
            if (!(handler instanceof Handler)) {
                handler.sendEmptyMessage(MSG_STOP_FOREGROUND);
            } else {
                AsynchronousInstrumentation.sendEmptyMessage(handler, MSG_STOP_FOREGROUND);
            }
            Logger2.getInstance().info(TAG, "IBinder stop foreground.");
        }

        @Override
        public void updateConfig(IMConfig conf) {
            Logger2.getInstance().info(TAG, "IBinder update config:" + conf.toString());
            // The new config takes effect on the main thread; an older update still pending is
            // dropped so only the latest one is applied.
            handler.removeMessages(MSG_UPDATE_CONFIG);
            Handler handler = DidaIMService.this.handler;
            Message msg = Message.obtain(handler, MSG_UPDATE_CONFIG, conf);
            if (!(handler instanceof Handler)) {
                handler.sendMessage(msg);
            } else {
                AsynchronousInstrumentation.sendMessage(handler, msg);
            }
        }

        @Override
        public CallbackRegister listenerRegistry() {
            Logger2.getInstance().debug(TAG, "IBinder getRegister.");
            return callbackRegister;
        }


        @Override
        public IMConfig getConfig() {
            // Returns the current volatile value, which is null before the first update and after
            // any close, shutdown or host loss.
            Logger2.getInstance().debug(TAG, "IBinder getCofig:" + config);
            return config;
        }

        @Override
        public void shutdown(boolean exitProcess) {
            handler.removeMessages(MSG_CLOSE_AND_STOP);
            Handler handler = DidaIMService.this.handler;
            // exitProcess travels as arg1 (1 or 0) because this message carries no object.
            Message msg = Message.obtain(handler, MSG_CLOSE_AND_STOP, exitProcess ? 1 : 0, 0);
            if (!(handler instanceof Handler)) {
                handler.sendMessage(msg);
            } else {
                AsynchronousInstrumentation.sendMessage(handler, msg);
            }
            Logger2.getInstance().info(TAG, "IBinder stop service.");
        }
    };

    // 发送消息回调
    public final MessageCallback2 sendCallback = new MessageCallback2() {
        @Override
        public void onUpdate(String packageId, long clientSequence, long sequence) {
            // Called by the connection for chat packets sent with this callback; packageId and
            // both sequence values go unchanged to every ISendListener.
            Logger2.getInstance().debug(TAG, "DidaImservice onSendSuccess:" + packageId + ",synKey" + clientSequence + ",timeStamp" + sequence);
            synchronized (lock) {
                // Listeners are walked from the last index down to 0, and a RemoteException from
                // one is printed without stopping delivery to the others.
                int count = messageCallbacks.beginBroadcast();
                while (count > 0) {
                    count--;
                    try {
                        if (messageCallbacks.getBroadcastItem(count) != null) {
                            messageCallbacks.getBroadcastItem(count).sendSuccess(packageId, clientSequence, sequence);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                messageCallbacks.finishBroadcast();
            }
        }


        @Override
        public void onError(int packageType, String sid, IMException e) {
            Logger2.getInstance().debug(TAG, "DidaImservice onSendFailed:" + sid + ",synKey,exception:" + e.toString());
            synchronized (lock) {
                int count = messageCallbacks.beginBroadcast();
                while (count > 0) {
                    count--;
                    try {
                        if (messageCallbacks.getBroadcastItem(count) != null) {
                            // The failure passes the exception's code, its fromServer flag and its
                            // message across the binder.
                            messageCallbacks.getBroadcastItem(count).sendFailure(packageType, sid, e.getCode(), e.fromServer, e.getMessage());
                        }
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                }
                messageCallbacks.finishBroadcast();
            }
        }

    };


    /**
     * Posted with a backoff delay by imCallback.onError. It does nothing and schedules nothing
     * when config is null or the network is down; the next attempt then comes from the network
     * receiver or an explicit connect.
     */
    public Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (config == null || !NetworkUtil.isNetworkAvailable(DidaIMService.this)) {
                Logger2.getInstance().info(TAG, config == null ? "reconnectTask imConfigNpl" : "reconnectTask netNoAvailable");
                return;
            }
            // The counter counts runs, not failures: the first run after a success moves it from 0
            // to 1 and keeps the configured URL, and every later run (count 2 and up) asks the
            // provider for a replacement.
            reconnectCount++;
            Logger2.getInstance().info(TAG, " reconnectTask current count = " + reconnectCount);
            try {
                String url = config.getUrl();
                if (reconnectCount > 1) {
                    // The provider is chosen by AppConfig.APP_TYPE and queried with the current
                    // URL as the only selection argument; column 0 of each row is read and the
                    // last non-empty value wins, so with no rows the old URL stays.
                    Uri dnsUri = Uri.parse(AppConfig.APP_TYPE == 1
                            ? "content://carpool.provider.example/URL" : "content://taxi.provider.example/URL");
                    Cursor cursor = getContentResolver().query(dnsUri, null, null, new String[]{url}, null);
                    while (cursor.moveToNext()) {
                        String tmpUrl = cursor.getString(0);
                        if (!TextUtils.isEmpty(tmpUrl)) {
                            url = tmpUrl;
                        }
                    }
                    Logger2.getInstance().info(TAG, "reconnectTask old: " + config.getUrl() + ",new: " + url);
                    cursor.close();

                }
                config.setUrl(url);
            } catch (Exception e) {
                Logger2.getInstance().info(TAG, "reconnectTask exception " + e.getMessage());
            }
            // connect2 checks destroyed, config and network again before touching the connection.
            connect2();
        }
    };

    /**
     * Immediate retry used for code -1002 on a socket connect failure; unlike reconnectTask it
     * neither increments reconnectCount nor looks up a new URL.
     */
    public Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            connectIM(true);
        }
    };

    //连接回调
    public IMCallback imCallback = new IMCallback() {

        @Override
        public void onProgress(int scoketType, long threadId) {
            Logger2.getInstance().info(TAG, "imCallback onSuccess code: " + scoketType);
            // Any progress report cancels a pending reconnect. Types 0 and 1 count as a successful
            // connect: reconnectCount is cleared and the value it held before is reported as
            // retry_count, and an exception while reporting is only printed.
            handler.removeCallbacks(reconnectTask);
            if (scoketType == 0 || scoketType == 1) {
                int trackRetryCount = reconnectCount;
                reconnectCount = 0;
                try {
                    reportConnectSuccess(appStatus, trackRetryCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onMessage(String host) {

            // The failing host name goes to clearHost of every registered DNS listener; with none
            // registered the event is only logged.
            Logger2.getInstance().info(TAG, "connectFail hostName: " + host);
            synchronized (lock) {
                int count = dnsCallbacks.beginBroadcast();
                if (count == 0) {
                    Logger2.getInstance().debug("process", "transmit fate error  dnsCallBacks is empty");
                }
                while (count > 0) {
                    count--;
                    try {
                        if (dnsCallbacks.getBroadcastItem(count) != null) {
                            dnsCallbacks.getBroadcastItem(count).clearHost(host);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.getInstance().debug("process", "transmit fate error  dnsCallBacks error");
                    }
                }
                dnsCallbacks.finishBroadcast();
            }
        }

        @Override
        public String lookup(String host) {
            synchronized (lock) {
                int count = dnsCallbacks.beginBroadcast();
                // Starts from the host itself, so with no listener, or if each one throws, the
                // name is used as given. Listeners are asked from the highest index down and each
                // answer overwrites the previous one, so the listener at index 0 decides when it
                // answers.
                String result = host;
                if (count == 0) {
                    Logger2.getInstance().debug("process", "transmit fate error  dnsCallBacks is empty");
                }
                while (count > 0) {
                    count--;
                    try {
                        if (dnsCallbacks.getBroadcastItem(count) != null) {
                            result = dnsCallbacks.getBroadcastItem(count).resolveHost(host);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Logger2.getInstance().debug("process", "transmit fate error  dnsCallBacks error");
                    }
                }
                dnsCallbacks.finishBroadcast();

                return result;
            }
        }

        @Override
        public void onError(int scoketType, IMException e) {
            Logger2.getInstance().info(TAG, "onFailed im code: " + scoketType + ",exception code: " + e.getCode());
            // A new failure cancels any pending reconnect before deciding what to do; the count is
            // captured here because getBackoffDelay may reset it.
            handler.removeCallbacks(reconnectTask);
            int trackRetryCount = reconnectCount;
            // Auth failure: no retry when the connection is still alive, the network is down, the
            // code is 205 (reported as tokenUnable) or 201 (userNotExist), or config is gone. Each
            // of these reports a reject and returns before failure tracking; otherwise
            // reconnectTask is scheduled with backoff.
            if (scoketType == 1) {//鉴权失败
                if (isConnectionAlive()) {
                    reportConnectReject("callbackAuth", "connectAvailable");
                    return;

                } else if (!NetworkUtil.isNetworkAvailable(DidaIMService.this)) {
                    reportConnectReject("callbackAuth", "netNoAvailable");
                    return;

                } else if (e.getCode() == 205 || e.getCode() == 201) {

                    reportConnectReject("callbackAuth", e.getCode() == 205 ? "tokenUnable" : "userNotExist");
                    return;

                } else if (config == null) {
                    reportConnectReject("callbackAuth", "imConfigNpl");
                    return;

                } else {
                    handler.postDelayed(reconnectTask, getBackoffDelay());
                }

            } else if (scoketType == 0) {
                //连接失败
                if (isConnectionAlive()) {
                    // Connect failure runs the same checks apart from the auth codes; code -1002
                    // retries at once through connectTask, any other code waits for the backoff
                    // delay.
                    reportConnectReject("callbackConnection", "connectAvailable");
                    return;

                } else if (!NetworkUtil.isNetworkAvailable(DidaIMService.this)) {
                    reportConnectReject("callbackConnection", "netNoAvailable");
                    return;

                } else if (config == null) {
                    reportConnectReject("callbackConnection", "imConfigNpl");
                    return;

                } else if (e.getCode() == -1002) {//马上重连
                    Handler handler = DidaIMService.this.handler;
                    if (!(handler instanceof Handler)) {
                        handler.post(connectTask);
                    } else {
                        AsynchronousInstrumentation.handlerPost(handler, connectTask);
                    }

                } else {
                    //失败重连
                    handler.postDelayed(reconnectTask, getBackoffDelay());
                }
            }

            // Reached for scheduled retries and for socket types other than 0 and 1;
            // trackConnectFailure itself also skips code -1002, a missing config and a lost
            // network.
            trackConnectFailure(scoketType, e, appStatus, trackRetryCount);
        }

        @Override
        public void onComplete() {
            // The stored time is read back as the last heartbeat by handleAppStatusChange and
            // trackConnectFailure when they close an online period.
            saveLongToCache("local_im_heart_beat_time_stamp", System.currentTimeMillis());
        }
    };
    /**
     * Milliseconds since the stored first-failure stamp; passing the current time as the default
     * makes the result 0 when no stamp or no cache callback exists.
     */
    private long getConnectFailDuration() {
        long current = System.currentTimeMillis();
        return current - getLongFromCache("local_im_connect_first_fail_time_stamp", current);
    }

    /**
     * The same aliveness test is used by connectIM, closeIM and onError; a missing connection
     * counts as not alive.
     */
    private boolean isConnectionAlive() {
        return connection != null && connection.isAlive();
    }

    // 服务注册
    @Override
    public void onCreate() {
        super.onCreate();

        // Connectivity changes and screen-on both lead to a connect attempt through
        // NetChangeReceiver; the receiver is registered once here and removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(NET_CHANGE_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        netReceiver = new NetChangeReceiver(this);
        registerReceiver(netReceiver, filter);
        Logger2.getInstance().info(TAG, "onCreate");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start command clears destroyed so connectIM accepts connections again.
        destroyed = false;
        Logger2.getInstance().info(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logger2.getInstance().info(TAG, "onDestroy");
        super.onDestroy();
        // Dropping every queued message and runnable first keeps a queued connect, reconnectTask
        // or connectTask from running after teardown; destroyed is set before closeIM so any
        // connectIM still reached rejects with serviceDestroy.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(netReceiver);
        destroyed = true;
        closeIM();
        synchronized (lock) {
            // kill() unregisters every listener of each list and makes later register calls fail,
            // so no broadcast reaches a client after this point.
            connectCallbacks.kill();
            dispatcherCallbacks.kill();
            messageCallbacks.kill();
            dnsCallbacks.kill();
            cacheCallbacks.kill();

        }
    }


    /**
     * Promotes the service to the foreground with a silent notification whose channel name depends
     * on AppConfig.APP_TYPE; APP_TYPE 2 uses notification id 100, any other value 200.
     */
    private void startForegroundNotification() {
        final String channelName;
        if (AppConfig.APP_TYPE == 2) {
            channelName = "星途驾驶员服务";
        } else {
            channelName = "星途服务";
        }
        // On Android O and later the channel must exist before posting; its id equals its name, it
        // is created only when missing, and its empty vibration pattern and null sound keep it
        // silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel;
            if ((channel = manager.getNotificationChannel(channelName)) == null) {
                channel = new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.setVibrationPattern(new long[0]);
                channel.setSound(null, null);
                manager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelName);
        builder.setSound(null);
        builder.setVibrate(new long[0]);
        // Only APP_TYPE 1 gets a tap action: an activity intent for the app's own URI, started in
        // a new task.
        if (AppConfig.APP_TYPE == 1) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("xingtu://IMAction"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        // Icons are set only when AppConfig supplies a non-zero resource id; a failure decoding
        // the large icon is swallowed and treated as no bitmap.
        if (AppConfig.SMALL_ICON_DEFAULT != 0) {
            builder.setSmallIcon(AppConfig.SMALL_ICON_DEFAULT);
        }
        Bitmap bitmap = null;
        if (AppConfig.BIG_ICON_DEFAULT != 0) {
            try {
                bitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), AppConfig.BIG_ICON_DEFAULT);
            } catch (Throwable t) {
                bitmap = null;
            }
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
            }
        }
        // Without a large icon the running message is the title; with one, the app name is the
        // title and the running message the text.
        if (bitmap == null) {
            builder.setContentTitle(AppConfig.APP_TYPE == 2 ? "星途驾驶员正在运行" : "星途正在运行");
        } else {
            builder.setContentTitle((AppConfig.APP_TYPE == 2 ? "星途驾驶员" : "星途"));
            builder.setContentText(AppConfig.APP_TYPE == 2 ? "星途驾驶员正在运行" : "星途正在运行");
        }
        Notification notification = builder.build();
        startForeground(AppConfig.APP_TYPE == 2 ? 100 : 200, notification);
    }

    /**
     * Synchronized entry used by the handler, reconnectTask and the network receiver; connectIM is
     * itself synchronized on the service, so two attempts never overlap.
     */
    public synchronized void connect2() {
        connectIM(false);
    }

    /**
     * Delay in ms before the next reconnectTask: (reconnectCount - 1) × the config's reconnect
     * interval × 1000. With an interval of 5, counts 0 and 1 give 0, count 3 gives 10000 and count
     * 5 gives 20000; at count 6 the counter is reset and the next run starts again from 1 with no
     * delay. config must be non-null, which onError has checked before calling.
     */
    public long getBackoffDelay() {
        if (reconnectCount >= MAX_RECONNECT_COUNT) {
            reconnectCount = 0;
            return 0;
        }
        long delay = 0;
        if (reconnectCount > 1) {
            delay = (reconnectCount - 1) * config.getReconnectInterval() * 1000L;
        }
        return delay;
    }

    public void stopService() {
        try {
            // An error from stopForeground is logged and ignored so stopSelf still runs.
            stopForeground(true);

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.getInstance().debug("XingtuIM", "DidaImservice stopForeground  " + e.toString());
        }
        stopSelf();
    }

    // 竞价消息
    @Override
    public void onBiddingMessageArrived(List<BiddingWrapper> biddingList) {
        Logger2.getInstance().debug(TAG, "DidaImService onBiddingMessageArrived");
        // Wrappers are converted before taking lock, so the locked section covers only the
        // broadcast; every dispatcher receives the same list, walked from the last index down.
        List<IMBiddingEntity> biddingEntities = new ArrayList<IMBiddingEntity>();
        for (BiddingWrapper wrapper : biddingList) {
            biddingEntities.add(IMBiddingEntity.create(wrapper));
        }
        synchronized (lock) {
            int length = dispatcherCallbacks.beginBroadcast();
            if (length == 0) {
                Logger2.getInstance().debug("process", "transmit fate error  dispatcher is empty");
            }
            while (length > 0) {
                length--;
                try {
                    if (dispatcherCallbacks.getBroadcastItem(length) != null) {
                        dispatcherCallbacks.getBroadcastItem(length).dispatchBidding(biddingEntities);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger2.getInstance().debug("process", "transmit fate error  dispatcher error");
                }
            }
            dispatcherCallbacks.finishBroadcast();
        }
    }

    // 刷单消息
    @Override
    public void onRefreshArrived(List<OrderRefreshWrapper> orderRefreshWrapperList) {
        Logger2.getInstance().debug(TAG, "DidaImService onRefreshArrived");
        // Same pattern as bidding: convert first, then deliver one shared list to each dispatcher
        // under lock, with an empty dispatcher list only logged.
        List<IMRefreshEntity> refreshEntities = new ArrayList<>();

        for (OrderRefreshWrapper wrapper : orderRefreshWrapperList) {
            refreshEntities.add(IMRefreshEntity.create(wrapper));
        }
        synchronized (lock) {
            int length = dispatcherCallbacks.beginBroadcast();
            if (length == 0) {
                Logger2.getInstance().debug("process", "transmit fate error  dispatcher is empty");
            }
            while (length > 0) {
                length--;
                try {
                    if (dispatcherCallbacks.getBroadcastItem(length) != null) {
                        dispatcherCallbacks.getBroadcastItem(length).dispatchRefershRoute(refreshEntities);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger2.getInstance().debug("process", "transmit fate error  dispatcher error");
                }
            }
            dispatcherCallbacks.finishBroadcast();

        }
    }

    // 发送消息
    public synchronized void sendMessage(short Bid, short Cid, byte[] body, String sid, MessageCallback2 callback) {
        // Synchronized on the service like connectIM and closeIM, so a send never runs while the
        // connection is being created or closed; without a connection the packet is dropped and
        // the callback is never called.
        if (connection != null) {
            connection.send(Bid, Cid, body, sid, callback);
        }
    }

    /**
     * Closes only an alive connection and keeps the object, so the next connectIM reuses it with
     * fresh auth; with no connection or a dead one the call only logs.
     */
    public synchronized void closeIM() {
        Logger2.getInstance().info(TAG, "closeIM");
        if (connection != null) {

            if (isConnectionAlive()) {
                connection.close();
                Logger2.getInstance().info(TAG, "closeIM end");
            } else {
                Logger2.getInstance().info(TAG, "closeIM No");
            }
        }
    }

    private void saveLongToCache(String key, long value) {
        synchronized (lock) {
            // Writes the pair to each registered cache callback; with none registered the value is
            // lost, and a failing callback only logs.
            int count = cacheCallbacks.beginBroadcast();
            if (count == 0) {
                Logger2.getInstance().debug("process", "transmit fate error  cacheCallBacks is empty");
            }
            while (count > 0) {
                count--;
                try {
                    if (cacheCallbacks.getBroadcastItem(count) != null) {
                        cacheCallbacks.getBroadcastItem(count).putLong(key, value);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger2.getInstance().debug("process", "transmit fate error  cacheCallBacks error");
                }
            }
            cacheCallbacks.finishBroadcast();
        }
    }

    @Override
    public void onConnectSuccess() {
        // Called by the connection as its message listener; the event is forwarded to every
        // ConnectListener.
        Logger2.getInstance().info(TAG, "onConnectSuccess");
        synchronized (lock) {
            int length = connectCallbacks.beginBroadcast();
            if (length == 0) {
                Logger2.getInstance().debug("process", "transmit fate error  dispatcher is empty");
            }
            while (length > 0) {
                length--;
                try {
                    if (connectCallbacks.getBroadcastItem(length) != null) {
                        connectCallbacks.getBroadcastItem(length).onConnectSuccess();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger2.getInstance().debug("process", "transmit fate error  dispatcher error");
                }
            }
            connectCallbacks.finishBroadcast();
        }
    }

    @Override
    public void onConnectFail(IMException e) {
        // Only the exception's code and message are passed across the binder.
        Logger2.getInstance().info(TAG, "onConnectFail，IMException:" + e.toString());
        synchronized (lock) {
            int length = connectCallbacks.beginBroadcast();
            if (length == 0) {
                Logger2.getInstance().info(TAG, "onConnectFail process transmit fate error  dispatcher is empty");

            }
            while (length > 0) {
                length--;
                try {
                    if (connectCallbacks.getBroadcastItem(length) != null) {
                        connectCallbacks.getBroadcastItem(length).onConnectFailure(e.getCode(), e.getMessage());
                    }
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                    Logger2.getInstance().info(TAG, "process transmit fate error dispatcher error");
                }
            }
            connectCallbacks.finishBroadcast();
        }
    }

    public synchronized void connectIM(boolean byTimer) {
        // Checks run in this order and each failure is reported as a connect_im_reject event with
        // its reason, without scheduling a retry: destroyed service, missing or invalid config, no
        // network.
        if (destroyed) {
            rejectConnect("serviceDestroy");
            return;
        }
        if (config == null || !config.isValid()) {
            rejectConnect(config == null ? "imConfigNpl" : "imConfigParamError");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            rejectConnect("netNoAvailable");
            return;
        }
        if (connection == null) {
            Logger2.getInstance().info(TAG, "connectIM newIM");
            // The first call builds a NewIMConnection that reports results to imCallback and
            // incoming frames to this service; later calls keep the same object and only pass it
            // the current user id and token.
            connection = new NewIMConnection(this, config, imCallback, this);
        } else {
            connection.updateAuth(config.getUserId(), config.getToken());
        }
        Logger2.getInstance().info(TAG, "connectIM start");
        // A pending reconnectTask is cancelled because this call is already an attempt.
        handler.removeCallbacks(reconnectTask);
        if (!isConnectionAlive()) {
            Logger2.getInstance().info(TAG, "connectIM url: " + config.getUrl());

            if (connection instanceof NewIMConnection) {
                connection.connect();
            } else if (connection instanceof LegacyIMConnection) {
                closeIM();
                // 该连接在子线程中运行
                AsynchronousInstrumentation.threadStart(new Thread((LegacyIMConnection) connection));
            }

        } else {
            // An alive connection is left as it is and the call is reported as a hasConnected
            // reject.
            rejectConnect("hasConnected");
        }

        Logger2.getInstance().info(TAG, "connectIM end");
    }

    @Override
    public void onLocMessageArrived(int sendType, List<LocWrapper> locList, String sid) {
        Logger2.getInstance().debug(TAG, "DidaImService onLocMessageArrived");
        // sendType and sid are passed unchanged to each dispatcher along with the converted
        // location list.
        List<IMLocEntity> locEntities = new ArrayList<IMLocEntity>();
        for (LocWrapper wrapper : locList) {
            locEntities.add(IMLocEntity.create(wrapper));
        }
        synchronized (lock) {
            int length = dispatcherCallbacks.beginBroadcast();
            if (length == 0) {
                Logger2.getInstance().debug("process", "transmit fate error  dispatcher is empty");
            }
            while (length > 0) {
                length--;
                try {
                    if (dispatcherCallbacks.getBroadcastItem(length) != null) {
                        dispatcherCallbacks.getBroadcastItem(length).dispatchLoc(sendType, locEntities, sid);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger2.getInstance().debug("process", "transmit fate error  dispatcher error");
                }
            }
            dispatcherCallbacks.finishBroadcast();
        }
    }

    @Override
    public void onChatMessageArrived(int syncType, List<ChatWrapper> chatList, String sid, int packageType, SyncErrorInfo errorInfo) {
        Logger2.getInstance().debug(TAG, "DidaImService onChatMessageArrived");
        List<IMChatEntity> chatEntities = new ArrayList<IMChatEntity>();
        for (ChatWrapper wrapper : chatList) {
            chatEntities.add(IMChatEntity.create(wrapper));
        }
        synchronized (lock) {
            int length = dispatcherCallbacks.beginBroadcast();
            // With no dispatcher the batch reaches nobody, so errorInfo is marked type 4 and
            // reported once; each dispatcher that throws marks it type 5 and reports it again.
            if (length == 0) {
                Logger2.getInstance().debug("process", "transmit fate error  dispatcher is empty");
                errorInfo.setErrorType(4);
                reportSyncError(errorInfo);
            }
            while (length > 0) {
                length--;
                try {
                    if (dispatcherCallbacks.getBroadcastItem(length) != null) {
                        dispatcherCallbacks.getBroadcastItem(length).dispatchChat(syncType, chatEntities, sid, packageType);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger2.getInstance().debug("process", "transmit fate error  dispatcher error");
                    errorInfo.setErrorType(5);
                    reportSyncError(errorInfo);
                }
            }

            dispatcherCallbacks.finishBroadcast();
        }
    }

    @Override
    public void onPushMessageArrived(List<PushWrapper> pushList, SyncErrorInfo errorInfo) {
        Logger2.getInstance().debug(TAG, "DidaImService onPushMessageArrived");
        // Push messages follow the same convert-then-broadcast pattern, with no error report when
        // no dispatcher is registered.
        List<IMPushEntity> pushEntities = new ArrayList<IMPushEntity>();
        for (PushWrapper wrapper : pushList) {
            pushEntities.add(IMPushEntity.create(wrapper));
        }
        synchronized (lock) {
            int length = dispatcherCallbacks.beginBroadcast();
            if (length == 0) {
                Logger2.getInstance().debug("process", "transmit fate error  dispatcher is empty");
            }
            while (length > 0) {
                length--;
                try {
                    if (dispatcherCallbacks.getBroadcastItem(length) != null) {
                        dispatcherCallbacks.getBroadcastItem(length).dispatchPush(pushEntities);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger2.getInstance().debug("process", "transmit fate error  dispatcher error");
                }
            }
            dispatcherCallbacks.finishBroadcast();
        }
    }

    // ETA
    @Override
    public void onETAMessageArrived(List<SCLocWrapper> etaList) {
        Logger2.getInstance().debug(TAG, "DidaImService onETAMessageArrived");
        // ETA wrappers are converted with IMETAEntity.convert and the one list goes to every
        // dispatcher.
        List<IMETAEntity> etaEntities = new ArrayList<IMETAEntity>();
        for (SCLocWrapper wrapper : etaList) {
            etaEntities.add(IMETAEntity.convert(wrapper));
        }
        synchronized (lock) {
            int length = dispatcherCallbacks.beginBroadcast();
            if (length == 0) {
                Logger2.getInstance().debug("process", "transmit fate error  dispatcher is empty");
            }
            while (length > 0) {
                length--;
                try {
                    if (dispatcherCallbacks.getBroadcastItem(length) != null) {
                        dispatcherCallbacks.getBroadcastItem(length).dispatchETA(etaEntities);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger2.getInstance().debug("process", "transmit fate error  dispatcher error");
                }
            }
            dispatcherCallbacks.finishBroadcast();
        }
    }

    @Override
    public void onReadMessageArrived(String sid, long key, int packageType) {
        Logger2.getInstance().debug(TAG, "DidaImService onReadMessageArrived");
        // A read receipt carries no list, so nothing is converted; sid, key and packageType go to
        // each dispatcher as received.
        synchronized (lock) {
            int length = dispatcherCallbacks.beginBroadcast();
            if (length == 0) {
                Logger2.getInstance().debug("process", "transmit fate error  dispatcher is empty");
            }
            while (length > 0) {
                length--;
                try {
                    if (dispatcherCallbacks.getBroadcastItem(length) != null) {
                        dispatcherCallbacks.getBroadcastItem(length).dispatchReadeble(sid, key, packageType);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger2.getInstance().debug("process", "transmit fate error  dispatcher error");
                }
            }
            dispatcherCallbacks.finishBroadcast();
        }
    }

    /**
     * app前后台切换时统计连接时长
     */
    private void handleAppStatusChange(AppStatus appStatus) {
        long now = System.currentTimeMillis();
        // All stamps and totals come from the remote cache and are 0 when missing or when no cache
        // callback is registered.
        long connectSuccessStamp = getLongFromCache("local_im_connect_success_time_stamp", 0);
        long connectFailStamp = getLongFromCache("local_im_connect_first_fail_time_stamp", 0);
        long heartBeatStamp = getLongFromCache("local_im_heart_beat_time_stamp", 0);
        long updateTimeStamp = getLongFromCache("local_app_lifecycle_foreground_time_stamp", 0);
        long activeExchangeStamp = getLongFromCache("local_app_lifecycle_background_time_stamp", 0);
        long allConnectDuration = getLongFromCache("local_im_connect_duration", 0);

        // Nothing is recorded unless the foreground state actually changes; this.appStatus still
        // holds the previous status here.
        if (this.appStatus.isForeground() != appStatus.isForeground()) {
            if (appStatus.isForeground()) {
                //由后台切到前台
                if (!isConnectionAlive() && connectSuccessStamp > connectFailStamp) {
                    long deltaDuration = (Math.max(activeExchangeStamp, heartBeatStamp) - connectSuccessStamp);
                    if (deltaDuration > 0) {
                        saveLongToCache("local_im_connect_duration", allConnectDuration + deltaDuration);
                    }
                    saveLongToCache("local_im_connect_first_fail_time_stamp", Math.max(activeExchangeStamp, heartBeatStamp));
                }
            } else {
                //由前台切到后台
                if (connectSuccessStamp > connectFailStamp) {
                    long allConnectFromForegroundDuration = getLongFromCache("local_im_connect_foreground_duration", 0);
                    long deltaDuration = now - Math.max(updateTimeStamp, connectSuccessStamp);

                    saveLongToCache("local_im_connect_foreground_duration", allConnectFromForegroundDuration + deltaDuration);

                    if (deltaDuration > 1000L) {//大于1s
                        long allValidConnectFromdForegroundDuration = getLongFromCache("local_im_valid_connect_foreground_duration", 0);
                        saveLongToCache("local_im_valid_connect_foreground_duration", allValidConnectFromdForegroundDuration + deltaDuration);
                    }
                }
            }
        }
    }

    private void trackConnectFailure(int scoketType, IMException e, AppStatus appStatus, int trackRetryCount) {
        // Returns without tracking when config is gone, the network is down, or the code is -1002,
        // the immediate-retry case.
        if (config == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        if (e.getCode() == -1002) {
            return;
        }
        Logger2.getInstance().info(TAG, "trackerConnectFailure reason: " + e.getMessage());
        // Throttle example: a failure tracked at 0 ms blocks one at 60000 ms, and the next one at
        // 130000 ms is tracked again.
        if (lastTrackTime == 0 || Math.abs(System.currentTimeMillis() - lastTrackTime) >= 120000L) {//防刷逻辑
            long now = System.currentTimeMillis();
            long appLifycycleStartStamp = getLongFromCache("local_app_lifecycle_start_time_stamp", 0);//启动时间
            long connectSuccessStamp = getLongFromCache("local_im_connect_success_time_stamp", 0);//连接成功时间
            long connectFailStamp = getLongFromCache("local_im_connect_first_fail_time_stamp", 0);//连接失败时间
            long updateTimeStamp = getLongFromCache("local_app_lifecycle_foreground_time_stamp", 0);//后台到前台
            long activeExchangeStamp = getLongFromCache("local_app_lifecycle_background_time_stamp", 0);//前台到后台
            long activeExchangeCount = getLongFromCache("local_app_lifecycle_foreground_count", 0);//app前后台切换次数
            long heartBeatStamp = getLongFromCache("local_im_heart_beat_time_stamp", 0);//心跳时间
            // isFisrt is true when the app came to the foreground less than 800 ms ago.
            boolean isFisrt = (now - updateTimeStamp < 800);

            long adjustFinalDuration = 0;
            // Only the first failure after a success (retry count 0) closes the online period, and
            // only when that success came after app start and after the last recorded failure.
            if (trackRetryCount == 0) {
                long allConnectDuration = getLongFromCache("local_im_connect_duration", 0);
                long allConnectFromForegroundDuration = getLongFromCache("local_im_connect_foreground_duration", 0);
                if (appLifycycleStartStamp > 0 && connectSuccessStamp > appLifycycleStartStamp && connectSuccessStamp > connectFailStamp) {
                    // If the app went to the background after connecting and has just returned,
                    // the period ends at the later of the heartbeat and the background switch
                    // instead of now.
                    if (activeExchangeStamp > connectSuccessStamp && isFisrt) {
                        if (heartBeatStamp > activeExchangeStamp) {
                            adjustFinalDuration = (heartBeatStamp - connectSuccessStamp);
                        } else {
                            adjustFinalDuration = (activeExchangeStamp - connectSuccessStamp);
                        }
                    } else {
                        // Otherwise the period runs until now; when the success came after the
                        // last foreground switch, the whole span also counts as foreground time,
                        // and as valid foreground time when over 1000 ms.
                        adjustFinalDuration = (now - connectSuccessStamp);
                        if (updateTimeStamp < connectSuccessStamp) {//切到前台后才连接成功
                            saveLongToCache("local_im_connect_foreground_duration", allConnectFromForegroundDuration + adjustFinalDuration);
                            if (adjustFinalDuration > 1000L) {
                                long allValidConnectFromdForegroundDuration = getLongFromCache("local_im_valid_connect_foreground_duration", 0);
                                saveLongToCache("local_im_valid_connect_foreground_duration", allValidConnectFromdForegroundDuration + adjustFinalDuration);
                            }
                        }
                    }


                    allConnectDuration += adjustFinalDuration;
                    saveLongToCache("local_im_connect_duration", allConnectDuration);

                    // Storing now as the first-failure stamp starts the offline period that later
                    // failures and reportConnectSuccess measure from.
                    saveLongToCache("local_im_connect_first_fail_time_stamp", System.currentTimeMillis());
                }

            }

            // These use connectFailStamp as read before the update above; socket_offline_time is
            // sent only when retries were made, otherwise 0.
            long onLineDuration = now - connectFailStamp;
            long heartBeatDuration = now - heartBeatStamp;
            long isBeForeDuration = activeExchangeStamp - updateTimeStamp;


            Map<String, String> params = new HashMap<>();
            params.put("ipPort", config == null ? "NULL" : config.getUrl());
            params.put("net_type", NetworkUtil.getNetworkType(getApplicationContext()));
            params.put("reason", e.getMessage());
            params.put("reason_code", String.valueOf(e.getCode()));
            params.put("code", String.valueOf(scoketType));
            params.put("app_status", appStatus == null || !appStatus.isForeground() ? "0" : "1");
            params.put("retry_count", String.valueOf(trackRetryCount));
            params.put("app_exchange_count", String.valueOf(activeExchangeCount));
            params.put("socket_session_id", buildSocketSessionId(now));
            params.put("net_error_type", NetworkUtil.isNetworkAvailable(getApplicationContext()) ? "1" : "0");
            params.put("current_online_time", String.valueOf(adjustFinalDuration));
            params.put("socket_offline_time", trackRetryCount <= 0 ? "0" : String.valueOf(onLineDuration));
            params.put("is_back_forground", String.valueOf(now - updateTimeStamp));
            params.put("app_back_time", String.valueOf(isBeForeDuration));
            params.put("last_ping_time", String.valueOf(heartBeatDuration));

            // Types 0 and 1 are tracked as connect errors, plus a send error for codes -3 and
            // -1001; any other type is tracked only as a send error. The event name is chosen by
            // whether AppConfig.APP_TYPE is 1.
            if (scoketType == 0 || scoketType == 1) {
                Logger2.getInstance().trackEvent(AppConfig.APP_TYPE == 1 ? "ckd_im_connect_error" : "sjd_im_connect_error", params);
                if (e.getCode() == -3 || e.getCode() == -1001) {
                    Logger2.getInstance().trackEvent(AppConfig.APP_TYPE == 1 ? "ckd_im_send_error" : "sjd_im_send_error", params);
                }
            } else {
                Logger2.getInstance().trackEvent(AppConfig.APP_TYPE == 1 ? "ckd_im_send_error" : "sjd_im_send_error", params);
            }
            // The throttle window starts from the moment the event was sent, not from when the
            // failure was reported.
            lastTrackTime = System.currentTimeMillis();
        }
    }


    /**
     * Returns defaultValue when no cache callback is registered or every one throws; with several,
     * the one at index 0 is asked last and its answer wins.
     */
    private long getLongFromCache(String key, long defaultValue) {
        synchronized (lock) {
            long result = defaultValue;
            int count = cacheCallbacks.beginBroadcast();
            if (count == 0) {
                Logger2.getInstance().debug("process", "transmit fate error  cacheCallBacks is empty");
            }
            while (count > 0) {
                count--;
                try {
                    if (cacheCallbacks.getBroadcastItem(count) != null) {
                        result = cacheCallbacks.getBroadcastItem(count).getLong(key, defaultValue);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger2.getInstance().debug("process", "transmit fate error  cacheCallBacks error");
                }
            }
            cacheCallbacks.finishBroadcast();
            return result;
        }
    }

    private String buildSocketSessionId(long now) {

        // The pattern keeps its literal 1_ and 2, so prefix ab with time 1234 gives ab1_12342; the
        // result is empty when config or its prefix is missing.
        if (config != null && !TextUtils.isEmpty(config.getSessionPrefix())) {
            return String.format("%s1_%s2", config.getSessionPrefix(), now);
        }
        return "";
    }

    /**
     * 监听网络变化
     */
    public class NetChangeReceiver extends BroadcastReceiver {

        public Context context;

        public NetChangeReceiver(Context context) {
            this.context = context;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {//客户端开始建立连接
            // Only connectivity changes and screen-on are handled, and only while a network is
            // available; the attempt goes through connect2, so connectIM's own checks still decide
            // whether anything connects.
            if (intent.getAction().equals(NET_CHANGE_ACTION)
                    || Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    if (intent.getAction().equals(NET_CHANGE_ACTION)) {
                        Logger2.getInstance().info(TAG, "network changed current net = " + NetworkUtil.getNetworkType(context));
                    } else {
                        Logger2.getInstance().info(TAG, "screen on current net = " + NetworkUtil.getNetworkType(context));
                    }
                    synchronized (binder) {
                        connect2();
                    }
                } else {
                    Logger2.getInstance().info(TAG, "network changed current net disable");
                }
            }
        }
    }


    /**
     * Rejects raised inside connectIM are reported with the source connectIM.
     */
    private void rejectConnect(String reason) {
        reportConnectReject("connectIM", reason);
    }

    /**
     * Logs and tracks a connect_im_reject event; the source is stored under the key form and the
     * reason under reason.
     */
    private void reportConnectReject(String from, String reason) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("form", from);
        params.put("reason", reason);
        Logger2.getInstance().info(TAG, from + " " + reason);
        Logger2.getInstance().trackEvent("connect_im_reject", params);
    }

    private void reportConnectSuccess(AppStatus appStatus, int trackRetryCount) {
        // Nothing is stored or tracked when config is null.
        if (config == null) return;

        // Clearing lastTrackTime lets the next failure pass the 120 s throttle in
        // trackConnectFailure.
        lastTrackTime = 0;
        long now = System.currentTimeMillis();
        saveLongToCache("local_im_connect_success_time_stamp", System.currentTimeMillis());

        Map<String, String> params = new HashMap<String, String>();
        params.put("ipPort", config.getUrl());
        params.put("net_type", NetworkUtil.getNetworkType(getApplicationContext()));
        params.put("app_status", appStatus == null || !appStatus.isForeground() ? "0" : "1");
        params.put("retry_count", String.valueOf(trackRetryCount));

        // retry_connect_time runs from the stored first-failure stamp to now, and the session id
        // uses that same stamp, or now when none is stored.
        params.put("retry_connect_time", String.valueOf(getConnectFailDuration()));
        params.put("socket_session_id", buildSocketSessionId(getLongFromCache("local_im_connect_first_fail_time_stamp", now)));
        Logger2.getInstance().trackEvent(AppConfig.APP_TYPE == 1 ? "ckd_im_connect_success" : "sjd_im_connect_success", params);
    }

    private void reportSyncError(SyncErrorInfo errorInfo) {
        // Builds the sync-error record from errorInfo plus this side's cid and package type and
        // hands it to Logger2.trackValues; receiver_pkgType is 0 when Logger2.getAppType() is 1,
        // otherwise 1.
        if (errorInfo == null) {
            return;
        }
        ContentValues params = new ContentValues();
        params.put("sender_cid", errorInfo.getSenderCid());
        params.put("sender_pkgType", errorInfo.getSenderPkgType());
        params.put("logicCode", errorInfo.getLogicCode());
        params.put("errorType", errorInfo.getErrorType());
        params.put("dataCount", errorInfo.getDataCount());
        if (config != null) {
            params.put("receiver_cid", config.getCid());
        }
        params.put("receiver_pkgType", Logger2.getAppType() == 1 ? 0 : 1);
        params.put("timestamp", System.currentTimeMillis());
        params.put("EVENT", "hckd_all_im_syncret_error");
        Logger2.getInstance().trackValues(params);
    }
}
