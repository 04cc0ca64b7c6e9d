/*
 * Lets the user reach the other party of a ride either by the caller-supplied CallPhoneRunnable or
 * by an in-app voice call, deciding between them from server replies. The two entry points query a
 * call switch, show a chooser, and then, by role (2 is the driver side), certification status and
 * the callee's push status, either run the runnable, show a dialog, or start an outgoing call
 * through the P2pCallManager singleton. Each step exists in a BaseActivity form and a
 * DidaThreshActivity form that differ only in how the microphone permission is requested. Starting
 * a call needs no active session, a live activity and RECORD_AUDIO. A permission grant re-enters
 * the start method. Nothing is stored here: state comes from UserManager, P2pCallManager and
 * asynchronous network callbacks.
 */
package app.voicecall;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.friend.CertificationAuthorizationDialog;
import com.belralor.booking.friend.PushStatusSelectDialog;
import com.belralor.booking.friend.activity.CallPhoneActivity;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.friend.entity.CheckVirtualCertifyEntity;
import com.belralor.booking.friend.entity.PushStatusEntity;
import com.belralor.booking.http.ChannelHelper;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.PermissionDelegate;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideNavigationHelper;

import audio.RoomParams;
import group.GroupSession;

import java.util.HashMap;

/**
 * 语音通话辅助类 2 - 提供更完整的语音通话流程
 * 包括权限申请、推送状态检查、认证检查等
 */
public class VoiceCallHelper2 {

