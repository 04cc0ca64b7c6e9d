/*
 * Sends and receives the control signals of one-to-one voice calls as IM messages of type 23,
 * whose body is a JSON object with signal_type, ride_id, sync_key and an optional room_id.
 * sendSignal and sendSignalWithType build that body, log an analytics event and hand it to
 * ImServiceBridge; handleSignalMessage parses an incoming body and drives P2PChatManager. An
 * incoming CALL opens an entry in sessions, keyed by syncKey, that lives while call parameters are
 * fetched. A CANCEL, REJECT or BUSY arriving in that window marks the entry with a status code,
 * and whichever path removes the entry first writes the call record through CallSessionSender.
 * Callers reach it through the shared instance.
 */
package app.call.signal;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.call.audio.RoomParams;
import com.belralor.booking.me.controller.UserManager;
import app.im.bridge.ImServiceBridge;
import app.util2.AdReporter;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.tortelix.imservice.core.data.entity.SocketSendResult;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.entity.ChatSignalModel;
import com.evterix.imlib.entity.IMChatEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.friend.activity.CallPhoneActivity;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.json.JSONObject;

/**
 * 语音聊天信令管理类
 * 负责处理语音聊天相关的信令消息
 */
@Instrumented
public class VoiceChatSignalManager {
    
    // 信令类型常量
    public static final int SIGNAL_TYPE_CALL = 1;
    /**
     * These values travel as signal_type in the JSON payload and select the branch taken in
     * handleSignalMessage.
     */
    public static final int SIGNAL_TYPE_CANCEL = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int SIGNAL_TYPE_REJECT = 3;
    public static final int SIGNAL_TYPE_BUSY = 4;
    public static final int SIGNAL_TYPE_ACCEPT = 5;
    public static final int SIGNAL_TYPE_HANGUP = 6;
    
    // 单例实例
    public static VoiceChatSignalManager instance = new VoiceChatSignalManager();
    
    // 会话状态管理
    public HashMap<Long, SessionState> sessions = new HashMap<>();
    
    /**
     * 获取单例实例
     */
    public static VoiceChatSignalManager getInstance() {
        return instance;
    }
    

    public void sendSignal(String roomId, final int signalType, final String targetCid, 
                                  final int chatType, final String rideId, final long syncKey, boolean isReceived) {
        if (PatchProxy.proxy(new Object[]{roomId, signalType, targetCid, chatType, rideId, syncKey,
                        (byte) (isReceived ? 1 : 0)}, this, changeQuickRedirect, false, 12386,
                new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE, String.class, Long.TYPE, Boolean.TYPE},
                Void.TYPE).isSupported) {
            return;
        }

