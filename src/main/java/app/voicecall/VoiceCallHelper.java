/*
 * Wraps the voice-call backend requests: resolving an IM session id, reading the call switch,
 * fetching call parameters (user sig), checking push status and starting cloud recording. The
 * static chatType decides how a target id is sent: as im_session_id when it is 11, otherwise as
 * another_cid. chatType is read by several methods and changed by setChatType, and by prepareCall
 * when it finds an existing session. When chatType is not 11, queryCallSwitch and prepareCall
 * first look up the session id, then choose the second request's parameters by whether that id is
 * empty. Results reach callers only through the three callback interfaces, with status 0 or a null
 * entity for the failed responses handled here.
 */
package app.voicecall;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.GetImSidOrRideChatResp;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.friend.entity.CallSwitchEntity;
import com.belralor.booking.friend.entity.PushStatusEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.MKUtils;
import im.bridge2.IMServiceUtil;

import java.util.HashMap;
import java.util.Map;

public class VoiceCallHelper {

    /**
     * 当前通话的会话类型：1 按对方cid请求，11 按im会话id请求
     */
    public static int chatType = 1;


    /**
     * Pass-through to requestCallSwitch; params are sent exactly as given.
     */
    public static void fetchCallSwitch(HashMap<String, String> params, CallSwitchCallback callback) {
        requestCallSwitch(params, callback);
    }

    /**
     * Pass-through to requestUserSig; sessionId is written onto a successful CallParamEntity
     * before the callback gets it.
     */
    public static void fetchUserSig(HashMap<String, String> params, CallParamCallback callback, String sessionId) {
        requestUserSig(params, callback, sessionId);
    }

    public static int getChatType() {
        return chatType;
    }

    /**
     * Public form with no error hook: on failure only the toast appears and callback is never
     * invoked, so a caller waiting on it gets no signal.
     */
    public static void fetchImSessionId(String anotherUserCid, String rideId, IMServiceUtil.ImSessionCallback callback) {
        fetchImSessionId(anotherUserCid, rideId, callback, null);
    }