    /**
     * 判断当前用户在该行程中的角色
     *
     * @param ride 行程实体
     * @return 2=车主, 其他情况 1
     */
    public static int getRoleForRide(RideEntity ride) {
        // A null ride always yields 1, so role 2 is only returned when a ride is present and its
        // driver CID matches the logged-in user.
        if (ride == null) return 1;
        String cid = UserManager.getCid();
        // TextUtils.equals is null-safe and treats two nulls as equal, so if both the current CID
        // and the ride's driver CID are null the user is reported as the driver (2).
        if (TextUtils.equals(cid, ride.getCidForDriver())) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 检查认证状态并决定是否允许通话
     *
     * @param activity    FragmentActivity
     * @param cid         用户 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     * @param sourceCid   来源 CID
     * @param callback    回调
     * @param friendCid   对方 CID
     * @param role        角色
     */
    public static void checkCertifyThenCall(FragmentActivity activity, String cid, String rideId,
                                             int packageType, String sourceCid, CallPhoneRunnable callback,
                                             String friendCid, int role) {
        // Only the user CID comes from the arguments; source_cid is sent as the fixed value
        // "carpool", and the sourceCid argument is only forwarded to the certification dialog.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", cid);
        params.put("source_cid", "carpool");
        // The result arrives asynchronously, so every outcome below happens inside the callbacks
        // and this method returns before any call or dialog starts.
        ChannelHelper.getInstance().getAsync("user/base/checkVirtualCertify",
                params,
                new NetClient.ResultCallback<CheckVirtualCertifyEntity>() {
                    @Override
                    public void onResponse(CheckVirtualCertifyEntity checkVirtualCertifyEntity) {
                        // Decision table for a successful reply: openSwitch 1 or 3 with status 0
                        // or 2 shows the certification dialog, with any other status it runs the
                        // callback; openSwitch 2 always runs the callback. For example openSwitch
                        // 3, status 2 shows the dialog; openSwitch 1, status 1 proceeds to the
                        // call.
                        if (checkVirtualCertifyEntity != null && checkVirtualCertifyEntity.isSuccess()) {
                            // Branches 1 and 3 behave alike here; the difference only shows later,
                            // because the dialog passes openSwitch back on cancel and only 3 then
                            // proceeds.
                            if (checkVirtualCertifyEntity.getOpenSwitch() == 1) {
                                if (checkVirtualCertifyEntity.getStatus() != 0 && checkVirtualCertifyEntity.getStatus() != 2) {
                                    if (callback != null) {
                                        callback.run();
                                    }
                                } else {
                                    // The dialog receives the server's surplus, status and
                                    // openSwitch, so it can present the remaining allowance and
                                    // decide its own result.
                                    showCertificationDialog(activity, cid, rideId, packageType, sourceCid,
                                            checkVirtualCertifyEntity.getSurplus(), callback, checkVirtualCertifyEntity.getStatus(),
                                            checkVirtualCertifyEntity.getOpenSwitch(), friendCid, role);
                                }
                            } else if (checkVirtualCertifyEntity.getOpenSwitch() == 2) {
                                if (callback != null) {
                                    callback.run();
                                }
                            } else if (checkVirtualCertifyEntity.getOpenSwitch() == 3) {
                                if (checkVirtualCertifyEntity.getStatus() != 0 && checkVirtualCertifyEntity.getStatus() != 2) {
                                    if (callback != null) {
                                        callback.run();
                                    }
                                } else {
                                    showCertificationDialog(activity, cid, rideId, packageType, sourceCid,
                                            checkVirtualCertifyEntity.getSurplus(), callback, checkVirtualCertifyEntity.getStatus(),
                                            checkVirtualCertifyEntity.getOpenSwitch(), friendCid, role);
                                }
                            }
                            // Returning here means a successful reply with an openSwitch other
                            // than 1, 2 or 3 ends the flow with nothing shown and no callback run.
                            return;
                        }
                        // A null or unsuccessful reply does not block the user; the flow falls
                        // through to the callback as if no certification were required.
                        if (callback != null) {
                            callback.run();
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        // A network failure is treated the same way as an unsuccessful reply:
                        // after the base handling the callback still runs.
                        super.onFail(baseEntity);
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
    }

    /**
     * 从 Thresh 上下文请求带选择的通话
     *
     * @param activity    Thresh Activity
     * @param cid         对方 CID
     * @param driverCid   车主 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     * @param sourceCid   来源 CID
     * @param role        角色
     * @param callback    回调
     */
    public static void requestThreshCallWithChoice(DidaThreshActivity activity, String cid, String driverCid,
                                                    String rideId, int packageType, String sourceCid,
                                                    int role, CallPhoneRunnable callback) {
        // 查询通话开关状态
        VoiceCallHelper.queryCallSwitch(cid, rideId, String.valueOf(packageType == 0 ? 1 : 2), new VoiceCallHelper.CallSwitchCallback() {
            // queryCallSwitch was given packageType collapsed to "1" for 0 and "2" for any other
            // value, e.g. packageType 3 is sent as "2". The switch result arrives here later.
            @Override
            public void onCallSwitch(int callMode) {
                // The activity may have finished while the query was in flight; stopping here
                // avoids a fragment transaction on a destroyed or finishing activity.
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }

                // callMode 1 or 2 shows the chooser. Any other value skips it: role 2 goes through
                // the certification check and every other role runs the callback straight away.
                boolean hasAnyCall = callMode == 1 || callMode == 2;
                if (hasAnyCall) {
                    CallChoseDialog callChoseDialog = CallChoseDialog.newInstance(cid);
                    callChoseDialog.show(activity.getSupportFragmentManager(), "CallChoseDialog");

                    // Records that the chooser was shown, keyed by ride id.
                    logDefaultVoiceType(rideId);
                    callChoseDialog.setTelephoneListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            // The click is logged with type 2 for the telephone option; the voice
                            // option logs type 1.
                            logVoiceType(activity, rideId, 2);
                            // The driver side checks its own certification using the logged-in
                            // CID, while any other role checks the driver's status through
                            // driverCid.
                            if (role == 2) {
                                checkCertifyThenCall(activity, UserManager.getCid(), rideId, packageType, sourceCid,
                                        callback, cid, role);
                            } else {
                                checkVirtualCertifyStatus(driverCid, new CertifyCallback() {
                                    @Override
                                    public void onCertifyResult(boolean needToCall, int surplus) {
                                        // needToCall is true only when the driver's lookup
                                        // returned openSwitch 1 with status 0 or 2; then a toast
                                        // asks for another contact method and the callback is not
                                        // run. Lookup failures give false, so the call goes ahead.
                                        if (needToCall) {
                                            ToastUtil.showToastText("车主尚未完成监管要求的实名认证，请先使用其他联系方式");
                                        } else {
                                            if (callback != null) {
                                                callback.run();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });

                    callChoseDialog.setVoiceListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            logVoiceType(activity, rideId, 1);
                            // callMode 1 permits voice calls; with callMode 2 the voice button
                            // only shows a toast that this order supports the encrypted phone
                            // option alone, and with the chooser open no other mode reaches here.
                            if (callMode == 1) {
                                // The push status requested is the other party's (cid), so the
                                // decision depends on whether they can be notified of an incoming
                                // voice call.
                                VoiceCallHelper.requestPushStatus(cid, rideId, new VoiceCallHelper.PushStatusCallback() {
                                    @Override
                                    public void onPushStatus(PushStatusEntity statusEntity) {
                                        // A null status reply ends the click silently, leaving the
                                        // chooser as it is.
                                        if (statusEntity != null) {
                                            if (role == 2) {
                                                // pushOpen equal to "1" starts the voice call
                                                // directly; any other value, including null, shows
                                                // the push-off dialog, which offers to call anyway
                                                // or to run the callback.
                                                if ("1".equals(statusEntity.getPushOpen())) {
                                                    startThreshVoiceCall(activity, callChoseDialog, cid, rideId, packageType);
                                                } else {
                                                    showThreshPushStatusSelect(activity, cid, rideId, packageType, callback);
                                                }
                                            } else {
                                                // A non-driver checks the driver's certification
                                                // before deciding; both outcomes still lead to a
                                                // voice call or the push-off dialog.
                                                checkVirtualCertifyStatus(driverCid, new CertifyCallback() {
                                                    @Override
                                                    public void onCertifyResult(boolean needToCall, int surplus) {
                                                        if (statusEntity != null) {
                                                            if (needToCall) {
                                                                if ("1".equals(statusEntity.getPushOpen())) {
                                                                    // When the driver still needs certification and push
                                                                    // is on, the certify variant is used and is given 0
                                                                    // as surplus.
                                                                    startThreshVoiceCallWithCertify(activity, callChoseDialog, cid, rideId,
                                                                            packageType, 0, role, callback);
                                                                } else {
                                                                    showThreshPushStatusSelect(activity, cid, rideId, packageType, callback);
                                                                }
                                                            } else {
                                                                if ("1".equals(statusEntity.getPushOpen())) {
                                                                    // Certification not needed and push on: the plain
                                                                    // Thresh start is used with the chooser passed in,
                                                                    // so it can be dismissed if permission is missing.
                                                                    startThreshVoiceCall(activity, callChoseDialog, cid, rideId, packageType);
                                                                } else {
                                                                    showThreshPushStatusSelect(activity, cid, rideId, packageType, callback);
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            } else if (callMode == 2) {
                                ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
                            }
                        }
                    });
                } else if (role == 2) {
                    // No voice option (callMode neither 1 nor 2) and driver role: the same
                    // certification check as the telephone button.
                    checkCertifyThenCall(activity, UserManager.getCid(), rideId, packageType, sourceCid,
                            callback, cid, role);
                } else {
                    // No voice option and not the driver: the callback runs without any
                    // certification lookup.
                    if (callback != null) {
                        callback.run();
                    }
                }
            }
        });
    }

    /**
     * 从 Activity 上下文请求带选择的通话
     *
     * @param activity    Activity
     * @param cid         对方 CID
     * @param driverCid   车主 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     * @param sourceCid   来源 CID
     * @param role        角色
     * @param callback    回调
     */
    public static void requestCallWithChoice(BaseActivity activity, String cid, String driverCid,
                                              String rideId, int packageType, String sourceCid,
                                              int role, CallPhoneRunnable callback) {
        // 查询通话开关状态
        VoiceCallHelper.queryCallSwitch(cid, rideId, String.valueOf(packageType == 0 ? 1 : 2), new VoiceCallHelper.CallSwitchCallback() {
            // Same flow as the Thresh variant but for a BaseActivity; the switch query used the
            // same packageType mapping, 0 to "1" and others to "2".
            @Override
            public void onCallSwitch(int callMode) {
                // Guards the fragment transactions below against an activity that finished during
                // the query.
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }

                // callMode 1 or 2 opens the chooser; other values fall to the role-based branches
                // at the end.
                boolean hasAnyCall = callMode == 1 || callMode == 2;
                if (hasAnyCall) {
                    CallChoseDialog callChoseDialog = CallChoseDialog.newInstance(cid);
                    callChoseDialog.show(activity.getSupportFragmentManager(), "CallChoseDialog");

                    logDefaultVoiceType(rideId);
                    callChoseDialog.setTelephoneListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            logVoiceType(activity, rideId, 2);
                            // Role 2 checks the current user's own certification; others check the
                            // driver's and may be stopped by the toast below.
                            if (role == 2) {
                                checkCertifyThenCall(activity, UserManager.getCid(), rideId, packageType, sourceCid,
                                        callback, cid, role);
                            } else {
                                checkVirtualCertifyStatus(driverCid, new CertifyCallback() {
                                    @Override
                                    public void onCertifyResult(boolean needToCall, int surplus) {
                                        // Only a successful driver lookup with openSwitch 1 and
                                        // status 0 or 2 blocks the telephone path; errors let it
                                        // through.
                                        if (needToCall) {
                                            ToastUtil.showToastText("车主尚未完成监管要求的实名认证，请先使用其他联系方式");
                                        } else {
                                            if (callback != null) {
                                                callback.run();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });

                    callChoseDialog.setVoiceListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            logVoiceType(activity, rideId, 1);
                            // Only callMode 1 allows the voice path; callMode 2 answers with a
                            // toast.
                            if (callMode == 1) {
                                VoiceCallHelper.requestPushStatus(cid, rideId, new VoiceCallHelper.PushStatusCallback() {
                                    @Override
                                    public void onPushStatus(PushStatusEntity statusEntity) {
                                        // Here the role is tested before the null check: for role
                                        // 2 a null status does nothing, while a non-driver still
                                        // runs the certification lookup and only then ignores the
                                        // null status.
                                        if (role == 2) {
                                            if (statusEntity != null) {
                                                if ("1".equals(statusEntity.getPushOpen())) {
                                                    // retryVoiceCall goes straight to startVoiceCall,
                                                    // which re-checks session, activity and permission.
                                                    retryVoiceCall(activity, callChoseDialog, cid, rideId, packageType);
                                                } else {
                                                    showPushStatusSelect(activity, cid, rideId, packageType, callback);
                                                }
                                            }
                                        } else {
                                            checkVirtualCertifyStatus(driverCid, new CertifyCallback() {
                                                @Override
                                                public void onCertifyResult(boolean needToCall, int surplus) {
                                                    if (statusEntity != null) {
                                                        if (needToCall) {
                                                            if ("1".equals(statusEntity.getPushOpen())) {
                                                                // Driver still needs certification and push is on:
                                                                // the certify variant is started with surplus 0.
                                                                startVoiceCallWithCertify(activity, callChoseDialog, cid, rideId,
                                                                        packageType, 0, role, callback);
                                                            } else {
                                                                // Push is off: the push-off dialog decides between a
                                                                // voice call anyway and the callback.
                                                                showPushStatusSelect(activity, cid, rideId, packageType, callback);
                                                            }
                                                        } else {
                                                            if ("1".equals(statusEntity.getPushOpen())) {
                                                                retryVoiceCall(activity, callChoseDialog, cid, rideId, packageType);
                                                            } else {
                                                                showPushStatusSelect(activity, cid, rideId, packageType, callback);
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            } else if (callMode == 2) {
                                ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
                            }
                        }
                    });
                } else if (role == 2) {
                    // No voice option and driver role: certification check with the logged-in CID,
                    // which may show the dialog or run the callback.
                    checkCertifyThenCall(activity, UserManager.getCid(), rideId, packageType, sourceCid,
                            callback, cid, role);
                } else {
                    // No voice option and not the driver: runs the callback directly.
                    if (callback != null) {
                        callback.run();
                    }
                }
            }
        });
    }

    /**
     * 显示认证授权对话框
     *
     * @param activity    FragmentActivity
     * @param cid         用户 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     * @param sourceCid   来源 CID
     * @param surplus     剩余次数
     * @param callback    回调
     * @param status      认证状态
     * @param openSwitch  开关状态
     * @param friendCid   对方 CID
     * @param role        角色
     */
    public static void showCertificationDialog(FragmentActivity activity, String cid, String rideId,
                                                int packageType, String sourceCid, int surplus, CallPhoneRunnable callback,
                                                int status, int openSwitch, String friendCid, int role) {
        // The dialog gets sourceCid, surplus, status, openSwitch, the constant 2 and the ride id;
        // cid, packageType, friendCid and role are not passed on.
        CertificationAuthorizationDialog dialog = CertificationAuthorizationDialog.newInstance(
                sourceCid, surplus, status, openSwitch, 2, rideId);
        // The listener is attached after show; results are delivered through it.
        dialog.show(activity.getSupportFragmentManager(), "CertificationAuthorizationDialog");
        dialog.setListener(new CertificationAuthorizationDialog.ResultListener() {
            // Confirming leaves the flow to the dialog itself; nothing further happens here.
            @Override
            public void onConfirmed(int resultStatus) {
            }

            @Override
            public void onCancelled(int resultOpenSwitch) {
                // Cancelling proceeds with the callback only when the dialog reports openSwitch 3;
                // a cancel reporting 1 ends the flow with no call.
                if (resultOpenSwitch == 3 && callback != null) {
                    callback.run();
                }
            }
        });
    }

    /**
     * 显示 Thresh 推送状态选择
     *
     * @param activity    Thresh Activity
     * @param cid         对方 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     * @param callback    回调
     */
    public static void showThreshPushStatusSelect(DidaThreshActivity activity, String cid, String rideId,
                                                   int packageType, CallPhoneRunnable callback) {
        // An exposure event for the push-off dialog, with ride id and the user's role.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ride_id", rideId);
        map.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_Voice_targetUser_pushOff_pop_view", map);

        PushStatusSelectDialog dialog = PushStatusSelectDialog.newInstance();
        // The left button starts a voice call despite push being off, passing this dialog so it
        // can be dismissed if the microphone permission is missing.
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                startThreshVoiceCall(activity, dialog, cid, rideId, packageType);
                HashMap<String, Object> map = new HashMap<>();
                map.put("ride_id", rideId);
                map.put("role", UserManager.getUserRole());
                // In this Thresh variant the left button is logged as click 2 and the right as 1;
                // the BaseActivity variant logs them the other way round.
                map.put("click", 2);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_Voice_targetUser_pushOff_pop_click", map);
            }
        });

        // The right button records its click and then hands over to the callback instead of a
        // voice call.
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                HashMap<String, Object> map = new HashMap<>();
                map.put("ride_id", rideId);
                map.put("role", UserManager.getUserRole());
                map.put("click", 1);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_Voice_targetUser_pushOff_pop_click", map);
                if (callback != null) {
                    callback.run();
                }
            }
        });

        // Shown only after both listeners are attached, so a click cannot arrive before a handler
        // exists.
        dialog.show(activity.getSupportFragmentManager(), "PushStatusSelectDialog");
    }

    /**
     * 显示推送状态选择
     *
     * @param activity    Activity
     * @param cid         对方 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     * @param callback    回调
     */
    public static void showPushStatusSelect(BaseActivity activity, String cid, String rideId,
                                             int packageType, CallPhoneRunnable callback) {
        // Same dialog as the Thresh variant but for a BaseActivity, starting calls through
        // retryVoiceCall.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ride_id", rideId);
        map.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_Voice_targetUser_pushOff_pop_view", map);

        PushStatusSelectDialog dialog = PushStatusSelectDialog.newInstance();
        // Left button: voice call anyway, logged as click 1.
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                retryVoiceCall(activity, dialog, cid, rideId, packageType);
                HashMap<String, Object> map = new HashMap<>();
                map.put("ride_id", rideId);
                map.put("role", UserManager.getUserRole());
                map.put("click", 1);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_Voice_targetUser_pushOff_pop_click", map);
            }
        });

        // Right button: logged as click 2, then the callback runs.
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                HashMap<String, Object> map = new HashMap<>();
                map.put("ride_id", rideId);
                map.put("role", UserManager.getUserRole());
                map.put("click", 2);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_Voice_targetUser_pushOff_pop_click", map);
                if (callback != null) {
                    callback.run();
                }
            }
        });

        // Shown after both listeners are set.
        dialog.show(activity.getSupportFragmentManager(), "PushStatusSelectDialog");
    }

    /**
     * 记录默认语音类型
     *
     * @param rideId 行程 ID
     */
    public static void logDefaultVoiceType(String rideId) {
        // Uses the application context rather than an activity, so it can be called without one.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ride_id", rideId);
        map.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_user_default_page_voice_type_sw", map);
    }

    /**
     * 记录语音类型
     *
     * @param activity Context
     * @param rideId   行程 ID
     * @param type     类型
     */
    public static void logVoiceType(Context activity, String rideId, int type) {
        // This event uses "order" for the ride id and always sends source 2; type is 1 for voice
        // and 2 for telephone.
        HashMap<String, Object> map = new HashMap<>();
        map.put("order", rideId);
        map.put("role", UserManager.getUserRole());
        map.put("type", type);
        map.put("source", 2);
        AdTrackUtil.onEvent(activity, "ckd_VoiceTypePopup_click", map);
    }

    /**
     * 重试语音通话
     *
     * @param activity    Activity
     * @param dialog      对话框
     * @param cid         对方 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     */
    public static void retryVoiceCall(BaseActivity activity, BaseBottomDialogFragment dialog,
                                       String cid, String rideId, int packageType) {
        // Delegates straight to startVoiceCall, so a retry goes through every check again from the
        // start.
        startVoiceCall(activity, dialog, cid, rideId, packageType);
    }

    /**
     * 重试权限请求
     *
     * @param activity    Activity
     * @param permission  权限
     * @param cid         对方 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     */
    public static void retryRecordPermission(BaseActivity activity, String[] permission,
                                              String cid, String rideId, int packageType) {
        // Delegates to requestRecordPermission; the permission array is the single RECORD_AUDIO
        // entry built in the start methods.
        requestRecordPermission(activity, permission, cid, rideId, packageType);
    }

    /**
     * 重试 Thresh 权限请求
     *
     * @param activity    Thresh Activity
     * @param permission  权限
     * @param cid         对方 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     */
    public static void retryThreshRecordPermission(DidaThreshActivity activity, String[] permission,
                                                    String cid, String rideId, int packageType) {
        // Thresh form of the retry, delegating to requestThreshRecordPermission.
        requestThreshRecordPermission(activity, permission, cid, rideId, packageType);
    }

    /**
     * 开始语音通话
     *
     * @param activity    Activity
     * @param dialog      对话框
     * @param cid         对方 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     */
    public static void startVoiceCall(BaseActivity activity, BaseBottomDialogFragment dialog,
                                       String cid, String rideId, int packageType) {
        // The active-session check comes first, so the toast appears even if the activity is
        // finishing.
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("正在语音通话，请稍后再试");
            return;
        }

        // No dialog or network request is started for a destroyed or finishing activity.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        String permission = Manifest.permission.RECORD_AUDIO;
        String[] permissions = new String[]{permission};
        // Only RECORD_AUDIO is checked; nothing else is needed to start the call here.
        boolean hasPermission = activity.checkPermissions(permissions);
        if (!hasPermission) {
            // Closes the chooser or push-off dialog before the permission alert appears; after a
            // permission grant this is re-entered with a null dialog.
            if (dialog != null) {
                dialog.dismiss();
            }
            // Confirming asks for the permission; cancelling only closes the alert, leaving the
            // flow ended until the user tries again.
            new AlertDialog.Builder()
                    .setTitle(activity.getResources().getString(R.string.record_audio_permission_title))
                    .setMessage(activity.getResources().getString(R.string.record_audio_permission_content))
                    .setConfirmText("立即授权")
                    .setCancelText("稍后再说")
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            retryRecordPermission(activity, permissions, cid, rideId, packageType);
                        }
                    })
                    .create().show(activity.getSupportFragmentManager(), GroupSession.class.getName());
            // Without permission no call parameters are fetched.
            return;
        }

        // 获取通话方式
        VoiceCallHelper.prepareCall(cid, rideId, "", "0",
                String.valueOf(packageType == 0 ? 1 : 2),
                new VoiceCallHelper.CallParamCallback() {
                    // The request was sent with an empty string, "0" and packageType mapped as 0
                    // to "1" and otherwise "2". The session is checked again because another call
                    // may have started while it was pending.
                    @Override
                    public void onCallParam(CallParamEntity paramEntity) {
                        if (paramEntity != null && !P2pCallManager.getInstance().isSessionActive()) {
                            RoomParams roomParams = RoomParams.fromEntity(paramEntity);
                            // The session id from the reply is used as the call target if it is
                            // not empty; otherwise the callee's cid is used, e.g. a reply with ""
                            // targets cid.
                            P2pCallManager.getInstance().startOutgoingCall(
                                    TextUtils.isEmpty(paramEntity.getSessionId()) ? cid : paramEntity.getSessionId(),
                                    rideId, packageType, System.currentTimeMillis(), roomParams);
                            // The call screen opens only after the outgoing call has been
                            // registered with P2pCallManager.
                            CallPhoneActivity.startCallPhone();
                        } else if (P2pCallManager.getInstance().isSessionActive() &&
                                   P2pCallManager.getInstance().isSessionActive()) {
                            // A null reply with no active session falls through both branches and
                            // ends silently.
                            ToastUtil.showToastText("正在语音通话，请稍后再试");
                        }
                    }
                });
    }

    /**
     * 开始 Thresh 语音通话
     *
     * @param activity    Thresh Activity
     * @param dialog      对话框
     * @param cid         对方 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     */
    public static void startThreshVoiceCall(DidaThreshActivity activity, BaseBottomDialogFragment dialog,
                                             String cid, String rideId, int packageType) {
        // Same steps as startVoiceCall, but the permission retry goes through the Thresh
        // activity's own permission API.
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("正在语音通话，请稍后再试");
            return;
        }

        // Stops before any dialog is shown on an activity that is going away.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        String permission = Manifest.permission.RECORD_AUDIO;
        String[] permissions = new String[]{permission};
        boolean hasPermission = activity.checkPermissions(permissions);
        // Missing permission: dismiss the dialog that led here and offer to request it.
        if (!hasPermission) {
            if (dialog != null) {
                dialog.dismiss();
            }
            new AlertDialog.Builder()
                    .setTitle(activity.getResources().getString(R.string.record_audio_permission_title))
                    .setMessage(activity.getResources().getString(R.string.record_audio_permission_content))
                    .setConfirmText("立即授权")
                    .setCancelText("稍后再说")
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            // After a grant, requestThreshRecordPermission re-enters this method
                            // with a null dialog.
                            retryThreshRecordPermission(activity, permissions, cid, rideId, packageType);
                        }
                    })
                    .create().show(activity.getSupportFragmentManager(), GroupSession.class.getName());
            return;
        }

        // 获取通话方式
        VoiceCallHelper.prepareCall(cid, rideId, "", "0",
                String.valueOf(packageType == 0 ? 1 : 2),
                new VoiceCallHelper.CallParamCallback() {
                    @Override
                    public void onCallParam(CallParamEntity paramEntity) {
                        // Re-checks the session since the reply is asynchronous.
                        if (paramEntity != null && !P2pCallManager.getInstance().isSessionActive()) {
                            RoomParams roomParams = RoomParams.fromEntity(paramEntity);
                            // Target id: non-empty session id from the reply, else cid.
                            P2pCallManager.getInstance().startOutgoingCall(
                                    TextUtils.isEmpty(paramEntity.getSessionId()) ? cid : paramEntity.getSessionId(),
                                    rideId, packageType, System.currentTimeMillis(), roomParams);
                            // Opens the call screen after the call has been started.
                            CallPhoneActivity.startCallPhone();
                        } else if (P2pCallManager.getInstance().isSessionActive() &&
                                   P2pCallManager.getInstance().isSessionActive()) {
                            ToastUtil.showToastText("正在语音通话，请稍后再试");
                        }
                    }
                });
    }

    /**
     * 带认证的语音通话
     *
     * @param activity    Activity
     * @param dialog      对话框
     * @param cid         对方 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     * @param surplus     剩余次数
     * @param role        角色
     * @param callback    回调
     */
    public static void startVoiceCallWithCertify(BaseActivity activity, BaseBottomDialogFragment dialog,
                                                  String cid, String rideId, int packageType, int surplus,
                                                  int role, CallPhoneRunnable callback) {
        // Same checks and order as startVoiceCall: active session, live activity, then microphone
        // permission.
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("正在语音通话，请稍后再试");
            return;
        }

        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        String permission = Manifest.permission.RECORD_AUDIO;
        String[] permissions = new String[]{permission};
        boolean hasPermission = activity.checkPermissions(permissions);
        // On a missing permission the retry goes through retryRecordPermission, which after a
        // grant calls retryVoiceCall, not this method.
        if (!hasPermission) {
            if (dialog != null) {
                dialog.dismiss();
            }
            new AlertDialog.Builder()
                    .setTitle(activity.getResources().getString(R.string.record_audio_permission_title))
                    .setMessage(activity.getResources().getString(R.string.record_audio_permission_content))
                    .setConfirmText("立即授权")
                    .setCancelText("稍后再说")
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            retryRecordPermission(activity, permissions, cid, rideId, packageType);
                        }
                    })
                    .create().show(activity.getSupportFragmentManager(), GroupSession.class.getName());
            return;
        }

        // 获取通话方式
        VoiceCallHelper.prepareCall(cid, rideId, "", "0",
                String.valueOf(packageType == 0 ? 1 : 2),
                webCallInfo -> {
                    // The reply is checked for null and the session re-checked, because the
                    // request completed after the earlier check.
                    if (webCallInfo != null && !P2pCallManager.getInstance().isSessionActive()) {
                        RoomParams roomParams = RoomParams.fromEntity(webCallInfo);
                        // Uses the listener form with an empty listener; the target is the session
                        // id when non-empty, otherwise cid, the same choice as in startVoiceCall.
                        P2pCallManager.getInstance().startOutgoingCallWithListener(
                                !TextUtils.isEmpty(webCallInfo.getSessionId()) ? webCallInfo.getSessionId() : cid,
                                rideId, packageType, System.currentTimeMillis(), roomParams, result -> { });
                        // Opens the call screen once the call is registered.
                        CallPhoneActivity.startCallPhone();
                    } else if (P2pCallManager.getInstance().isSessionActive() &&
                               P2pCallManager.getInstance().isSessionActive()) {
                        ToastUtil.showToastText("正在语音通话，请稍后再试");
                    }
                });
    }

    /**
     * Thresh 带认证语音通话
     *
     * @param activity    Thresh Activity
     * @param dialog      对话框
     * @param cid         对方 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     * @param surplus     剩余次数
     * @param role        角色
     * @param callback    回调
     */
    public static void startThreshVoiceCallWithCertify(DidaThreshActivity activity, BaseBottomDialogFragment dialog,
                                                        String cid, String rideId, int packageType, int surplus,
                                                        int role, CallPhoneRunnable callback) {
        // Thresh form of the certify start; checks run in the same order as the other start
        // methods.
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("正在语音通话，请稍后再试");
            return;
        }

        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        String permission = Manifest.permission.RECORD_AUDIO;
        String[] permissions = new String[]{permission};
        boolean hasPermission = activity.checkPermissions(permissions);
        // Missing permission: the dialog is dismissed and the alert leads to
        // retryThreshRecordPermission, whose grant calls startThreshVoiceCall.
        if (!hasPermission) {
            if (dialog != null) {
                dialog.dismiss();
            }
            new AlertDialog.Builder()
                    .setTitle(activity.getResources().getString(R.string.record_audio_permission_title))
                    .setMessage(activity.getResources().getString(R.string.record_audio_permission_content))
                    .setConfirmText("立即授权")
                    .setCancelText("稍后再说")
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            retryThreshRecordPermission(activity, permissions, cid, rideId, packageType);
                        }
                    })
                    .create().show(activity.getSupportFragmentManager(), GroupSession.class.getName());
            return;
        }

        // 获取通话方式
        VoiceCallHelper.prepareCall(cid, rideId, "", "0",
                String.valueOf(packageType == 0 ? 1 : 2),
                webCallInfo -> {
                    // The session is re-checked here because it may have changed while parameters
                    // were being fetched.
                    if (webCallInfo != null && !P2pCallManager.getInstance().isSessionActive()) {
                        RoomParams roomParams = RoomParams.fromEntity(webCallInfo);
                        // Target id is the non-empty session id, else cid; the result listener
                        // does nothing.
                        P2pCallManager.getInstance().startOutgoingCallWithListener(
                                !TextUtils.isEmpty(webCallInfo.getSessionId()) ? webCallInfo.getSessionId() : cid,
                                rideId, packageType, System.currentTimeMillis(), roomParams, result -> { });
                        // Call screen opens after the call is started.
                        CallPhoneActivity.startCallPhone();
                    } else if (P2pCallManager.getInstance().isSessionActive() &&
                               P2pCallManager.getInstance().isSessionActive()) {
                        ToastUtil.showToastText("正在语音通话，请稍后再试");
                    }
                });
    }

    /**
     * 请求录音权限
     *
     * @param activity    Activity
     * @param permission  权限
     * @param cid         对方 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     */
    public static void requestRecordPermission(BaseActivity activity, String[] permission,
                                                String cid, String rideId, int packageType) {
        // The content string is passed before the title string, matching
        // requestPermissionsWithOptions' parameter order; the two trailing booleans are passed as
        // false and true.
        activity.requestPermissionsWithOptions(
                permission,
                activity.getResources().getString(R.string.record_audio_permission_content),
                activity.getResources().getString(R.string.record_audio_permission_title),
                new BaseActivity.SimplePermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean isFromDialog) {
                        super.onPermissionDenied(deniedPermissions, isFromDialog);
                        // Any denial sends the user to the app's system settings page, where the
                        // permission can be granted manually.
                        RideNavigationHelper.openAppDetailsSettings(activity);
                    }

                    @Override
                    public void onPermissionGranted(String[] grantedPermissions) {
                        super.onPermissionGranted(grantedPermissions);
                        // After a grant the call is retried with a null dialog, because the
                        // original dialog was dismissed before the alert.
                        retryVoiceCall(activity, null, cid, rideId, packageType);
                    }
                }, false, true);
    }

    /**
     * 请求 Thresh 录音权限
     *
     * @param activity    Thresh Activity
     * @param permission  权限
     * @param cid         对方 CID
     * @param rideId      行程 ID
     * @param packageType 包类型
     */
    public static void requestThreshRecordPermission(DidaThreshActivity activity, String[] permission,
                                                      String cid, String rideId, int packageType) {
        // Same request through the Thresh activity's permission API, with message, title and flags
        // passed in the same order.
        activity.baseRequestPermissions(
                permission,
                activity.getResources().getString(R.string.record_audio_permission_content),
                activity.getResources().getString(R.string.record_audio_permission_title),
                new PermissionDelegate.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String[] grantedPermissions) {
                        // A grant re-enters startThreshVoiceCall with no dialog to dismiss.
                        startThreshVoiceCall(activity, null, cid, rideId, packageType);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean isFromDialog) {
                        // Denial opens the app's settings page.
                        RideNavigationHelper.openAppDetailsSettings(activity);
                    }
                }, false, true);
    }

    /**
     * 检查车主的虚拟认证状态
     *
     * @param driverCid 车主 CID
     * @param callback  回调
     */
    public static void checkVirtualCertifyStatus(String driverCid, CertifyCallback callback) {
        // Unlike checkCertifyThenCall, this lookup also sends the driver's CID, so the reply
        // describes the driver's certification.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("user_driver_cid", driverCid);
        params.put("source_cid", "carpool");
        ChannelHelper.getInstance().getAsync("user/base/checkVirtualCertify",
                params,
                new NetClient.ResultCallback<CheckVirtualCertifyEntity>() {
                    @Override
                    public void onResponse(CheckVirtualCertifyEntity checkVirtualCertifyEntity) {
                        if (checkVirtualCertifyEntity != null && checkVirtualCertifyEntity.isSuccess()) {
                            // needToCall is true only for openSwitch 1 with status 0 or 2. For
                            // example openSwitch 3 with status 0 gives false, so callers treat it
                            // as not blocking.
                            if (checkVirtualCertifyEntity.getOpenSwitch() == 1
                                    && (checkVirtualCertifyEntity.getStatus() == 0 || checkVirtualCertifyEntity.getStatus() == 2)) {
                                // surplus from the reply is forwarded on both branches of a
                                // successful reply.
                                callback.onCertifyResult(true, checkVirtualCertifyEntity.getSurplus());
                            } else {
                                callback.onCertifyResult(false, checkVirtualCertifyEntity.getSurplus());
                            }
                            return;
                        }
                        // A null or unsuccessful reply reports false with surplus 0, so callers go
                        // ahead. callback must not be null, since it is invoked without a check.
                        callback.onCertifyResult(false, 0);
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        // Network failure also reports false and 0, letting the call proceed.
                        callback.onCertifyResult(false, 0);
                    }
                });
    }

    /**
     * 认证回调接口
     */
    public interface CertifyCallback {
        /**
         * 认证结果回调
         *
         * @param needToCall 车主是否仍需完成认证
         * @param surplus    剩余次数
         */
        void onCertifyResult(boolean needToCall, int surplus);
    }

    /**
     * 通话回调接口
     */
    public interface CallPhoneRunnable extends Runnable {
        /**
         * Adds withRole to a plain Runnable, returning a CallPhoneRunnable for the given role; the
         * flows in this class only ever call run().
         */
        CallPhoneRunnable withRole(int role);
    }
}