        // Delegates with cancelType 1; that value reaches only the analytics event, and only for
        // CANCEL signals.
        sendSignalWithType(roomId, signalType, targetCid, chatType, rideId, syncKey, isReceived, 1);
    }
    

    public void sendSignalWithType(String roomId, final int signalType, final String targetCid, 
                                 final int chatType, final String rideId, final long syncKey, boolean isReceived, 
                                 final int cancelType) {
        // Booleans are passed to the redirect as a byte of 1 or 0, while the signature array still
        // declares Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{roomId, signalType, targetCid, chatType, rideId, syncKey,
                        (byte) (isReceived ? 1 : 0), cancelType}, this, changeQuickRedirect, false, 12387,
                new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE, String.class, Long.TYPE, Boolean.TYPE,
                        Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 构建信令数据
        JSONObject payload = null;
        try {
            payload = new JSONObject();
            payload.put("signal_type", signalType);
            payload.put("ride_id", rideId);
            payload.put("sync_key", syncKey);
            // room_id is added only when roomId is non-empty; the receiver reads it with
            // optString, whose default applies when the key is absent.
            if (!TextUtils.isEmpty(roomId)) {
                payload.put("room_id", roomId);
            }
        } catch (Exception e) {
        }
        
        // payload stays null only if the JSONObject constructor throws, and then the signal is
        // dropped before any tracking or sending.
        if (payload == null) {
            return;
        }
        
        // 记录埋点
        trackSignalSend(targetCid, rideId, isReceived, signalType, cancelType);
        
        // 发送信令消息
        ImServiceBridge.INSTANCE.sendSignalMessage(targetCid, chatType, 
                rideId, !(payload instanceof JSONObject) ? payload.toString() : JSONObjectInstrumentation.toString(payload), 
                23, new MsgSendCallBack<ChatSignalModel, SocketSendResult>() {
                    // A separate redirect field for this anonymous callback, used by the proxy
                    // check in onFail.
                    public static ChangeQuickRedirect changeQuickRedirect;
                    
                    // Success and dataUpdate do nothing; dataUpdate returns null.
                    @Override
                    public void onSuccess(@NotNull ChatSignalModel msg, @Nullable SocketSendResult result) {
                    }
                    
                    @Override
                    @Nullable
                    public ChatSignalModel dataUpdate(@NotNull ChatSignalModel msg, @Nullable SocketSendResult result) {
                        return null;
                    }
                    
                    @Override
                    public void onFail(@Nullable String message) {
                    if (!PatchProxy.proxy
                            (new Object[]{message}, this, changeQuickRedirect, false, 12391, new Class[]{String.class},
                                    Void.TYPE).isSupported) {
                        
                        // A failed send matters only for a CALL invite belonging to the call now
                        // in progress, which P2PChatManager is then told to disconnect; failures
                        // of other signal types, or for another syncKey, are ignored.
                        if (P2PChatManager.getInstance().isInCall() && syncKey == P2PChatManager.getInstance().getSyncKey() && signalType == SIGNAL_TYPE_CALL) {
                            P2PChatManager.getInstance().onFocusDisconnect(syncKey);
                        }
                    }

                    }
                });
    }
    
    /**
     * 处理接收到的信令消息
     * @param chatMessage 聊天消息
     * @param fromCid 发送方用户ID
     * @param packageType 包类型
     */
    public void handleSignalMessage(IMChatEntity chatMessage, String fromCid, int packageType) {
        if (!PatchProxy.proxy
                (new Object[]{chatMessage, fromCid, packageType}, this, changeQuickRedirect, false, 12388,
                        new Class[]{IMChatEntity.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // 检查消息类型
            if (chatMessage != null && chatMessage.getMessageType() == 23) {
                // 解析信令数据
                int signalType;
                String rideId;
                long syncKey;
                String roomId;
                try {
                    // A body that is not valid JSON drops the message, but missing fields do not:
                    // optInt and optLong default to 0, and optString to an empty string.
                    JSONObject payload = new JSONObject(chatMessage.getMessage());
                    signalType = payload.optInt("signal_type");
                    rideId = payload.optString("ride_id");
                    syncKey = payload.optLong("sync_key");
                    roomId = payload.optString("room_id");
                } catch (Exception e) {
                    return;
                }
                
                // isReceived feeds side_type in the receive event: it stays true for CALL, is
                // false for ACCEPT and otherwise copies whether the current call is incoming.
                boolean isReceived = true;
                boolean incoming = P2PChatManager.getInstance().isIncoming();
                SessionState session = null;
                
                // 根据信令类型处理
                switch (signalType) {
                    case SIGNAL_TYPE_CALL:
                        // 检查是否正在通话中
                        if (P2PChatManager.getInstance().isInCall()) {
                            // A repeated CALL for the syncKey already in progress is ignored; a
                            // CALL for a different syncKey gets a BUSY reply and a local record
                            // with an empty message and zero duration.
                            if (syncKey != P2PChatManager.getInstance().getSyncKey()) {
                                // 发送信令
                                getInstance().sendSignal("", SIGNAL_TYPE_BUSY, fromCid, packageType, rideId, syncKey, true);
                                // 发送通话记录
                                CallSessionSender.sendCallSessionMessage(syncKey, fromCid, UserManager.getCid(), rideId, "", packageType, 0L);
                            }
                        } else {
                            // 创建新的会话状态
                            session = new SessionState();
                            // active starts false and is set only by a CANCEL, REJECT or BUSY for
                            // this syncKey that arrives while the parameter request is pending.
                            session.active = false;
                            // A later CALL with the same syncKey, arriving while no call is
                            // active, replaces this entry.
                            sessions.put(syncKey, session);
                            // 获取呼叫参数
                            final SessionState finalSession = session;
                            final long finalSyncKey = syncKey;
                            final String finalRideId = rideId;
                            final int finalPackageType = packageType;
                            final String finalFromCid = fromCid;
                            
                            // Call parameters are fetched asynchronously; the fifth argument is
                            // "1" when packageType is 0 and "2" otherwise, so packageType 3 sends
                            // "2".
                            VoiceCallRequests.getUserSig(
                                    fromCid, 
                                    rideId, 
                                    roomId, 
                                    "", 
                                    String.valueOf(packageType == 0 ? 1 : 2), 
                                    new VoiceCallRequests.CallParamCallback() {
                                        public static ChangeQuickRedirect changeQuickRedirect;
                                        
                                        @Override
                                        public void onResult(CallParamEntity result) {
                                            if (!PatchProxy.proxy
                                                    (new Object[]{result}, this, changeQuickRedirect, false, 12392, new Class[]{CallParamEntity.class},
                                                            Void.TYPE).isSupported) {
                                                
                                                // 处理呼叫参数
                                                if (result != null && !finalSession.active && !P2PChatManager.getInstance().isInCall()) {
                                                    RoomParams roomParams = RoomParams.fromCallParam(result);
                                                    P2PChatManager.getInstance().receiveCall(finalFromCid, finalRideId, finalPackageType, finalSyncKey, roomParams);
                                                    CallPhoneActivity.startCallPhone();
                                                }
                                                
                                                // 处理通话状态
                                                if (result != null && P2PChatManager.getInstance().isInCall() && finalSyncKey != P2PChatManager.getInstance().getSyncKey()) {
                                                    VoiceChatSignalManager.getInstance().sendSignal("", SIGNAL_TYPE_BUSY, finalFromCid, finalPackageType, finalRideId, finalSyncKey, true);
                                                    CallSessionSender.sendCallSessionMessage(finalSyncKey, finalFromCid, UserManager.getCid(), finalRideId, "", finalPackageType, 0L);
                                                }
                                                
                                                // 处理会话结束
                                                SessionState endedSession = VoiceChatSignalManager.this.sessions.remove(finalSyncKey);
                                                if (endedSession != null && endedSession.active && !TextUtils.isEmpty(UserManager.getCid())) {
                                                    CallSessionSender.sendCallSessionMessage(finalSyncKey, finalFromCid, UserManager.getCid(), finalRideId, 
                                                            CallSessionSender.getCallStatusText(finalSession.statusCode, 0L), finalPackageType, 0L);
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                        break;
                    case SIGNAL_TYPE_CANCEL:
                        // CANCEL, REJECT and BUSY mark a still-pending incoming session with the
                        // code that getCallStatusText turns into the record text (1101, 1103 and
                        // 1109); an entry that is already marked keeps its first code.
                        session = sessions.get(syncKey);
                        if (session != null && !session.active) {
                            session.active = true;
                            session.statusCode = 1101;
                        }
                        // P2PChatManager is notified whether or not a pending session exists.
                        P2PChatManager.getInstance().onRemoteCancel(syncKey);
                        isReceived = incoming;
                        break;
                    case SIGNAL_TYPE_REJECT:
                        session = sessions.get(syncKey);
                        if (session != null && !session.active) {
                            session.active = true;
                            session.statusCode = 1103;
                        }
                        P2PChatManager.getInstance().onRemoteHangUp(syncKey);
                        isReceived = incoming;
                        break;
                    case SIGNAL_TYPE_BUSY:
                        session = sessions.get(syncKey);
                        if (session != null && !session.active) {
                            session.active = true;
                            session.statusCode = 1109;
                        }
                        P2PChatManager.getInstance().onRemoteBusy(syncKey);
                        isReceived = incoming;
                        break;
                    case SIGNAL_TYPE_ACCEPT:
                        // ACCEPT only prepares the call; it never creates or changes a session
                        // entry.
                        P2PChatManager.getInstance().onPrepare(syncKey);
                        isReceived = false;
                        break;
                    case SIGNAL_TYPE_HANGUP:
                        P2PChatManager.getInstance().onRemoteEnd(syncKey);
                        isReceived = incoming;
                        break;
                    default:
                        isReceived = incoming;
                        break;
                }
                
                // 处理待处理的会话
                if (session != null && session.active && !TextUtils.isEmpty(UserManager.getCid()) && sessions.remove(syncKey) != null) {
                    CallSessionSender.sendCallSessionMessage(syncKey, fromCid, UserManager.getCid(), rideId, 
                            CallSessionSender.getCallStatusText(session.statusCode, 0L), packageType, 0L);
                }
                
                // 记录接收信令埋点
                trackSignalReceive(fromCid, rideId, isReceived, signalType);
            }
        }
    }
    
    /**
     * 记录信令发送埋点
     * @param toCid 接收方用户ID
     * @param rideId 订单ID
     * @param isReceived 是否为接收
     * @param signalType 信令类型
     * @param cancelType 取消类型
     */
    private void trackSignalSend(String toCid, String rideId, boolean isReceived, int signalType, int cancelType) {
        // Builds one analytics event per sent signal; side_type is 2 when isReceived is true and 1
        // otherwise, and cancel_type is added only for CANCEL, for example cancel_type 1 when the
        // signal comes through sendSignal.
        if (!PatchProxy.proxy
                (new Object[]{toCid, rideId, (byte) (isReceived ? 1 : 0), signalType, cancelType}, this, changeQuickRedirect, false, 12389,
                        new Class[]{String.class, String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            
            Map<String, Object> params = new HashMap<>();
            params.put("owner_cid", UserManager.getCid());
            params.put("target_cid", toCid);
            params.put("order_id", rideId);
            params.put("side_type", isReceived ? 2 : 1);
            params.put("signal_type", signalType);
            
            if (signalType == SIGNAL_TYPE_CANCEL) {
                params.put("cancel_type", cancelType);
            }
            
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_voice_chat_signal_send", params);
        }
    }
    
    /**
     * 记录信令接收埋点
     * @param fromCid 发送方用户ID
     * @param rideId 订单ID
     * @param isReceived 是否为接收
     * @param signalType 信令类型
     */
    private void trackSignalReceive(String fromCid, String rideId, boolean isReceived, int signalType) {
        // Carries the same fields as the send event except cancel_type, under its own event name.
        if (!PatchProxy.proxy
                (new Object[]{fromCid, rideId, (byte) (isReceived ? 1 : 0), signalType}, this, changeQuickRedirect, false, 12390,
                        new Class[]{String.class, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            
            Map<String, Object> params = new HashMap<>();
            params.put("owner_cid", UserManager.getCid());
            params.put("target_cid", fromCid);
            params.put("order_id", rideId);
            params.put("side_type", isReceived ? 2 : 1);
            params.put("signal_type", signalType);
            
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_voice_chat_signal_receive", params);
        }
    }
    
    /**
     * 会话状态类
     */
    public class SessionState {
        /**
         * Set true once a remote CANCEL, REJECT or BUSY ends the pending incoming call; statusCode
         * then holds the matching code for getCallStatusText.
         */
        public boolean active;
        public int statusCode;
    }
}
