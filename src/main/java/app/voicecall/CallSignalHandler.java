/*
 * Handles call-signalling chat messages of type 23 in both directions through one shared instance.
 * handleSignalMessage parses the JSON payload, stores the message's sync key and sender on the
 * instance, then switches on signal_type. An invite from another party registers a CallState in
 * pendingCalls and asks VoiceCallHelper for call parameters, while busy, cancel and refuse mark
 * that state answered and notify P2pCallManager. The call is recorded by the handler or by the
 * parameter callback, whichever runs after it is marked answered, and removal from pendingCalls
 * keeps that to one record. sendSignalWithCancelType builds the same JSON shape the handler reads,
 * sends it as type 23 and emits a tracking event.
 */
package app.voicecall;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.imservice.core.data.entity.SocketSendResult;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ChatSignalModel;
import com.evterix.imlib.entity.IMChatEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.friend.activity.CallPhoneActivity;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.SignalerUpdateEvent;
import com.belralor.booking.util.AdTrackUtil;

import app.chat2.ChatMessageTable;
import audio.RoomParams;
import im.bridge2.IMServiceUtil;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.json.JSONObject;

/**
 * Shared instance whose public fields are overwritten by each handled signal, so values read in a
 * callback reflect the latest message rather than the one that started it.
 */
public class CallSignalHandler {
    /**
     * Starts at 1, the invite value, so a parameter callback that runs before any type-11 signal
     * still passes its callState check.
     */
    public int callState = 1;
    public static CallSignalHandler instance = new CallSignalHandler();
    /**
     * Sync key of the last type-23 message received, set before its payload is parsed; it is
     * passed to the P2pCallManager peer callbacks next to the payload's own sync_key.
     */
    public Long syncKey;
    /**
     * Sender cid taken from the message extras; a message with null or empty extras keeps the
     * previous value.
     */
    public String orderSenderCid;
    /**
     * These values are written as signal_type when sending and matched when receiving, so both
     * sides must agree on them.
     */
    public static final int SIGNAL_INVITE = 1;//发起通话
    public static final int SIGNAL_CANCEL = 2;//取消通话
    public static final int SIGNAL_REFUSE = 3;//拒绝通话
    public static final int SIGNAL_BUSY   = 4;//忙线
    public static final int SIGNAL_ACCEPT = 5;//接受通话
    public static final int SIGNAL_HANG_UP  = 6;//挂断电话
    //收到呼叫信令的时候处理本次呼叫信令，已经取消的信令取消，在电话记录表里增加记录
    public HashMap<Long, CallState> pendingCalls = new HashMap<Long, CallState>();

    /**
     * Outcome of one incoming invite, keyed by its payload sync key. answered is set once, by the
     * first busy, cancel or refuse. code keeps that signal's value: 1109, 1101 or 1103.
     */
    public class CallState {
        public boolean answered;
        public int code;
    }
    /**
     * Returns the eagerly created static instance; there is no lazy creation or locking.
     */
    public static CallSignalHandler getInstance(){
        return instance;
    }