    /**
     * Looks up the IM session between the current user and anotherUserCid for a ride, always
     * sending route_id as an empty string. callback gets the response only when it is non-null
     * with code 0. A bad code, onFail or onNetError all show the same toast and run onError if one
     * was given.
     */
    private static void fetchImSessionId(String anotherUserCid, String rideId, IMServiceUtil.ImSessionCallback callback, Runnable onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("another_user_cid", anotherUserCid);
        params.put("ride_id", rideId);
        params.put("route_id", "");
        ChannelHelper.getInstance().getAsync("user/im/getImSessionId", params, new NetClient.ResultCallback<GetImSidOrRideChatResp>() {
            @Override
            public void onResponse(GetImSidOrRideChatResp response) {
                if (response != null && response.getCode() == 0) {
                    if (callback != null) {
                        callback.onSessionResult(response);
                    }
                } else {
                    ToastUtil.showToastText("获取行程信息失败～");
                    if (onError != null) {
                        onError.run();
                    }
                }
            }

            @Override
            public void onFail(BaseEntity resp) {
                super.onFail(resp);
                ToastUtil.showToastText("获取行程信息失败～");
                if (onError != null) {
                    onError.run();
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                ToastUtil.showToastText("获取行程信息失败～");
                if (onError != null) {
                    onError.run();
                }
            }
        });
    }

    /**
     * tid is a session id when chatType is 11, and a cid otherwise. Unlike prepareCall, this never
     * changes chatType, even when the lookup finds a session.
     */
    public static void queryCallSwitch(String tid, String rideId, String businessType, CallSwitchCallback callback) {
        if (chatType == 11) {
            HashMap<String, String> params = new HashMap<>();
            params.put("im_session_id", tid);
            params.put("ride_id", rideId);
            params.put("business_type", businessType);
            requestCallSwitch(params, callback);
        } else {
            // Example: with chatType 1 and tid "c1", a lookup returning session "s9" requests the
            // switch with im_session_id=s9. An empty session id sends another_cid=c1 instead. A
            // failed lookup goes to the lambda below and reports status 0.
            fetchImSessionId(tid, rideId, new IMServiceUtil.ImSessionCallback() {
                @Override
                public void onSessionResult(@NonNull GetImSidOrRideChatResp result) {
                    String sId = result.getData().getSessionId();
                    if (TextUtils.isEmpty(sId)) {//会话不存在，按对方cid请求
                        HashMap<String, String> params = new HashMap<>();
                        params.put("another_cid", tid);
                        params.put("ride_id", rideId);
                        params.put("business_type", businessType);
                        fetchCallSwitch(params, callback);
                    } else { //会话已经创建
                        HashMap<String, String> params1 = new HashMap<>();
                        params1.put("im_session_id", sId);
                        params1.put("ride_id", rideId);
                        params1.put("business_type", businessType);
                        fetchCallSwitch(params1, callback);
                    }
                }
            }, () -> {
                if (callback != null) {
                    callback.onCallSwitch(0);
                }
            });
        }
    }


    /**
     * 获取通话开关，直接按对方cid请求
     */
    public static void queryCallSwitchDirect(String targetCid, String rideId, String type, CallSwitchCallback listener) {
        // Skips the session lookup and ignores chatType, so the peer is always identified by cid.
        HashMap<String, String> params = new HashMap<>();
        params.put("another_cid", targetCid);
        params.put("ride_id", rideId);
        params.put("business_type", type);
        requestCallSwitch(params, listener);
    }

    /**
     * Reports getStatus() only for a non-null successful entity. An unsuccessful entity and onFail
     * both report 0, the same value a failed lookup in queryCallSwitch passes.
     */
    public static void requestCallSwitch(HashMap<String, String> params, CallSwitchCallback callback) {
        ChannelHelper.getInstance().getAsync("carpool/im/voice/getVoiceCallSwitch", params, new NetClient.ResultCallback<CallSwitchEntity>() {
            @Override
            public void onResponse(CallSwitchEntity callSwitchEntity) {
                if (callSwitchEntity != null && callSwitchEntity.isSuccess()) {
                    if (callback != null) {
                        callback.onCallSwitch(callSwitchEntity.getStatus());
                    }
                } else {
                    if (callback != null) {
                        callback.onCallSwitch(0);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                if (callback != null) {
                    callback.onCallSwitch(0);
                }
            }
        });
    }

    /**
     * targetId is a session id when chatType is 11, and a cid otherwise. If the session lookup
     * fails, the listener receives null.
     */
    public static void prepareCall(String targetId, String rideId, String roomId, String callType, String businessType, CallParamCallback listener) {
        // Session branch: the session id itself is passed as the sId stored on the result.
        if (chatType == 11) {
            HashMap<String, String> params = new HashMap<>();
            params.put("im_session_id", targetId);
            params.put("ride_id", rideId);
            params.put("type", callType);
            params.put("business_type", businessType);
            // room_id is optional and is left out when roomId is null or empty, as
            // TextUtils.isEmpty treats both the same.
            if (!TextUtils.isEmpty(roomId)) {
                params.put("room_id", roomId);
            }
            requestUserSig(params, listener, targetId);
        } else {
            fetchImSessionId(targetId, rideId, new IMServiceUtil.ImSessionCallback() {
                @Override
                public void onSessionResult(@NonNull GetImSidOrRideChatResp result) {
                    String sId = result.getData().getSessionId();
                    if (TextUtils.isEmpty(sId)) {//会话不存在，按对方cid请求
                        HashMap<String, String> params = new HashMap<>();
                        params.put("another_cid", targetId);
                        params.put("ride_id", rideId);
                        params.put("type", callType);
                        params.put("business_type", businessType);
                        if (!TextUtils.isEmpty(roomId)) {
                            params.put("room_id", roomId);
                        }
                        // No session exists, so the result carries an empty session id and
                        // chatType keeps its current value.
                        fetchUserSig(params, listener, "");
                    } else { //会话已经创建
                        // Set before the request is sent, so chatType stays 11 even if getUserSig
                        // then fails. Later createCloudRecording and prepareCallByMode calls then
                        // take their session branches and send the id they are given as
                        // im_session_id.
                        chatType = 11;
                        HashMap<String, String> params1 = new HashMap<>();
                        params1.put("im_session_id", sId);
                        params1.put("ride_id", rideId);
                        params1.put("type", callType);
                        params1.put("business_type", businessType);
                        if (!TextUtils.isEmpty(roomId)) {
                            params1.put("room_id", roomId);
                        }
                        fetchUserSig(params1, listener, sId);
                    }
                }
            }, () -> {
                if (listener != null) {
                    listener.onCallParam(null);
                }
            });
        }
    }

    /**
     * Does no lookup, unlike prepareCall. With chatType 1, targetCid is sent as another_cid and
     * the result's session id is "". With 11, the same string is sent as im_session_id and also
     * stored as the result's session id.
     */
    public static void prepareCallByMode(String targetCid, String rideId, String roomId, String callType, String type, CallParamCallback listener) {
        if (chatType == 1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("another_cid", targetCid);
            params.put("ride_id", rideId);
            params.put("type", callType);
            params.put("business_type", type);
            if (!TextUtils.isEmpty(roomId)) {
                params.put("room_id", roomId);
            }
            fetchUserSig(params, listener, "");
        } else if (chatType == 11) {
            HashMap<String, String> params = new HashMap<>();
            params.put("im_session_id", targetCid);
            params.put("ride_id", rideId);
            params.put("type", callType);
            params.put("business_type", type);
            if (!TextUtils.isEmpty(roomId)) {
                params.put("room_id", roomId);
            }
            requestUserSig(params, listener, targetCid);
        }
    }

    /**
     * Posts params to getUserSig. On success, sId is written onto the entity before it is handed
     * over, so the listener sees which session the parameters belong to, or "" for cid-based
     * calls. An unsuccessful entity or onFail yields null.
     */
    public static void requestUserSig(HashMap<String, String> params, CallParamCallback callback, String sId) {
        ChannelHelper.getInstance().postAsync("carpool/im/voice/getUserSig", params, new NetClient.ResultCallback<CallParamEntity>() {
            @Override
            public void onResponse(CallParamEntity entity) {
                if (entity != null && entity.isSuccess()) {
                    if (callback != null) {
                        entity.setSessionId(sId);
                        callback.onCallParam(entity);
                    }
                } else {
                    if (callback != null) {
                        callback.onCallParam(null);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                if (callback != null) {
                    callback.onCallParam(null);
                }
            }
        });
    }

    /**
     * Same request as the chatType-1 branch of prepareCallByMode, but it does not depend on
     * chatType.
     */
    public static void prepareCallDirect(String targetCid, String rideId, String roomId, String callType, String type, CallParamCallback listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("another_cid", targetCid);
        params.put("ride_id", rideId);
        params.put("type", callType);
        params.put("business_type", type);
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room_id", roomId);
        }
        requestUserSig(params, listener, "");
    }

    /**
     * Asks for the push status between the current user (UserManager.getCid()) and cId on a ride.
     * The callback gets the entity only when it is non-null and successful, and null otherwise.
     */
    public static void requestPushStatus(String cId, String rideId, PushStatusCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", rideId);
        params.put("corresponding_cid", cId);
        ChannelHelper.getInstance().getAsync("user/base/pushStatus", params, new NetClient.ResultCallback<PushStatusEntity>() {
            @Override
            public void onResponse(PushStatusEntity entity) {
                if (entity != null && entity.isSuccess()) {
                    if (callback != null) {
                        callback.onPushStatus(entity);
                    }
                } else {
                    if (callback != null) {
                        callback.onPushStatus(null);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                if (callback != null) {
                    callback.onPushStatus(null);
                }
            }
        });
    }

    /**
     * status is the server's switch value, or 0 for each failure path handled in this class.
     */
    public interface CallSwitchCallback {
        void onCallSwitch(int status);
    }

    /**
     * entity is null whenever the lookup or the user-sig request failed.
     */
    public interface CallParamCallback {
        void onCallParam(CallParamEntity entity);
    }

    public interface PushStatusCallback {
        void onPushStatus(PushStatusEntity entity);
    }

    /**
     * Changes the shared chatType for all later calls and also stores the value under the key sid
     * through MKUtils.
     */
    public static void setChatType(String sid, int chatType1) {
        chatType = chatType1;
        MKUtils.INSTANCE.putValue(sid, chatType1);
    }

    /**
     * The response is ignored and nothing is reported back to the caller. anotherCid is sent as
     * im_session_id when chatType is 11, so in that mode the caller must pass a session id.
     */
    public static void createCloudRecording(String rideId, String roomId, String anotherCid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("room_id", roomId);
        params.put("ride_id", rideId);
        if (chatType == 11) {
            params.put("im_session_id", anotherCid);
        } else {
            params.put("another_cid", anotherCid);
        }
        ChannelHelper.getInstance().postAsync("carpool/im/voice/createCloudRecording", params, new NetClient.ResultCallback<BaseEntity>() {

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
            }

            @Override
            public void onResponse(BaseEntity entity) {
                //没有任何操作
            }
        });
    }
}
