/*
 * Static helpers that carry a call from the user's choice through checks to the start of the call.
 * startCallWithChoice fetches the switch status and hands it to CallChoiceListener. The voice
 * branch ends in startVoiceCall, which refuses while a call is active, gets microphone permission
 * through an alert and requestAudioPermission, then fetches room parameters and hands them to
 * P2PChatManager before opening CallPhoneActivity. showPushOffDialog lets the user start the voice
 * call anyway or fall back to the CallAction, and every choice is also reported through
 * AdReporter.
 */
package app.call.signal;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.friend.PushStatusSelectDialog;
import com.belralor.booking.friend.activity.CallPhoneActivity;
import com.belralor.booking.friend.entity.CallParamEntity;

import app.context.ContextProvider;
import app.call.audio.RoomParams;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;
import app.cydeza.CydeZaHelper;

import java.util.HashMap;

/**
 * 通话 Dialog/权限/鉴权 辅助方法集合
 */
public class CallDialogHelper {

    /**
     * 埋点上报语音类型
     */
    public static void reportVoiceType(Context activity, String rideId, int voiceType) {
        sendVoiceTypeEvent(activity, rideId, voiceType);
    }

    /**
     * Builds the event map for a choice-dialog click. Callers send type 1 for the voice option and
     * 2 for the phone option, and source is always 2.
     */
    public static void sendVoiceTypeEvent(Context activity, String rideId, int voiceType) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("order", rideId);
        param.put("role", UserManager.getCurrentRole());
        param.put("type", voiceType);
        param.put("source", 2);
        AdReporter.onEvent(activity, "ckd_VoiceTypePopup_click", param);
    }

    /**
     * 从 Fragment 发起通话
     */
    public static void startCallFromFragment(BaseActivity activity, BaseBottomDialogFragment fragment,
                                              String cid, String rideId, int type) {
        startVoiceCall(activity, fragment, cid, rideId, type);
    }

    /**
     * 权限申请后通话
     */
    public static void requestPermissionThenCall(BaseActivity activity, String[] permissions,
                                                  String cid, String rideId, int type) {
        requestAudioPermission(activity, permissions, cid, rideId, type);
    }

    /**
     * 通话前选择对话框
     */
    public static void startCallWithChoice(BaseActivity activity, String cid, String rideId,
                                            int type, CallAction callAction) {
        // The type is mapped to the string the request expects: 0 becomes "1", and any other
        // value, such as 1 or 5, becomes "2". startVoiceCall uses the same mapping for getUserSig.
        VoiceCallRequests.getVoiceCallSwitch(cid, rideId, String.valueOf(type == 0 ? 1 : 2),
                new CallChoiceListener(activity, cid, rideId, callAction, type));
    }

    /**
     * 显示推送开关关闭对话框
     */
    public static void showPushOffDialog(BaseActivity activity, String cid, String rideId,
                                          int type, CallAction callAction) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("ride_id", rideId);
        param.put("role", UserManager.getCurrentRole());
        // One view event is recorded each time this dialog is requested, before it is shown. Its
        // two buttons later send click values 1 and 2 under a single event name.
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_driver_Voice_targetUser_pushOff_pop_view", param);

        PushStatusSelectDialog dialog = PushStatusSelectDialog.newInstance();
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelper.trackClick(view);
                // The left button starts the voice call anyway and passes this dialog, so
                // startVoiceCall can dismiss it if the permission alert must appear.
                startCallFromFragment(activity, dialog, cid, rideId, type);

                HashMap<String, Object> param = new HashMap<>();
                param.put("ride_id", rideId);
                param.put("role", UserManager.getCurrentRole());
                param.put("click", 1);
                AdReporter.onEvent(DiDaApplicationLike.context, "ckd_driver_Voice_targetUser_pushOff_pop_click", param);
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelper.trackClick(view);
                HashMap<String, Object> param = new HashMap<>();
                param.put("ride_id", rideId);
                param.put("role", UserManager.getCurrentRole());
                param.put("click", 2);
                AdReporter.onEvent(DiDaApplicationLike.context, "ckd_driver_Voice_targetUser_pushOff_pop_click", param);
                // The right button falls back to the caller's action, which may be null.
                if (callAction != null) {
                    callAction.run();
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "PushStatusSelectDialog");
    }

    public static void startVoiceCall(BaseActivity activity, BaseBottomDialogFragment fragment,
                                       String cid, String rideId, int callType) {
        // An active call blocks a new one; the toast at the end of the method covers that case.
        if (!P2PChatManager.getInstance().isInCall()) {
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            // Without RECORD_AUDIO the method stops here. The alert's confirm button leads to
            // requestAudioPermission, whose grant callback re-enters this method with a null
            // fragment, so the second pass goes on to the request below.
            if (!activity.checkPermissions(permissions)) {
                if (fragment != null) {
                    fragment.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder().setTitle(activity.getResources().getString(R.string.record_audio_permission_title)).setMessage(activity.getResources().getString(R.string.record_audio_permission_content)).setConfirmText("").setCancelText("").setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelper.trackClick(view);
                        requestPermissionThenCall(activity, permissions, cid, rideId, callType);
                    }
                });
                builder.build().show(activity.getSupportFragmentManager(), ContextProvider.class.getName());
                return;
            }
            VoiceCallRequests.getUserSig(cid, rideId, "", "", String.valueOf(callType == 0 ? 1 : 2), new VoiceCallRequests.CallParamCallback() {
                @Override
                public void onResult(CallParamEntity param) {
                    // The call state is checked again because the request is asynchronous and
                    // another call may have begun while it was pending. A null parameter entity
                    // starts nothing.
                    if (param != null && !P2PChatManager.getInstance().isInCall()) {
                        RoomParams callParams = RoomParams.fromCallParam(param);
                        P2PChatManager.getInstance().call(cid, rideId, callType, System.currentTimeMillis(), callParams);
                        CallPhoneActivity.startCallPhone();
                        return;
                    }
                    // When the entity is null and no call is active, the callback ends silently.
                    if (P2PChatManager.getInstance().isInCall() && P2PChatManager.getInstance().isInCall()) {
                        ToastUtil.showToast("正在语音通话，请稍后再试");
                    }
                }
            });
            return;
        }
        ToastUtil.showToast("正在语音通话，请稍后再试");
    }

    public static void requestAudioPermission(BaseActivity activity, String[] permissions, String cid, String rideId, int type) {
        // Asks for the permissions with the same title and content strings as the alert. A grant
        // retries the call without a fragment, and a denial sends the user to the app's settings
        // page.
        activity.requestPermissionsWithOptions(permissions,
                activity.getResources().getString(R.string.record_audio_permission_content),
                activity.getResources().getString(R.string.record_audio_permission_title),
                new BaseActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String[] grantedPermissions) {
                        startCallFromFragment(activity, null, cid, rideId, type);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean isOnlyShowPermissionIsOn) {
                        PassengerOrderNavigator.openAppDetailsSettings(activity);
                    }
                }, false, true);
    }

    /**
     * The caller's own way to place the call. It is run by the phone option, by switch statuses
     * other than 1 or 2, by status 2 after the voice option, and by the push-off dialog's right
     * button. setSource returns a CallAction so calls can be chained.
     */
    public interface CallAction extends Runnable {
        CallAction setSource(int source);
    }
}