    /**
     * targetCid is the peer, targetType 0 maps to call mode "1" and any other value to "2", and
     * only msgType 11 moves callState or writes the per-signal records below.
     */
    public void handleSignalMessage(IMChatEntity msg, String targetCid, int targetType, int msgType, Long noSyncKey) {
        // A null message returns before any state change or tracking event.
        if(msg == null){
            return;
        }
        // 处理信令消息
        if(msg.getMessageType() == 23){
            // Stored before parsing, so even a payload that fails to parse updates the instance
            // sync key.
            long syncKey = msg.getSyncKey();
            setSyncKey(syncKey);
            Map<String, String> extra = msg.getExtras();
            // Absent keys leave the stored sender unchanged, and getOrderSenderCid turns null into
            // "" so later equals checks cannot throw.
            if(extra != null && extra.size() > 0){
                setOrderSenderCid(extra.get("senderCid"));
            }
            long connectDuration;
            String roomId;
            int signalType;
            String orderId;
            long callSyncKey;
            // The opt getters return 0 or "" for missing keys, so only unparseable JSON aborts.
            // Example: payload {"signal_type":5} gives orderId "", roomId "", callSyncKey 0 and
            // connectDuration 0, and still reaches the accept case.
            try {
                JSONObject object = new JSONObject(msg.getMessage());
                signalType = object.optInt("signal_type");
                orderId = object.optString("ride_id");
                callSyncKey = object.optLong("sync_key");
                roomId = object.optString("room_id");
                connectDuration = object.optLong("connect_duration");
            } catch (Exception e) {
                // 解析message数据出错了
                return;
            }
            // 对信令消息进行处理
            boolean isBeCall = P2pCallManager.getInstance().isSessionIncoming();
            // State stays null for every signal but busy, cancel, refuse and a fresh invite from
            // another party, so the record step after the switch skips them.
            CallState state = null;
            // A signal_type outside 1 to 6, including 0 from a missing key, matches no case and
            // only the tracking event fires.
            switch(signalType){
                case SIGNAL_INVITE:
                    // Each received invite clears dbId, so a later send callback looks up row 0
                    // until something sets it again.
                    getInstance().setDbId(0);
                    // Invites are handled as new calls only when no session is active; otherwise
                    // the else branch answers busy.
                    if (!P2pCallManager.getInstance().isSessionActive()) {
                        isBeCall = true;
                        state = new CallState();
                        // An invite whose sender is the own cid is an echo of our own call and is
                        // ignored.
                        if (getOrderSenderCid().equals(UserManager.getCid())) {
                            // 自己发出的信令
                        } else {
                            // 被叫
                            final CallState newState = state;
                            // Copies into finals so the callback keeps this invite's state and
                            // order even after later signals replace the instance fields.
                            final String msgOrderId = orderId;
                            newState.answered = false;
                            // A second invite with the same sync key replaces the earlier state,
                            // and the earlier callback then finds the new entry.
                            pendingCalls.put(callSyncKey, newState);

                            // callState follows the signal constants: 1 invite, 2 cancel, 3
                            // refuse, 4 busy, 5 accept, 6 hang up. Only type-11 messages change it
                            // after this.
                            callState = 1;
                            VoiceCallHelper.setChatType(targetCid, msgType);
                            // Mode "1" and the mapped target type are passed with the room id; the
                            // callback runs after parameters load, possibly after other signals
                            // were handled.
                            VoiceCallHelper.prepareCallByMode(targetCid, msgOrderId,roomId, "1",
                                    targetType == 0 ? "1" : "2",
                                    new VoiceCallHelper.CallParamCallback() {
                                        @Override
                                        public void onCallParam(CallParamEntity entity) {
                                            // The incoming-call screen opens only if no cancel,
                                            // busy or refuse marked this call answered while
                                            // parameters were loading, no session started
                                            // meanwhile, and no later type-11 signal moved
                                            // callState off 1.
                                            if (entity != null && !newState.answered && !P2pCallManager.getInstance().isSessionActive() && callState == 1) {
                                                // 根据对方传递过来的引擎参数拼装出RoomParams
                                                RoomParams roomParams = RoomParams.fromEntity(entity);
                                                P2pCallManager
                                                        .getInstance()
                                                        .onIncomingCall(targetCid, orderId,
                                                                targetType,
                                                                callSyncKey, roomParams,getOrderSenderCid());
                                                // 有电话进来拉起来电页面
                                                CallPhoneActivity.startCallPhone();
                                            }
                                            // A different session started while parameters were
                                            // loading, so this invite gets a busy reply and a
                                            // busy-unanswered record.
                                            if (entity != null && P2pCallManager.getInstance().isSessionActive() && callSyncKey != P2pCallManager.getInstance().getSyncKey()) {
                                                // An empty room id leaves room_id out of the
                                                // payload, and -1 is sent as connect_duration.
                                                getInstance().sendSignal("",SIGNAL_BUSY, targetCid, targetType, orderId, callSyncKey, true,getOrderSenderCid(),-1);
                                                CallStatusHelper.saveCallRecord(callSyncKey,targetCid,UserManager.getCid(),orderId,"忙线未接听",targetType,0,msgType, syncKey,getOrderSenderCid());
                                            }
                                            // The pending entry is removed here once the call
                                            // parameters arrive, unless the signal handler already
                                            // recorded and removed it. If it is still pending and
                                            // answered, the call is recorded here with the status
                                            // code that signal stored.
                                            CallState state = pendingCalls.remove(Long.valueOf(callSyncKey));
                                            if (state != null && state.answered && !TextUtils.isEmpty(UserManager.getCid() )) {
                                                CallStatusHelper.saveCallRecord(callSyncKey,targetCid,UserManager.getCid(),orderId,CallStatusHelper.stateText(newState.code,0),targetType,0,msgType,syncKey,getOrderSenderCid());
                                            }
                                        }
                                    });
                        }
                    } else {
                        // 通话过程中收到新的呼叫信令，回复取消并记录忙线未接听
                        if (getOrderSenderCid().equals(UserManager.getCid())
                                || callSyncKey == P2pCallManager.getInstance().getSyncKey()) {
                            // 自己发出的信令或当前通话的信令
                        } else {
                            // Sent only for an invite from another party that belongs to no
                            // current session; the current session's own invite and our echoes
                            // fall through silently.
                            getInstance().sendSignal("",SIGNAL_BUSY, targetCid, targetType, orderId, callSyncKey, true,getOrderSenderCid(),-1);
                            CallStatusHelper.saveCallRecord(callSyncKey,targetCid,UserManager.getCid(),orderId,"忙线未接听",targetType,0,msgType, syncKey,getOrderSenderCid());
                        }
                        // Set in every branch of an invite during a session, so tracking reports
                        // the callee side.
                        isBeCall = true;
                    }
                    break;
                // Busy marks a pending invite with 1109 only if no earlier busy, cancel or refuse
                // marked it first.
                case SIGNAL_BUSY:
                    state = pendingCalls.get(callSyncKey);
                    if (state != null && !state.answered) {
                        state.answered = true;
                        state.code = 1109;
                    }
                    P2pCallManager.getInstance().onPeerBusy(callSyncKey,getSyncKey(),getOrderSenderCid());
                    // For type 11 the direction follows the sender: if it is our cid, from is us
                    // and to is targetCid; otherwise from is targetCid and to is us. The record is
                    // written only when no session exists.
                    if (msgType == 11) {
                        callState = 4;
                        if (P2pCallManager.getInstance().getSession() == null ) {
                            String fromCid = "";
                            String toCid = "";
                            if (getOrderSenderCid().equals(UserManager.getCid())) {
                                fromCid = UserManager.getCid();
                                toCid = targetCid;
                            } else {
                                toCid = UserManager.getCid();
                                fromCid = targetCid;
                            }
                            // Busy records use -1 as the duration in both the state text and the
                            // stored value.
                            CallStatusHelper.saveCallRecord(callSyncKey,fromCid,toCid,orderId,CallStatusHelper.stateText(1109, -1),targetType,-1,msgType, syncKey,getOrderSenderCid());
                        }
                    }
                    break;
                // Cancel marks a pending invite with 1101, but its type-11 record text is built
                // from 1100 and the payload's connect duration.
                case SIGNAL_CANCEL:
                    state = pendingCalls.get(callSyncKey);
                    if (state != null && !state.answered) {
                        state.answered = true;
                        state.code = 1101;
                    }
                    P2pCallManager.getInstance().onPeerCancel(callSyncKey,getSyncKey(),getOrderSenderCid());
                    if (msgType == 11) {
                        callState = 2;
                        if (P2pCallManager.getInstance().getSession() == null ) {
                            String fromCid = "";
                            String toCid = "";
                            if (getOrderSenderCid().equals(UserManager.getCid())) {
                                fromCid = UserManager.getCid();
                                toCid = targetCid;
                            } else {
                                toCid = UserManager.getCid();
                                fromCid = targetCid;
                            }
                            CallStatusHelper.saveCallRecord(callSyncKey,fromCid,toCid,orderId, CallStatusHelper.stateText(1100, connectDuration),targetType,connectDuration,msgType, syncKey, getOrderSenderCid());
                        }
                    }
                    break;
                // Refuse stores 1103 and ends the session through onPeerEnd rather than a cancel
                // or hang-up callback.
                case SIGNAL_REFUSE:
                    state = pendingCalls.get(callSyncKey);
                    if (state != null && !state.answered) {
                        state.answered = true;
                        state.code = 1103;
                    }
                    P2pCallManager.getInstance().onPeerEnd(callSyncKey,getSyncKey(),getOrderSenderCid());
                    if (msgType == 11) {
                        callState = 3;
                        // Unlike the other cases, a refuse record also needs a non-empty sender
                        // cid, so the direction check has a known sender.
                        if (P2pCallManager.getInstance().getSession() == null && !TextUtils.isEmpty(getOrderSenderCid())) {
                            String fromCid = "";
                            String toCid = "";
                            if (getOrderSenderCid().equals(UserManager.getCid() )) {
                                fromCid = UserManager.getCid();
                                toCid = targetCid;
                            } else {
                                toCid = UserManager.getCid();
                                fromCid = targetCid;
                            }
                            CallStatusHelper.saveCallRecord(callSyncKey,fromCid,toCid, orderId, CallStatusHelper.stateText(1103, -1),targetType,-1,msgType, syncKey,getOrderSenderCid());
                        }
                    }
                    break;
                // Accept changes no pending entry; it only moves the session to prepare and, for
                // type 11, sets callState to 5.
                case SIGNAL_ACCEPT:
                    P2pCallManager.getInstance().onPrepare(callSyncKey);
                    if(msgType == 11) {
                        callState = 5;
                    }
                    // An accept signal is always reported from the caller side.
                    isBeCall = false;
                    break;
                // Hang-up never touches pendingCalls, so it writes only the type-11 record below.
                case SIGNAL_HANG_UP:
                    P2pCallManager.getInstance().onPeerHangUp(callSyncKey,getSyncKey(),getOrderSenderCid());
                    if(msgType == 11) {
                        callState = 6;
                        if (P2pCallManager.getInstance().getSession() == null) {
                            String fromCid = "";
                            String toCid = "";
                            if (getOrderSenderCid().equals(UserManager.getCid())) {
                                fromCid = UserManager.getCid();
                                toCid = targetCid;
                            } else {
                                toCid = UserManager.getCid();
                                fromCid = targetCid;
                            }
                            // Zero duration stores the plain call-ended text; otherwise the text
                            // comes from 1105 and the duration, for example 1105 with 42.
                            CallStatusHelper.saveCallRecord(callSyncKey,fromCid, toCid, orderId, connectDuration == 0 ? "通话结束" : CallStatusHelper.stateText(1105, connectDuration), targetType, connectDuration, msgType, syncKey,getOrderSenderCid());
                        }
                    }
                    break;
            }
            // Busy, cancel and refuse use get, and the entry is removed here once recorded, so
            // the call is recorded only once. A fresh invite state is never answered, so an
            // invite never records here.
            if (state != null && state.answered && !TextUtils.isEmpty(UserManager.getCid() ) && pendingCalls.remove(callSyncKey) != null) {
                CallStatusHelper.saveCallRecord(callSyncKey, targetCid, UserManager.getCid(),orderId,CallStatusHelper.stateText(state.code,0),targetType,0,msgType, syncKey,getOrderSenderCid());
            }
            // Fires for every parsed type-23 message, including our own echoed invites and unknown
            // signal types.
            reportSignalReceived(targetCid, orderId, isBeCall, signalType);
        }
    }

