/*
 * Wraps four voice-call backend endpoints as static methods. Each method builds a string map of
 * parameters and sends it through the shared RestNetClient instance with an anonymous ApiCallback.
 * Three of them pass a single result to a caller-supplied callback: the response entity or status
 * on success, and null or 0 when the response is null, not successful, or the request fails.
 * Callers therefore cannot tell a failure from an empty result. The recording request reports
 * nothing back, and every callback argument may be null.
 */
package app.call.signal;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.friend.entity.CallSwitchEntity;
import com.belralor.booking.friend.entity.PushStatusEntity;

import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient;
import app.net.RestNetClient;

import java.util.HashMap;

/**
 * 语音通话相关的静态网络请求。
 */
public class VoiceCallRequests {

    /** 获取用户通话参数。 */
    public static void getUserSig(String anotherCid, String rideId, String orderId,
                                  String type, String source, CallParamCallback callback) {
        // The other party's cid goes under another_cid, and the source argument is sent as
        // business_type.
        HashMap<String, String> params = new HashMap<>();
        params.put("another_cid", anotherCid);
        params.put("ride_id", rideId);
        params.put("type", type);
        params.put("business_type", source);
        // room_id is added only when orderId is non-empty, so a null or empty orderId leaves the
        // key out instead of sending a blank value.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("room_id", orderId);
        }
        // This request is sent as a POST, unlike the two getAsync lookups below.
        RestNetClient.getInstance().postRequest("carpool/im/voice/getUserSig", params,
                new NetClient.ApiCallback<CallParamEntity>() {
                    @Override
                    public void onResponse(CallParamEntity response) {
                        // A response counts only when it is non-null and reports isSuccess.
                        // Anything else reaches the callback as null, the same value onFail
                        // delivers.
                        if (response != null && response.isSuccess()) {
                            if (callback != null) {
                                callback.onResult(response);
                            }
                        } else if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity entity) {
                        // The base ApiCallback's onFail runs first, and then the caller is given
                        // null.
                        super.onFail(entity);
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /** 获取语音通话开关。 */
    public static void getVoiceCallSwitch(String callId, String rideId, String type,
                                          CallSwitchCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // callId is sent under the same another_cid key that getUserSig uses, and type is sent as
        // business_type.
        params.put("another_cid", callId);
        params.put("ride_id", rideId);
        params.put("business_type", type);
        RestNetClient.getInstance().getAsync("carpool/im/voice/getVoiceCallSwitch", params,
                new NetClient.ApiCallback<CallSwitchEntity>() {
                    @Override
                    public void onResponse(CallSwitchEntity response) {
                        if (response != null && response.isSuccess()) {
                            if (callback != null) {
                                callback.onResult(response.getStatus());
                            }
                        } else if (callback != null) {
                            // A null or unsuccessful response is reported as 0, which is the same
                            // value a server status of 0 would give.
                            callback.onResult(0);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity entity) {
                        super.onFail(entity);
                        if (callback != null) {
                            callback.onResult(0);
                        }
                    }
                });
    }

    /** 获取对方推送状态。 */
    public static void fetchPushStatus(String opCid, String rideId,
                                       PushStatusCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The current user's cid comes from UserManager, and the other party is sent as
        // corresponding_cid.
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", rideId);
        params.put("corresponding_cid", opCid);
        RestNetClient.getInstance().getAsync("user/base/pushStatus", params,
                new NetClient.ApiCallback<PushStatusEntity>() {
                    @Override
                    public void onResponse(PushStatusEntity response) {
                        if (response != null && response.isSuccess()) {
                            if (callback != null) {
                                callback.onResult(response);
                            }
                        } else if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity entity) {
                        super.onFail(entity);
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /** 创建云录制（fire-and-forget）。 */
    public static void createCloudRecording(String rideId, String orderId, String callId) {
        // orderId is put as room_id without the emptiness check that getUserSig applies.
        HashMap<String, String> body = new HashMap<>();
        body.put("user_cid", UserManager.getCid());
        body.put("room_id", orderId);
        body.put("ride_id", rideId);
        body.put("another_cid", callId);
        RestNetClient.getInstance().postRequest("carpool/im/voice/createCloudRecording", body,
                new NetClient.ApiCallback<BaseEntity>() {
                    // Both handlers ignore the result, so the caller gets no signal of success or
                    // failure.
                    @Override
                    public void onResponse(BaseEntity response) {
                    }

                    @Override
                    public void onFail(BaseEntity entity) {
                        super.onFail(entity);
                    }
                });
    }

    // ---------- 回调 ----------

    public interface CallParamCallback { void onResult(CallParamEntity param); }
    /**
     * A status of 0 also stands for a failed or unsuccessful request, as set in
     * getVoiceCallSwitch.
     */
    public interface CallSwitchCallback { void onResult(int status); }
    public interface PushStatusCallback { void onResult(PushStatusEntity status); }
}