    public Long getSyncKey() {
        return syncKey;
    }

    /**
     * Never returns null, so callers can call equals on the result.
     */
    public String getOrderSenderCid(){
        return orderSenderCid == null ? "" : orderSenderCid;
    }

    /**
     * Row id of the stored chat message that non-invite, non-accept send results update.
     */
    public int dbId;
    public int getDbId(){
        return dbId;
    }
    /**发送指定类型的信令
     * @param signalType    上面定义的六种信令类型
     * @param cid           发送给谁
     * @param talkType    聊天类型
     * @param orderId       行程ID
     * @param isBeCall      是否为被叫方
     */
    public void sendSignalWithCancelType(String roomId, final int signalType, final String cid, final int talkType, final String orderId, final long syncKey, final boolean isBeCall,int cancelType,String OrderSenderCid, long connectDuration){
        JSONObject msg = null;
        try {
            msg = new JSONObject();
            msg.put("signal_type", signalType);
            msg.put("ride_id", orderId);
            msg.put("sync_key", syncKey);
            // A null or empty room id is left out, and the receiving handler then reads "" through
            // optString.
            if(!TextUtils.isEmpty(roomId)){
                msg.put("room_id", roomId);
            }
            // Always present; callers that have no duration pass -1.
            msg.put("connect_duration", connectDuration);
        } catch (Exception e) {
            // 拼装信令内容出错时仍发送已拼装的部分
        }
        if (msg == null) {
            return;
        }
        // Tracking runs before the send, so it is counted even when sending later fails.
        reportSignalSend(cid, orderId, isBeCall, signalType, cancelType, roomId);
        // Type 23 is the value handleSignalMessage checks, and the sender cid travels with the
        // message.
        IMServiceUtil.INSTANCE.sendSignal( cid, talkType, orderId, msg.toString(), 23, isBeCall, OrderSenderCid, new MsgSendCallBack<ChatSignalModel, SocketSendResult>() {
            @Override
            public void onSuccess(@NotNull ChatSignalModel msg, @Nullable SocketSendResult data) {
                try {
                    JSONObject obj = new JSONObject(msg.getMessage());
                    // A signal_type that is missing or zero is treated as an invite here.
                    int signalType = obj.optInt("signal_type") == 0 ? 1 :obj.optInt("signal_type");
                    if (signalType != SIGNAL_INVITE && signalType != SIGNAL_ACCEPT) {
                        // Only non-invite, non-accept signals update a stored message. The row is
                        // taken from dbId, which each received invite resets to 0.
                        ChatMessageEntity entity = ChatMessageTable.getMessageById(getInstance().getDbId());
                        if (entity != null) {
                            // Copies the server-assigned sync key into the stored row, saves it,
                            // and posts the rebuilt model so listeners refresh it.
                            entity.setSyncKey(data.getSyncKey());
                            ChatMessageTable.updateMessage(entity);
                            ChatMsgModel model = ChatMsgModel.Companion.constructChatMsgModel(entity);
                            EventBusHelper.post(new SignalerUpdateEvent(model));
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(@Nullable String errorMsg) {
                // A failure ends the session only when it was an invite for the active session's
                // own sync key; other failed signals are ignored.
                if(P2pCallManager.getInstance().isSessionActive()
                        && syncKey == P2pCallManager.getInstance().getSyncKey()
                        && signalType == SIGNAL_INVITE){
                    P2pCallManager.getInstance().onFocusDisconnect(syncKey);
                }
            }

            @Nullable
            @Override
            public ChatSignalModel dataUpdate(@NotNull ChatSignalModel originModel, @Nullable SocketSendResult data) {
                // Returning null leaves the origin model unchanged by this callback.
                return null;
            }
        });
    }

    /**
     * Fixes cancelType at 1; callers that need another cancel type call sendSignalWithCancelType
     * directly.
     */
    public void sendSignal(String roomId, final int signalType, final String cid, final int talkType, final String orderId, final long syncKey, final boolean isBeCall,String OrderSenderCid,long connectDuration){
        sendSignalWithCancelType(roomId, signalType,cid,talkType, orderId, syncKey, isBeCall,1,OrderSenderCid,connectDuration);
    }
    public void setSyncKey(Long syncKey){
        this.syncKey = syncKey;
    }
    public void setOrderSenderCid(String orderSenderCid){
        this.orderSenderCid = orderSenderCid;
    }

    public void setDbId(int dbId){
        this.dbId = dbId;
    }

    /**
     * side_type is 2 for the callee and 1 for the caller, matching the isBeCall flag chosen in the
     * handler.
     */
    public final void reportSignalReceived(String targetCid, String orderId, boolean isBeCall, int signalType) {
        Map<String, Object> params = new HashMap<>();
        params.put("owner_cid", UserManager.getCid());
        params.put("target_cid", targetCid);
        params.put("order_id", orderId);
        params.put("side_type", isBeCall ? 2 : 1);
        params.put("signal_type", signalType);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_voice_chat_signal_receive", params);
    }

    /**
     * room_id is attached as given, which may be empty or null when no room is known.
     */
    public final void reportSignalSend(String targetCid, String orderId, boolean isBeCall, int signalType, int cancelType, String roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("owner_cid", UserManager.getCid());
        params.put("target_cid", targetCid);
        params.put("order_id", orderId);
        params.put("side_type", isBeCall ? 2 : 1);
        params.put("signal_type", signalType);
        params.put("room_id", roomId);
        // cancel_type is attached only for signal type 2, SIGNAL_CANCEL.
        if (signalType == 2) {
            params.put("cancel_type", cancelType);
        }
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_voice_chat_signal_send", params);
    }
}
