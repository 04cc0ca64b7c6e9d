/*
 * Runs a face-verification screen used by many entry flows. Static launchers put the entry mode
 * and any ride, name or bus-event data into the Intent, and onPostInitView copies them into fields
 * and picks the title, description and countdown row. A submit click checks stored consent and the
 * camera permission, then asks the server for signing data, and the returned channel hands off to
 * either the WbCloudFaceVerifySdk or the MegLiveManager liveness SDK. Both SDK paths end by
 * polling the server for the verdict through requestVerifyResult. onVerifyFinished and
 * handleVerifyResult then either finish with RESULT_OK or switch the screen to its failed state.
 * In on-ride mode, a per-ride start time stored through VerifyUtil drives a one-second Handler
 * countdown that survives pauses and becomes a timeout view when the deadline passes.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.event.ElecVerifyEvent;
import com.belralor.booking.driver.event.IBusEvent;
import com.belralor.booking.driver.event.LoginBusEvent;
import com.belralor.booking.driver.event.LoginFaceEvent;
import com.belralor.booking.driver.event.WebViewEvent;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import com.belralor.booking.entity.MegvllSignInfoEntity;
import com.belralor.booking.entity.QuerySignInfoEntity;
import com.belralor.booking.entity.TencentSignInfoEntity;
import com.belralor.booking.home.activity.IndexNewActivityRouter;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.FaceVerifyResult;
import com.belralor.booking.me.widget.FaceDetectionAgreeDialog;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.PushEvent;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.VerifyUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectListener;
import com.megvii.lv5.sdk.manager.MegLiveManager;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.report.AppLogger;

import im.bridge2.IMServiceUtil;

import app.voicecall.P2pCallManager;

import app.system.LibraryChecker;



/**
 * Keeps each flow's progress in plain fields shared by the launch extras, the SDK callbacks, the
 * server poll callbacks and the main-looper Handler, so the order in which those callbacks arrive
 * decides what each field holds at any moment; reading or changing a field means checking every
 * callback that writes it.
 */
public class FaceDetectionActivity extends BaseActivity {
    public static final String TAG = "FaceDetectionActivity";
    /**
     * Extra read into fromType. It decides the texts in onPostInitView, the back and cancel
     * outcome in onBackOrCancel, and which tracking events fire. A LoginBusEvent or
     * ElecVerifyEvent passed as the bus-event extra overrides whatever value this extra carried.
     */
    public static final String EXTRA_FROM_TYPE = "extra_from_type";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_REAL_NAME = "extra_real_name";
    public static final String EXTRA_RIDE_ID = "extra_ride_id";
    public static final String EXTRA_HIT_SCENE_TYPE = "extra_hit_scene_type";
    public static final String EXTRA_COUNT_DOWN = "extra_count_down";

    /**
     * Read into action. startForResult stores its requestCode here, so for FROM_ACTION_VERIFY the
     * caller's request code picks the text variant. On a ride it picks the description and is also
     * sent to the night-order start endpoint as the action parameter.
     */
    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_ROUTE_ID = "extra_route_id";
    public static final String EXTRA_USERCID = "extra_usercid";
    public static final String EXTRA_NIGHT_ORDER_TYPE = "extra_night_order_type";
    /**
     * Minutes a night-order recognition may take when no explicit deadline string is passed;
     * onPostInitView falls back to 5 when the extra is missing, so the default night window is 5 ×
     * 60 = 300 seconds from the recorded start.
     */
    public static final String EXTRA_RECOGNITION_PERIOD_MINUTE = "extra_recognition_period_minute";

    /**
     * Entry-mode codes, compared only by equality in onPostInitView, onBackOrCancel, getTypeCode
     * and the tracking helpers. Any other value passed through startForResult gets the generic
     * texts, and back and cancel then do nothing because onBackOrCancel has no branch for it.
     */
    public static final int FROM_DEFAULT = 100001;

    public static final int FROM_ELEC_VERIFY = 100009;

    /**
     * 实名认证
     */
    public static final int FROM_REAL_NAME = 10005;

    public static final int FROM_NAME_VERIFY = 10002;

    /**
     * 更换设备
     */
    public static final int FROM_CHANGE_DEVICE = 10004;

    public static final int FROM_USER_CID = 10006;

    /**
     * 行程中
     */
    public static final int FROM_ON_RIDE = 10003;

    public static final int FROM_TYPE_VERIFY = 100011;

    public static final int FROM_MSG_VERIFY = 100012;

    public static final int FROM_ACTION_VERIFY = 100010;

    public static final int FROM_EXCEPTION_PRIMARY = 10007;

    public static final int FROM_EXCEPTION_SECONDARY = 10008;

    /**
     * 更换手机号
     */
    public static final int FROM_MODIFY_PHONE = 100013;

    /**
     * Server error code that the onFail of cancelCountDownRecognition treats as grounds to close
     * the screen with RESULT_CANCELED; any other failure code leaves the screen open after the
     * dialog has gone.
     */
    public static final int CODE_CANCEL_CLOSE = 5045;

    /**
     * Handler message codes. handleMessage acts only on MSG_POLL_RESULT and MSG_COUNT_DOWN, and
     * onDestroy removes both, so no poll or tick runs once the screen is destroyed.
     */
    public static final int MSG_DEFAULT = 10001;
    public static final int MSG_POLL_RESULT = 10002;
    public static final int MSG_COUNT_DOWN = 10003;


    /**
     * 夜间订单场景类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SceneType {
        /**
         * isNightOrderScene accepts any of these four values, but only when fromType is
         * FROM_ON_RIDE; the intent default of 0 keeps an on-ride check on the ordinary path with
         * the configured timer.
         */
        int SCENE_ONE = 1;
        int SCENE_TWO = 2;
        int SCENE_THREE = 3;
        int SCENE_FOUR = 4;
    }


    @BindView(R.id.cl_face_detection_process)
    ConstraintLayout cl_face_detection_process;
    @BindView(R.id.btn_submit)
    LoadingButton btn_submit;
    @BindView(R.id.btn_cancel)
    LoadingButton btn_cancel;
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_face_detection_bg)
    ImageView iv_face_detection_bg;
    @BindView(R.id.tv_face_detection_name_tips)
    TextView tv_face_detection_name_tips;
    @BindView(R.id.ll_countdown)
    LinearLayout ll_countdown;
    @BindView(R.id.tv_countdown_prefix)
    TextView tv_countdown_prefix;
    @BindView(R.id.tv_countdown_suffix)
    TextView tv_countdown_suffix;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.rl_face_detection_timeout)
    RelativeLayout rl_face_detection_timeout;

    /**
     * Polls left for a pending verdict. While this is above 0, requestVerifyResult schedules
     * MSG_POLL_RESULT 2 s later, and each poll decrements it before requesting. Starting from 3,
     * requests go out at 3, 2, 1 and 0, so there are four in all over about 6 s. After that, a
     * still pending, failed or unreachable answer is reported as a failure.
     */
    private int restCount = 3;
    /**
     * Id sent to the verdict endpoint and reused by every poll; on the WbCloudFaceVerifySdk path
     * it is the order number from the sign info, on the MegLive path it is null and the parameter
     * is left out.
     */
    private String certifyId;
    private TencentSignInfoEntity.InfoBean tencentSignInfo;
    /**
     * Channel from the sign-info response. A value of 6 sends verdict requests to the megvill URL,
     * and the value is also reported as the type field of trackRecognitionResult, where it stays 0
     * until sign info first arrives.
     */
    private int channel;
    /**
     * Phone taken from a LoginBusEvent; used as the identity parameter only when neither an intent
     * user-cid nor a logged-in cid is available.
     */
    private String phoneNumber;
    /**
     * Becomes true once startCountDown has run. Until then, a submit click in on-ride mode first
     * calls a server start endpoint instead of going straight to recognition, and the cancel
     * button records the first-attempt event rather than the retry one.
     */
    private boolean hasStartedCountDown = false;
    /**
     * Ordinary on-ride window in seconds: the common configs' minutes times 60, or 300 when the
     * config is missing or not positive.
     */
    private int verifyTimerSeconds;
    /**
     * Deadline timestamp string set by startCountDown; every tick compares the current timestamp
     * against it, and the ticks stop once it has passed.
     */
    private String countDownTime;
    /**
     * 失败原因
     */
    private String failReason = "人脸识别失败";
    /**
     * Remaining allowance reported by the verdict endpoint with a rejection. In a night-order
     * scene, a value of 0 or less makes setUIState show the closing dialog instead of the retry
     * dialog. Starting at 15 means that a failure with no value reported by the server still
     * offers a retry.
     */
    private int depletion = 15;
    /**
     * 从哪里进入人脸识别场景
     */
    private int fromType = FROM_DEFAULT;
    /**
     * Set by setUIState. While true, the next submit click resets the UI and restCount and starts
     * recognition again, skipping the server start call.
     */
    private boolean isUiFailed = false;
    private String rideId;
    private int hitSceneType;

    private int nightOrderType;
    private int action;
    private int recognitionPeriodMinute;
    private String countDownExtra;
    /**
     * Set when the countdown expires. Afterwards, failures show no retry dialog, and back or
     * cancel closes the screen without the confirmation dialog.
     */
    private boolean isTimeout = false;
    /**
     * Consent flag, reloaded from the sp_face_detection_agree preference on each onResume and set
     * when the agree dialog is confirmed; while false, a submit click only shows the dialog.
     */
    private boolean hasAgreed = false;
    /**
     * Lets onResume show the agree dialog automatically only once per screen instance, even though
     * onResume runs again after every pause.
     */
    private boolean isFirstShow = true;
    /**
     * Retry dialog built in setUIState, kept so each countdown tick can refresh its message and
     * the timeout path can dismiss it before showing the timeout layout.
     */
    private AlertDialog alertDialog;
    /**
     * MegLive biz token from the sign info; putMegviiParams sends it with the upload so the server
     * can tie the upload to the finished detection.
     */
    private String bizToken = "";
    private String routeId;
    private String userCid = "";
    /**
     * Absolute path of the face model copied from assets in initView and handed to
     * MegLiveDetectConfig; it stays null if the copy failed.
     */
    private String modelPath = "";
    private String extraMsg = "";
    private int type;
    /**
     * Main-looper Handler that runs both the verdict polling and the one-second countdown. Its
     * messages carry no data, so each handled message reads the current fields directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //轮询识别结果
                case MSG_POLL_RESULT:
                    // Decrementing before the request means the reschedule check in the response
                    // already sees the reduced count, which caps the polls at the value restCount
                    // had.
                    restCount--;
                    requestVerifyResult(certifyId);
                    break;
                //定时器
                case MSG_COUNT_DOWN:
                    // A negative comparison is treated as the deadline still ahead. The remaining
                    // seconds are shown, for example 125 passed to formatDurationFull, and the
                    // dialog text is refreshed.
                    if (DateTimeUtils.compareDateSeconds(DateTimeUtils.currentTimestamp(), countDownTime) < 0) {
                        int diffSeconds = (int) DateTimeUtils.secondsBetween(DateTimeUtils.currentTimestamp(), countDownTime);
                        tv_countdown.setText(TimeFormatUtils.formatDurationFull(diffSeconds));
                        //更新弹窗
                        refreshDialogTips();
                        // The next tick is scheduled only from this branch, so the loop ends by
                        // itself once the deadline has passed and the timeout branch has run.
                        sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                    } else {
                        //关闭弹窗
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        onCountDownTimeout();
                    }
                    break;
            }
        }


    };

    //腾讯接口错误码
    private String[] errorCodes = {"41000", "41001", "41002", "41003", "41004", "41005", "41006", "41007", "41008", "41009", "41010"
            , "41011", "51100", "51200", "31100", "31200", "21100", "21200", "11000", "11001", "11002", "11003", "11004", "11005", "11006", "11007", "66660017", "66665001"};

    /**
     * Exact, case-sensitive match against errorCodes, so null or an empty string never matches.
     * FaceLoginListener uses the result to choose between showing the SDK's own description and
     * the current failReason.
     */
    private boolean isKnownErrorCode(String errorCode) {
        for (String errCode : errorCodes) {
            if (errCode.equals(errorCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Launches in the default mode. A LoginBusEvent or ElecVerifyEvent in the bus-event extra
     * later switches the mode in onPostInitView, and the extra is posted on EventBus again after a
     * successful check.
     */
    public static void start(final Context context, IBusEvent busEvent) {
        final Intent intent = new Intent(context, FaceDetectionActivity.class);
        if (busEvent != null) {
            intent.putExtra("event_bus_value", busEvent);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a Context that
        // is not itself an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    /**
     * Opens face detection in the given mode (the "type" extra), without a bus event.
     */
    public static void start(final Context context, int type) {
        // FROM_TYPE_VERIFY mode; onPostInitView gives type 605 the certify texts with the name
        // from the extra, and type 1 and every other value texts with the logged-in driver's name.
        final Intent intent = new Intent(context, FaceDetectionActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_FROM_TYPE, FROM_TYPE_VERIFY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same mode as start(Context, int), but it also carries a bus event. The event is posted again
     * on success, and onBackOrCancel handles it specially when it is a WebViewEvent or a
     * LoginFaceEvent.
     */
    public static void startForType(final Context context, IBusEvent busEvent, int msgType) {
        final Intent intent = new Intent(context, FaceDetectionActivity.class);
        if (busEvent != null) {
            intent.putExtra("event_bus_value", busEvent);
        }
        intent.putExtra(EXTRA_TYPE, msgType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_FROM_TYPE, FROM_TYPE_VERIFY);
        context.startActivity(intent);
    }

    /**
     * FROM_MSG_VERIFY mode; a msg extra equal to "35" picks the order texts, and any other value,
     * null included, picks the generic ones.
     */
    public static void startForMsg(final Context context, IBusEvent busEvent, String msg) {
        final Intent intent = new Intent(context, FaceDetectionActivity.class);
        if (busEvent != null) {
            intent.putExtra("event_bus_value", busEvent);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_FROM_TYPE, FROM_MSG_VERIFY);
        intent.putExtra(EXTRA_MSG, msg);
        context.startActivity(intent);
    }

    /**
     * 行程中
     *
     * @param activity
     * @param rideId
     */
    public static void startForRide(Activity activity, String rideId, int requestCode) {
        // Ordinary on-ride check with no route, scene or night type, so the night-order logic
        // stays off and the configured timer applies; the result comes back through
        // onActivityResult with the given request code.
        Intent intent = new Intent(activity, FaceDetectionActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, FROM_ON_RIDE);
        intent.putExtra(EXTRA_RIDE_ID, rideId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 实名认证
     */
    public static void startForRealName(Activity activity, String realName, int requestCode) {
        // The real name is only displayed, masked by maskName, in the name line under the
        // description; it is not sent to the server.
        Intent intent = new Intent(activity, FaceDetectionActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, FROM_REAL_NAME);
        intent.putExtra(EXTRA_REAL_NAME, realName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 实名认证
     */
    public static void startForRealNameFromFragment(Fragment fragment, String realName, int requestCode) {
        // Fragment variant, so the result is delivered to the fragment's onActivityResult instead
        // of the hosting activity's.
        Intent intent = new Intent(fragment.getContext(), FaceDetectionActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, FROM_REAL_NAME);
        intent.putExtra(EXTRA_REAL_NAME, realName);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 行程中
     *
     * @param activity
     * @param rideId
     */
    public static void startForRideScene(Activity activity, String routeId, String rideId, int hitSceneType, int requestCode) {
        // On-ride check that also records route and hit scene. Both only feed trackRideEvent,
        // where an empty route is sent as "0".
        Intent intent = new Intent(activity, FaceDetectionActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, FROM_ON_RIDE);
        intent.putExtra(EXTRA_RIDE_ID, rideId);
        intent.putExtra(EXTRA_ROUTE_ID, routeId);
        intent.putExtra(EXTRA_HIT_SCENE_TYPE, hitSceneType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 行程中
     *
     * @param activity
     * @param rideId
     * @param nightType      夜间订单类型
     * @param countDownExtra
     * @param action
     * @param requestCode
     */
    public static void startForNightRide(Activity activity, String routeId, String rideId, int nightType, String countDownExtra, int action, int requestCode, int recognitionPeriodMinute) {
        // Night-order ride check. A nightType of 1 to 4 turns on the night logic. A non-empty
        // countDownExtra becomes the deadline as given; otherwise recognitionPeriodMinute sets it.
        // action chooses the description and is sent to the night start endpoint.
        Intent intent = new Intent(activity, FaceDetectionActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, FROM_ON_RIDE);
        intent.putExtra(EXTRA_RIDE_ID, rideId);
        intent.putExtra(EXTRA_ROUTE_ID, routeId);
        intent.putExtra(EXTRA_NIGHT_ORDER_TYPE, nightType);
        intent.putExtra(EXTRA_COUNT_DOWN, countDownExtra);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_RECOGNITION_PERIOD_MINUTE, recognitionPeriodMinute);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Generic launcher. The requestCode is also stored as the action extra, which
     * FROM_ACTION_VERIFY reads to pick its texts, so callers in that mode must pass one of the
     * handled codes to get specific texts.
     */
    public static void startForResult(Activity activity, int fromType, String realName, int requestCode) {
        Intent intent = new Intent(activity, FaceDetectionActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        intent.putExtra(EXTRA_REAL_NAME, realName);
        intent.putExtra(EXTRA_ACTION, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * @param activity
     * @param realName
     * @param requestCode
     */
    public static void startForNameVerify(Activity activity, String realName, int requestCode) {
        // Name-verify mode; in this mode back or cancel asks for confirmation before finishing.
        Intent intent = new Intent(activity, FaceDetectionActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, FROM_NAME_VERIFY);
        intent.putExtra(EXTRA_REAL_NAME, realName);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * @param activity
     * @param usercid
     * @param realName
     * @param requestCode
     */
    public static void startForUserCid(Activity activity, String usercid, String realName, int requestCode) {
        // Account mode. The given usercid replaces the logged-in cid as the identity in sign-info,
        // verdict and MegLive upload requests, provided it is not empty.
        Intent intent = new Intent(activity, FaceDetectionActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, FROM_USER_CID);
        intent.putExtra(EXTRA_REAL_NAME, realName);
        intent.putExtra(EXTRA_USERCID, usercid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment counterpart of startForResult. Unlike that launcher, it sets no action extra, so
     * action stays 0 and FROM_ACTION_VERIFY keeps the layout's default texts.
     */
    public static void startForResultFromFragment(Fragment fragment, int fromType, String realName, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), FaceDetectionActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        intent.putExtra(EXTRA_REAL_NAME, realName);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * An exceptionReason of 1 picks the primary exception mode, and every other value picks the
     * secondary one. The two modes differ only in the reason field of trackRecognitionResult; both
     * finish as cancelled on back.
     */
    public static void startForException(Context context, int exceptionReason) {
        Intent intent = new Intent(context, FaceDetectionActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, exceptionReason == 1 ? FROM_EXCEPTION_PRIMARY : FROM_EXCEPTION_SECONDARY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 旷视活体检测
     */
    private void startMegviiVerify(MegvllSignInfoEntity megvllSignInfoEntity) {
        // With no token there is nothing to detect, so the method returns before any tracking.
        // querySignInfo has already stopped the spinner before calling here.
        if (megvllSignInfoEntity == null || megvllSignInfoEntity.getToken() == null || megvllSignInfoEntity.getToken().equals("")) {
            return;
        }
        MegLiveDetectConfig config = new MegLiveDetectConfig();
        config.setBizToken(megvllSignInfoEntity.getToken());
        config.setHost("https://api.megvii.com");
        // The model path comes from the asset copy made in initView; detection is configured only
        // with the token, host and model path set here.
        config.setModelPath(modelPath);
        btn_submit.setLoading(true);
        // Kept for putMegviiParams, which sends it with the upload after a successful detection.
        bizToken = megvllSignInfoEntity.getToken();
        Map<String, Object> tracker = new HashMap<>();
        tracker.put("status", "start");
        AdTrackUtil.onEvent(this, "cdk_service_sfc_kuangshi_start_verify", tracker);
        MegLiveManager.getInstance().startDetect(this, config, new MegLiveDetectListener() {
            @Override
            public void onDetectFinish(int resultCode, String resultMsg, String token) {
                //检测结束的回调
                try {
                    // Tracking is wrapped in a catch-all so any failure while building the event
                    // never stops the result from being handled below.
                    String result = resultCode + "," + resultMsg + "," + token;
                    Map<String, Object> tracker = new HashMap<>();
                    tracker.put("status", "onDetectFinish");
                    tracker.put("result", result);
                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "cdk_service_sfc_kuangshi_start_verify", tracker);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The SDK can report after the screen is gone, so the method stops here before
                // touching any views.
                if (isDestroyed()) return;
                // 1000 is the only code that continues. initSmartVerifyUpload asks the server to
                // run its check, and its response then starts the verdict poll, which keeps the
                // spinner running meanwhile.
                if (resultCode == 1000) {
                    initSmartVerifyUpload();
                } else {
                    btn_submit.setLoading(false);
                    // 1011 is only logged (the log text calls it a user back), so no toast, failed
                    // UI or result tracking follows, and the screen stays as it was.
                    if (resultCode == 1011) {
                        AppLogger.INSTANCE.info(TAG, "faceidv5 FaceDetection fail: user back");
                    } else {
                        // The grouped codes below replace the SDK message with a shorter toast,
                        // and codes not listed keep resultMsg. The raw resultMsg still goes to
                        // tracking as expMessage.
                        String tipMsg2 = resultMsg;
                        switch (resultCode) {
                            case 1002:
                            case 1005:
                            case 1007:
                            case 1008:
                            case 1010:
                                tipMsg2 = "网络异常，请稍后再试";
                                break;
                            case 1003:
                            case 1004:
                            case 1006:
                            case 1016:
                            case 1017:
                            case 1018:
                                tipMsg2 = "识别失败，请稍后再试";
                                break;
                            case 1001:
                            case 1009:
                            case 1014:
                                tipMsg2 = "识别失败";
                                break;
                        }
                        AppLogger.INSTANCE.info(TAG, "faceidv5 FaceDetection fail: code = " + resultCode + "; msg = " + resultMsg);
                        onVerifyFinished(resultCode, tipMsg2, resultMsg);
                    }
                }
            }

            @Override
            public void onLivenessFileCallback(String FilePath) {
                // The file callbacks only send tracking events; they do not change the flow or the
                // UI.
                Map<String, Object> tracker = new HashMap<>();
                tracker.put("status", "onLivenessFileCallback");
                tracker.put("result", FilePath);
                AdTrackUtil.onEvent(FaceDetectionActivity.this, "cdk_service_sfc_kuangshi_start_verify", tracker);
            }

            @Override
            public void onLivenessLocalFileCallBack(MegliveLocalFileInfo LocalFiles) {
                try {
                    // Null local file info is tracked as an empty string; the catch keeps a
                    // serialization failure from reaching the SDK callback.
                    String result = LocalFiles == null ? "" : GsonUtil.toJson(LocalFiles);
                    Map<String, Object> tracker = new HashMap<>();
                    tracker.put("status", "onLivenessFileCallback");
                    tracker.put("result", result);
                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "cdk_service_sfc_kuangshi_start_verify", tracker);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onPreDetectFinish(int resultCode, String resultMsg) {
                new StringBuilder().append("onPreDetectFinish : errorCode=").append(resultCode)
                        .append(",errorMessage=").append(resultMsg);
                // Any preparation result other than 1000 only resets the button and tracks an init
                // failure with code -1; no failed UI is shown from here.
                AppLogger.INSTANCE.info(TAG, "faceidv5 onPreDetectFinish : errorCode=" + resultCode + ",errorMessage=" + resultMsg);
                if (resultCode != 1000) {
                    btn_submit.setLoading(false);
                    trackRecognitionResult(-1, "旷视SDK初始化失败");
                }
            }
        });
    }

    /**
     * 腾讯人脸识别
     */
    private void startTencentVerify(TencentSignInfoEntity.InfoBean tencentSignInfo) {
        // Stored on the activity, and the same object is also handed to FaceLoginListener, whose
        // order number later serves as certifyId.
        this.tencentSignInfo = tencentSignInfo;
        String versionUrl;
        // The environment picks the SDK resource string. ALIYUN and the default branch each split
        // further by release channel, while TEST uses a single string.
        switch (AppConfig.getEnv()) {

            case "ALIYUN":
                versionUrl = ProviderConfig.isReleaseChannel() ? ResourceUtil.getInstance().getStringById(R.string.TENCENT_DRIVER_FACE_ALIYUN) : ResourceUtil.getInstance().getStringById(R.string.TENCENT_FACE_ALIYUN);
                break;
            case "TEST":
                versionUrl = ResourceUtil.getInstance().getStringById(R.string.TENCENT_FACE_TEST);
                break;
            default:
                versionUrl = ProviderConfig.isReleaseChannel() ? ResourceUtil.getInstance().getStringById(R.string.TENCENT_FACE_DRIVER_ONLINE) : ResourceUtil.getInstance().getStringById(R.string.TENCENT_FACE_ONLINE);

        }
        Bundle bundle = new Bundle();
        // InputData bundles the signing fields from the server with GRADE mode, and the SDK reads
        // it from the "inputData" key together with the display options that follow.
        bundle.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(
                tencentSignInfo.getFace_id(),
                tencentSignInfo.getOrder_no(),
                tencentSignInfo.getAppid(),
                tencentSignInfo.getApi_version(),
                tencentSignInfo.getNonce(),
                tencentSignInfo.getFv_userid(),
                tencentSignInfo.getSign(),
                FaceVerifyStatus.Mode.GRADE,
                versionUrl));

        bundle.putString("colorMode", "white");
        bundle.putBoolean("videoCheck", false);
        bundle.putBoolean("playVoice", false);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_tencent_init_sdk", null);
        // initSdk logs in asynchronously, and FaceLoginListener continues the flow. It holds the
        // activity only weakly, so a slow login does not keep a finished screen in memory.
        WbCloudFaceVerifySdk.getInstance().initSdk(this, bundle, new FaceLoginListener(this, tencentSignInfo));


    }


    /**
     * 腾讯活体检测埋点
     *
     * @param code
     * @param orderNo
     * @param msg
     */
    private void trackTencentResult(String code, String orderNo, String msg) {
        // Sends one faceRecognition_tecent event with the SDK code, order number and message;
        // FaceLoginListener passes "0" as the code on success.
        HashMap<String, Object> trackerMap = new HashMap<>();
        trackerMap.put("code", code);
        trackerMap.put("order_no", orderNo);
        trackerMap.put("msg", msg);
        AdTrackUtil.onEvent(context, "faceRecognition_tecent", trackerMap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_detection;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The title is pushed down by a share of the screen height, 8% on full-screen devices and
        // 6% otherwise. On a 2400 px screen that gives 192 px or 144 px.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_title.getLayoutParams();
        if (ScreenUtil.isFullScreenDevice(this)) {
            layoutParams.topMargin = (int) (ScreenUtil.getScreenHeightPixels(this) * 0.08f);
        } else {
            layoutParams.topMargin = (int) (ScreenUtil.getScreenHeightPixels(this) * 0.06f);
        }
        tv_title.setLayoutParams(layoutParams);
        // The screen starts in the process layout, and onCountDownTimeout later swaps it for the
        // timeout layout.
        cl_face_detection_process.setVisibility(View.VISIBLE);
        rl_face_detection_timeout.setVisibility(View.GONE);
        // The model is copied on every launch so the MegLive SDK gets a file path; a null result
        // means the copy failed and detection gets a null model path.
        modelPath = copyAssetFile("faceidmodel.bin", "model");

    }

    /**
     * 人脸识别界面埋点
     *
     * @param fromType
     * @param clickType 1：开始识别， 2：取消识别
     */
    private void trackFaceVerifyClick(int fromType, int clickType) {
        // Only FROM_ELEC_VERIFY and FROM_REAL_NAME map to a type code, and every other mode sends
        // nothing. clickType is 1 from a submit and 2 from back or cancel.
        int type = getTypeCode(fromType);
        if (type != -1) {
            Map<String, Object> trackerMap = new HashMap<>();
            trackerMap.put("type", type);
            trackerMap.put("click_tab", clickType);
            AdTrackUtil.onEvent(this, "ckd_driver_certify_faceRecognition_click", trackerMap);
        }
    }

    @Override
    public void onPostInitView() {
        IMServiceUtil.INSTANCE.clearPushTip(903);
        Intent intent = getIntent();
        String realName = "";
        if (intent != null) {
            // Extras are copied into fields here, and later code reads these fields instead of the
            // Intent, except for the bus-event extra, which postBusEvent and onBackOrCancel read
            // again.
            fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, FROM_DEFAULT);
            type = getIntent().getIntExtra(EXTRA_TYPE, 0);
            extraMsg = getIntent().getStringExtra(EXTRA_MSG);
            realName = getIntent().getStringExtra(EXTRA_REAL_NAME);
            rideId = getIntent().getStringExtra(EXTRA_RIDE_ID);
            hitSceneType = getIntent().getIntExtra(EXTRA_HIT_SCENE_TYPE, 0);
            nightOrderType = getIntent().getIntExtra(EXTRA_NIGHT_ORDER_TYPE, 0);
            action = getIntent().getIntExtra(EXTRA_ACTION, 0);
            recognitionPeriodMinute = getIntent().getIntExtra(EXTRA_RECOGNITION_PERIOD_MINUTE, 5);
            countDownExtra = getIntent().getStringExtra(EXTRA_COUNT_DOWN);
            routeId = getIntent().getStringExtra(EXTRA_ROUTE_ID);
            userCid = getIntent().getStringExtra(EXTRA_USERCID);
            // The bus-event type overrides the launch mode. A LoginBusEvent switches to
            // FROM_CHANGE_DEVICE and supplies the phone used when no cid exists, and an
            // ElecVerifyEvent switches to FROM_ELEC_VERIFY.
            Serializable serializable = getIntent().getSerializableExtra("event_bus_value");
            if (serializable instanceof LoginBusEvent) {
                LoginBusEvent loginBusEvent = (LoginBusEvent) serializable;
                phoneNumber = loginBusEvent.getPhoneNumber();
                fromType = FROM_CHANGE_DEVICE;
            } else if (serializable instanceof ElecVerifyEvent) {
                fromType = FROM_ELEC_VERIFY;
            }
        }
        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        // Configured minutes become seconds, so 3 gives 180. A missing config or a value of 0 or
        // less falls back to 5 × 60 = 300.
        if (commonConfigs != null && commonConfigs.getOnride_face_verify_timer() > 0) {
            verifyTimerSeconds = commonConfigs.getOnride_face_verify_timer() * 60;
        } else {
            verifyTimerSeconds = 5 * 60;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Link span shared by the ride descriptions; it opens the rules web page and draws its
        // text in orange without an underline or shadow.
        ClickableSpan goDetailSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebviewActivity.openWebviewWithAnimation(context, AppConfig.getH5Url("web-10ccebp/?roletype=1&share=true"), "", false, false, false, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_FF7700));
                ds.clearShadowLayer();
            }
        };
        // Each mode sets title, description, countdown visibility and, where a name is known, the
        // masked name line. Later UI changes come only from setUIState, startCountDown and
        // onCountDownTimeout.
        switch (fromType) {
            case FROM_ELEC_VERIFY:

                ll_countdown.setVisibility(View.GONE);

                tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_driver_verify_title));
                tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_driver_verify_des));
                if (!StringUtils.isEmpty(realName)) {
                    tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(realName))));
                }
                break;
            case FROM_ON_RIDE://行程中

                // Actions 1 and 2 append a clickable link after their own description, and any
                // other action shows the generic texts without a link.
                switch (action) {
                    case 1:
                        tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_pre_start_title));
                        String preStartDes = ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_pre_start_des);
                        sb.append(preStartDes);
                        String buWeiGui = "人车不符属违规>";
                        sb.append(buWeiGui);
                        // The span starts where the description ends, so only the appended link
                        // text is clickable; LinkMovementMethod is what delivers taps to the span.
                        sb.setSpan(goDetailSpan, preStartDes.length(), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tv_des.setText(sb);
                        tv_des.setMovementMethod(LinkMovementMethod.getInstance());

                        break;

                    case 2:
                        tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_to_start_title));
                        String toStartDes = ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_to_start_des);
                        sb.append(toStartDes);
                        String buWeiGui2 = "人车不符属违规>";
                        sb.append(buWeiGui2);
                        sb.setSpan(goDetailSpan, toStartDes.length(), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tv_des.setText(sb);
                        tv_des.setMovementMethod(LinkMovementMethod.getInstance());
                        break;
                    default:
                        tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_other_title));
                        tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_other_des));
                        break;
                }
                // Only the on-ride mode registers for push events, which matches the fromType
                // check around unregister in onDestroy.
                EventBusHelper.register(this);
                ll_countdown.setVisibility(View.VISIBLE);
                tv_countdown_prefix.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_countdown_prefix_start));

                //夜间订单已带倒计时时留空，由计时器刷新
                String content = "";
                // Starting text: empty when a night deadline was passed in, since the first tick
                // fills it; "N分钟" from recognitionPeriodMinute for a night scene without one, so 5
                // gives "5分钟"; otherwise verifyTimerSeconds formatted.
                if (!isNightOrderScene() || StringUtils.isEmpty(countDownExtra)) {
                    if (isNightOrderScene() && recognitionPeriodMinute > 0 && StringUtils.isEmpty(countDownExtra)) {
                        content = recognitionPeriodMinute + "分钟";
                    } else {
                        content = TimeFormatUtils.formatDurationFull(verifyTimerSeconds);
                    }
                }
                tv_countdown.setText(content);
                tv_countdown_suffix.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_countdown_suffix_start));
                // The countdown has not begun, so the first submit goes through the server start
                // call.
                hasStartedCountDown = false;
                if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getDriverInfo() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getDriverInfo().getReal_name())) {
                    tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(UserManager.getCurrentUser().getDriverInfo().getReal_name()))));
                }


                break;
            case FROM_CHANGE_DEVICE: //更换设备
                ll_countdown.setVisibility(View.GONE);
                tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_change_device_title));
                tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_change_device_des));
                if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getDriverInfo() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getDriverInfo().getReal_name())) {
                    tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(UserManager.getCurrentUser().getDriverInfo().getReal_name()))));
                }
                tv_des.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case FROM_USER_CID:
                ll_countdown.setVisibility(View.GONE);
                tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_account_retrieval_title));
                tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_change_account_retrieval_des));
                if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getDriverInfo() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getDriverInfo().getReal_name())) {
                    tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(UserManager.getCurrentUser().getDriverInfo().getReal_name()))));
                }
                break;
            case FROM_NAME_VERIFY:
                ll_countdown.setVisibility(View.GONE);
                tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_name_verify_title));
                tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_name_verify_des));
                if (!StringUtils.isEmpty(realName)) {
                    tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(realName))));
                }
                break;
            case FROM_REAL_NAME://实名认证
                ll_countdown.setVisibility(View.GONE);
                tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_driver_verify_title));
                tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_driver_verify_des));
                if (!StringUtils.isEmpty(realName)) {
                    tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(realName))));
                }
                break;
            // Only actions 1017, 1020 and 1200 change texts; any other action keeps the layout
            // defaults, including the countdown row's visibility.
            case FROM_ACTION_VERIFY:
                switch (action) {
                    case 1017:
                        ll_countdown.setVisibility(View.GONE);
                        tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_bid_title));
                        tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_bid_des));
                        if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getDriverInfo() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getDriverInfo().getReal_name())) {
                            tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(UserManager.getCurrentUser().getDriverInfo().getReal_name()))));
                        }
                        break;
                    case 1020:
                        ll_countdown.setVisibility(View.GONE);
                        tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_pre_start_title));
                        String preStartDes = ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_pre_start_des);
                        sb.append(preStartDes);
                        String buWeiGui = "人车不符属违规>";
                        sb.append(buWeiGui);
                        sb.setSpan(goDetailSpan, preStartDes.length(), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tv_des.setText(sb);
                        tv_des.setMovementMethod(LinkMovementMethod.getInstance());
                        if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getDriverInfo() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getDriverInfo().getReal_name())) {
                            tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(UserManager.getCurrentUser().getDriverInfo().getReal_name()))));
                        }
                        break;
                    case 1200:
                        ll_countdown.setVisibility(View.GONE);
                        tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_bid_title));
                        tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_bid_des));
                        if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getDriverInfo() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getDriverInfo().getReal_name())) {
                            tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(UserManager.getCurrentUser().getDriverInfo().getReal_name()))));
                        }
                        break;
                }
                break;
            case FROM_TYPE_VERIFY:
                // Type 605 shows the masked name from the extra; type 1 and any other type show
                // the logged-in driver's name when one is known.
                switch (type) {
                    case 1:
                        tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_person_title));
                        tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_person_des));
                        ll_countdown.setVisibility(View.GONE);
                        if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getDriverInfo() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getDriverInfo().getReal_name())) {
                            tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(UserManager.getCurrentUser().getDriverInfo().getReal_name()))));
                        }
                        break;
                    case 605:
                        ll_countdown.setVisibility(View.GONE);
                        tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_driver_verify_title));
                        tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_driver_verify_des));
                        if (!StringUtils.isEmpty(realName)) {
                            tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(realName))));
                        }
                        break;
                    default:
                        tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_other_title));
                        tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_other_des));
                        ll_countdown.setVisibility(View.GONE);
                        if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getDriverInfo() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getDriverInfo().getReal_name())) {
                            tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(UserManager.getCurrentUser().getDriverInfo().getReal_name()))));
                        }
                        break;
                }

                break;

            case FROM_MSG_VERIFY:
                // Only the exact string "35" gets the order texts, and null falls to the generic
                // ones.
                if ("35".equals(extraMsg)) {
                    tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_order_title));
                    tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_order_des));
                } else {
                    tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_other_title));
                    tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_other_des));
                }
                ll_countdown.setVisibility(View.GONE);
                if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getDriverInfo() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getDriverInfo().getReal_name())) {
                    tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(UserManager.getCurrentUser().getDriverInfo().getReal_name()))));
                }
                break;
            case FROM_MODIFY_PHONE://更换手机号
                ll_countdown.setVisibility(View.GONE);
                tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_modify_phone_title));
                tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_modify_phone_des));
                if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getDriverInfo() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getDriverInfo().getReal_name())) {
                    tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(UserManager.getCurrentUser().getDriverInfo().getReal_name()))));
                }
                break;
            default:
                tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_other_title));
                tv_des.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_other_des));
                ll_countdown.setVisibility(View.GONE);
                if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getDriverInfo() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getDriverInfo().getReal_name())) {
                    tv_face_detection_name_tips.setText(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.userinfo_face_detection_personally_verify, maskName(UserManager.getCurrentUser().getDriverInfo().getReal_name()))));
                }
                break;
        }
        // The view event fires only for modes that getTypeCode maps; it is skipped for all others.
        trackCertifyView(fromType);
    }

    /**
     * 姓名进行脱敏处理
     *
     * @param realName
     * @return
     */
    private String maskName(String realName) {
        // Names that are empty, already contain '*' or have one character are returned unchanged.
        // A two-character name keeps its first character, so "AB" becomes "A*". Longer names keep
        // the first and last characters, so "ABCD" becomes "A**D".
        if (StringUtils.isEmpty(realName) || realName.contains("*") || realName.length() == 1) {
            return realName;
        }
        StringBuilder sb = new StringBuilder();
        if (realName.length() <= 2) {//姓名两个字
            sb.append(realName.substring(0, 1));
            sb.append("*");
        } else {//超过两个字中间部分用*代替
            sb.append(realName.substring(0, 1));
            for (int i = 0; i < realName.length() - 2; i++) {
                sb.append("*");
            }
            sb.append(realName.substring(realName.length() - 1));
        }
        return sb.toString();
    }

    /**
     * 设置识别状态的界面
     *
     * @param isFail 是否识别失败
     */
    public void setUIState(boolean isFail) {
        // The failure state swaps title, button label and background, and on a ride that has not
        // timed out it also prompts the user. The success state restores the start title and
        // background and shows the name line.
        isUiFailed = isFail;
        if (isFail) {
            tv_title.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_fail_title));
            btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_btn_submit_again));
            iv_face_detection_bg.setImageResource(R.drawable.bg_face_recognition_fail);
            //人脸识别失败
            if (fromType == FROM_ON_RIDE && !isTimeout) {
                new StringBuilder().append("setUIState--1：").append(depletion);
                // A night scene with depletion 0 or below gets the closing dialog, which only
                // finishes. Otherwise the retry dialog appears after 1 s, and its confirm button
                // clicks submit, so the retry runs through the failed-state branch of onClick.
                if (isNightOrderScene() && depletion <= 0) {
                    showFailCloseDialog();
                } else {
                    new StringBuilder().append("setUIState--2:").append(depletion);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder()
                                    .setTitle(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_pre_detection_fail_title))
                                    .setStyle(0)
                                    .setCancelText("稍后再说")
                                    .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_btn_submit_again))
                                    .setCancelClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            trackRideEvent("qckd_driver_before_faceRecognitionLose_pop_click", 2, null);
                                        }
                                    })
                                    .setConfirmClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            btn_submit.performClick();
                                            trackRideEvent("qckd_driver_before_faceRecognitionLose_pop_click", 1, null);
                                        }
                                    });
                            // Stored in alertDialog so the countdown can update or dismiss it;
                            // refreshDialogTips is called at once so the warning shows before the
                            // next tick.
                            alertDialog = builder.create();
                            alertDialog.show(getSupportFragmentManager(), getLogTag());
                            trackRideEvent("qckd_driver_before_faceRecognitionLose_pop_view", -1, null);
                            refreshDialogTips();
                        }
                    }, 1000);

                }
                trackRideEvent("qckd_driver_before_faceRecognitionAgain_view", -1, null);
            }
        } else {
            // Name-verify and real-name modes get the verify title, and every other mode gets the
            // generic title.
            tv_title.setText(ResourceUtil.getInstance().getStringById((fromType == FROM_NAME_VERIFY || fromType == FROM_REAL_NAME) ? R.string.userinfo_face_detection_verify_title : R.string.userinfo_face_detection_other_title));
            tv_face_detection_name_tips.setVisibility(View.VISIBLE);
            iv_face_detection_bg.setImageResource(R.drawable.bg_face_recognition_start);
        }

    }

    /**
     * isFirst is true only for the automatic show from onResume. Because the dialog is not
     * cancelable, back or an outside tap does not close it.
     */
    private void showAgreeDialog(final boolean isFirst) {
        FaceDetectionAgreeDialog dialog = FaceDetectionAgreeDialog.newInstance(isFirst);
        dialog.setCancelable(false);
        dialog.setListener(new FaceDetectionAgreeDialog.AgreeListener() {
            @Override
            public void onConfirm(boolean isFirstShow) {
                trackTipsClick(isFirst, 1);
                // Consent is stored in preferences, so later screens read it in onResume and skip
                // the dialog.
                hasAgreed = true;
                UserPrefs.getInstance().cacheBoolean("sp_face_detection_agree", true);
                // When the dialog reports that this was not its first show, the blocked submit is
                // replayed through an idle handler. It runs once the queue is idle, after the
                // dialog's click handling, and returning false removes the handler after one run.
                if (!isFirstShow) {
                    Looper.myQueue().addIdleHandler(this::performConfirm);
                }
            }

            @Override
            public void onCancel() {
                trackTipsClick(isFirst, 2);
            }

            private boolean performConfirm() {
                btn_submit.performClick();
                return false;
            }
        });
        dialog.show(getSupportFragmentManager(), getLogTag());
        trackTipsView(isFirst);
    }

    /**
     * is_first is 0 when isNot第一次 is true and 1 otherwise; click动作 is 1 from confirm and 2 from
     * cancel.
     */
    private void trackTipsClick(boolean isNot第一次, int click动作) {
        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put("role", UserManager.getUserRole());
        trackMap.put("is_first", isNot第一次 ? 0 : 1);
        trackMap.put("type", click动作);
        AdTrackUtil.onEvent(this, "ckd_basic_app_faceRecognition_tips", trackMap);
    }

    /**
     * Applies the same is_first rule as trackTipsClick, with no click type.
     */
    public void trackTipsView(boolean isNot第一次) {
        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put("role", UserManager.getUserRole());
        trackMap.put("is_first", isNot第一次 ? 0 : 1);
        AdTrackUtil.onEvent(this, "ckd_basic_app_faceRecognition_tips_view", trackMap);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        app.util2.ScreenUtil.setStatusBarBlack(this, null);
        return false;
    }

    /**
     * 开始做人脸识别
     */
    public void startFaceRecognition() {
        // An active P2P call blocks recognition: a toast is shown, an event is tracked and nothing
        // else happens.
        if (P2pCallManager.getInstance().isSessionActive()) {
            AdTrackUtil.onEvent(this, "ckd_service_sfc_start_facerecognition_when_p2p_chat", null);
            ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.common_voice_call_block_toast));
            return;
        }
        try {
            // The system-library check only feeds tracking. When LibraryChecker reports valid
            // libs, file timestamps are gathered and the check is repeated, and only a second
            // positive result sends the event. Any exception is reported to MobclickAgent and
            // recognition continues.
            boolean isCheck = LibraryChecker.isSystemLibsValid();
            if (isCheck) {
                Map<String, Object> map = new HashMap<>();
                try {
                    String runtimeTime = LibraryChecker.getFileTimestamp("/system/lib/libandroid_runtime.so");
                    String androidTime = LibraryChecker.getFileTimestamp("/system/lib/libandroid.so");
                    String serversTime = LibraryChecker.getFileTimestamp("/system/lib/libandroid_servers.so");
                    map.put("runtimeSoTime", runtimeTime);
                    map.put("androidSoTime", androidTime);
                    map.put("serversSOTime", serversTime);
                } catch (Exception e) {
                }
                //再检测一遍
                isCheck = LibraryChecker.isSystemLibsValid();
                if (isCheck) {
                    AdTrackUtil.onEvent(this, "ckd_cheat_user_maybe", map);
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(DiDaApplicationLike.context, e);
        }
        PermissionEventUtils.onNoPermissionEvent(this, "android.permission.READ_PHONE_STATE", 1, false);
        String[] permissions = new String[]{
                "android.permission.CAMERA"
        };
        // The camera permission gates the flow. Once granted, querySignInfo picks the SDK and
        // starts it.
        baseNewPermissions(permissions, getResources().getString(R.string.permission_description_camera_refuse), getResources().getString(R.string.permission_description_camera_sub), new BaseActivity.SimplePermissionCallback() {
            @Override
            public void onPermissionGranted(String[] grantPermissions) {
                super.onPermissionGranted(grantPermissions);
                btn_submit.setLoading(true);
                querySignInfo();
                PermissionEventUtils.onPermissionGrantSuccessEvent(FaceDetectionActivity.this, "android.permission.READ_PHONE_STATE", 1);
            }

            @Override
            public void onPermissionDenied(String[] denyPermissions, boolean doNotAskAgain) {
                super.onPermissionDenied(denyPermissions, doNotAskAgain);
                StringBuilder deny = new StringBuilder();
                if (denyPermissions != null && denyPermissions.length > 0) {
                    for (String denyPermission : denyPermissions) {
                        deny.append(denyPermission).append(";");
                    }
                }
                AppLogger.INSTANCE.info(TAG, "FaceDetection Click block: Permission denied: " + deny.toString());
                // When shouldShowRationaleDialog is false, the settings page is opened and the
                // redirect is tracked; recognition does not start on this path.
                if (!shouldShowRationaleDialog(denyPermissions)) {
                    PermissionEventUtils.dispatchBehavior(FaceDetectionActivity.this, "android.permission.READ_PHONE_STATE", 1);
                    gotoSettings();
                    Map<String, Object> trackerMap = new HashMap<>();
                    trackerMap.put("permission", "android.permission.CAMERA");
                    AdTrackUtil.onEvent(context, "ckd_service_sfc_start_facerecogntion_goto_settings", trackerMap);
                }
                PermissionEventUtils.onPermissionGrantFailEvent(FaceDetectionActivity.this, "android.permission.CAMERA");
                PermissionEventUtils.onPermissionGrantSuccessEvent(FaceDetectionActivity.this, "android.permission.READ_PHONE_STATE", 1);
            }
        });

    }

    /**
     * 夜间订单场景开始识别
     */
    public void startPreRecognition() {
        // Night-order start. The server is given the ride, scene and action, and any non-null
        // response starts the countdown and recognition. Failures and network errors only stop the
        // spinner, leaving hasStartedCountDown false so the next submit tries the start again.
        btn_submit.setLoading(true);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_start_faceRecognition", null);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", rideId);
        params.put("scene_type", nightOrderType + "");
        params.put("action", action + "");
        ChannelHelper.getInstance().postAsync("carpooldriver/pre/recognition/start", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {

                try {
                    String result = GsonUtil.toJson(response);
                    Map<String, Object> map = new HashMap<>();
                    map.put("response", result);
                    map.put("status", "onResponse");
                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "ckd_service_sfc_start_faceRecognition_response_callback", map);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The check comes after tracking, so the response event is still sent if the
                // screen has already closed.
                if (isDestroyed()) {
                    return;
                }
                btn_submit.setLoading(false);
                if (response != null) {
                    //开始倒计时
                    startCountDown();
                    // The button reads as a retry because the countdown now runs;
                    // startFaceRecognition still asks for the camera permission before any SDK
                    // starts.
                    btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_btn_submit_again));
                    //开始做人脸识别
                    startFaceRecognition();
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);

                try {
                    String result = GsonUtil.toJson(response);
                    Map<String, Object> map = new HashMap<>();
                    map.put("response", result);
                    map.put("status", "onFail");
                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "ckd_service_sfc_start_faceRecognition_response_callback", map);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (isDestroyed()) {
                    return;
                }
                btn_submit.setLoading(false);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);

                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("response", e.getMessage());
                    map.put("status", "onNetError");
                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "ckd_service_sfc_start_faceRecognition_response_callback", map);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (isDestroyed()) {
                    return;
                }
                btn_submit.setLoading(false);
            }
        });
    }


    /**
     * Same flow as startPreRecognition for an ordinary ride, sent to the pre-onride endpoint with
     * only the cid and ride id, so the deadline comes from verifyTimerSeconds.
     */
    private void startNormalRecognition() {
        btn_submit.setLoading(true);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_start_faceRecognition", null);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", rideId);
        ChannelHelper.getInstance().postAsync("carpooldriver/pre-onride/recognition/start", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {

                try {
                    String result = GsonUtil.toJson(response);
                    Map<String, Object> map = new HashMap<>();
                    map.put("response", result);
                    map.put("status", "onResponse");
                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "ckd_service_sfc_start_faceRecognition_response_callback", map);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (isDestroyed()) {
                    return;
                }
                btn_submit.setLoading(false);
                if (response != null) {
                    //开始倒计时
                    startCountDown();
                    btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_btn_submit_again));
                    //开始做人脸识别
                    startFaceRecognition();
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);

                try {
                    String result = GsonUtil.toJson(response);
                    Map<String, Object> map = new HashMap<>();
                    map.put("response", result);
                    map.put("status", "onFail");
                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "ckd_service_sfc_start_faceRecognition_response_callback", map);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (isDestroyed()) {
                    return;
                }
                btn_submit.setLoading(false);

            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);

                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("response", e.getMessage());
                    map.put("status", "onNetError");
                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "ckd_service_sfc_start_faceRecognition_response_callback", map);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                AppLogger.INSTANCE.info(TAG, "FaceDetectionCountStartPost onNetError: " + e.getMessage());
                if (isDestroyed()) {
                    return;
                }
                btn_submit.setLoading(false);
            }
        });
    }

    /**
     * 把assets中的文件复制到外部存储目录
     */
    private String copyAssetFile(String assetsName, String path) {

        // Files land in the app's external files area under megvii/<path>; if that directory
        // cannot be created, the method returns null without copying.
        File outDir = new File(getExternalFilesDir("megvii"), path);
        if (!outDir.exists()) {
            if (!outDir.mkdirs()) {
                return null;
            }
        }
        File file = new File(outDir, assetsName);
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            int length;
            byte[] buffer = new byte[1024];
            // FileOutputStream truncates any earlier copy, so each launch rewrites the model file
            // completely.
            fos = new FileOutputStream(file);
            is = getAssets().open(assetsName);
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the asset.
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            // The finally block still closes both streams after this return; any exception on the
            // way skips the return and yields null.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Maps the two certify modes to tracking codes; -1 tells each caller to skip its event.
     */
    private int getTypeCode(int fromType) {
        switch (fromType) {
            case FROM_ELEC_VERIFY:
                return 1;
            case FROM_REAL_NAME:
                return 0;
        }
        return -1;
    }

    private void trackCertifyResult(int fromType, int resultCode) {
        int type = getTypeCode(fromType);
        if (type == -1) {
            return;
        }
        Map<String, Object> trackerMap = new HashMap<>();
        trackerMap.put("type", type);
        trackerMap.put("code", resultCode);
        AdTrackUtil.onEvent(this, "ckd_driver_certify_success", trackerMap);
    }

    private void trackCertifyView(int fromType) {
        int type = getTypeCode(fromType);
        if (type == -1) {
            return;
        }
        Map<String, Object> trackerMap = new HashMap<>();
        trackerMap.put("type", type);
        AdTrackUtil.onEvent(this, "ckd_driver_certify_faceRecognition_view", trackerMap);
    }

    /**
     * reason is 1 or 2 for the two exception modes and 0 otherwise, while type carries the SDK
     * channel stored from the sign info.
     */
    private void trackRecognitionResult(int code, String msg) {
        int type;
        if (fromType == FROM_EXCEPTION_PRIMARY) {
            type = 1;
        } else {
            if (fromType == FROM_EXCEPTION_SECONDARY) {
                type = 2;
            } else {
                type = 0;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        params.put("type", channel);
        params.put("reason", type);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_faceRecognition", params);
    }


    @Override
    public void onBackPressed() {
        // Back follows the same mode-specific path as the cancel button, without the button's
        // extra tracking.
        onBackOrCancel();
    }

    @Override
    @OnClick({R.id.btn_cancel, R.id.btn_submit, R.id.btn_face_detection_timeout})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            // Without consent, the click only shows the agree dialog, and confirming the dialog
            // replays this click.
            if (!hasAgreed) {
                AppLogger.INSTANCE.info(TAG, "FaceDetection Click block: showAgreeDialog");
                showAgreeDialog(false);
                return;
            }
            trackFaceVerifyClick(fromType, 1);
            // After a failure, the UI is reset and restCount is set back to 3 before starting
            // again; the countdown keeps running from its original deadline.
            if (isUiFailed) {
                setUIState(false);
                //再次识别
                if (fromType == FROM_ON_RIDE) {
                    trackRideEvent("qckd_driver_before_faceRecognitionAgain_click", 1, null);
                    AdTrackUtil.onEvent(this, "ckd_service_sfc_again_faceRecognition", null);
                }
                restCount = 3;
                startFaceRecognition();
            } else {
                new StringBuilder().append("onClick--2：").append(hasStartedCountDown);
                // The first on-ride submit registers the start with the server, and that call's
                // response then starts the countdown and recognition.
                if (fromType == FROM_ON_RIDE && !hasStartedCountDown) {
                    if (isNightOrderScene()) {
                        startPreRecognition();
                    } else {
                        startNormalRecognition();
                    }
                    trackRideEvent("qckd_driver_before_faceRecognition_click", 1, null);
                } else {
                    if (fromType == FROM_ON_RIDE) {
                        AdTrackUtil.onEvent(this, "ckd_service_sfc_again_faceRecognition", null);
                    }
                    btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_btn_submit_again));
                    startFaceRecognition();
                }
            }
        } else if (id == R.id.btn_cancel) {
            // Tracking differs depending on whether the countdown has started; the actual cancel
            // logic runs in onBackOrCancel.
            if (fromType == FROM_ON_RIDE) {
                AdTrackUtil.onEvent(this, "ckd_service_sfc_cancel_faceRecognition", null);
            }
            //行程中人脸识别取消按钮
            if (fromType == FROM_ON_RIDE && !hasStartedCountDown) {
                trackRideEvent("qckd_driver_before_faceRecognition_click", 2, null);
            } else {
                trackRideEvent("qckd_driver_before_faceRecognitionAgain_click", 2, null);
            }
            onBackOrCancel();
        } else if (id == R.id.btn_face_detection_timeout) {
            // The timeout button ends the screen as cancelled without any server call.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void onBackOrCancel() {

        trackFaceVerifyClick(fromType, 2);
        // Outcome by mode: name-verify asks before cancelling, and on-ride asks unless the
        // countdown has timed out. Account, default and message modes notify the server and
        // finish. Exception and phone modes finish at once.
        switch (fromType) {
            case FROM_NAME_VERIFY: {
                AlertDialog.Builder builder = new AlertDialog.Builder()
                        .setTitle(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_dialog_title))
                        .setMessage(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_dialog_name_verify_msg))
                        .setStyle(0)
                        .setCancelText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_dialog_left_btn))
                        .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_dialog_right_btn))
                        .setCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        });
                builder.create().show(getSupportFragmentManager(), getLogTag());
                return;
            }
            case FROM_ON_RIDE:

                //超时后直接关闭
                if (isTimeout) {
                    // After a timeout there is nothing left to confirm, so the screen closes
                    // directly.
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder()
                            .setTitle(ResourceUtil.getInstance().getStringById(R.string.userinfo_pre_face_detection_dialog_title))
                            .setMessage(isNightOrderScene() ? "请在规定时间内，尽快操作通过人脸识别。若超时未通过，平台将会取消订单。" : "取消人脸识别后系统将会自动取消该行程，影响你的平台信用。")
                            .setStyle(0)
                            .setCancelText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_dialog_left_btn))
                            .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_dialog_right_btn))
                            .setCancelClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    trackRideEvent("qckd_driver_before_faceRecognitionCancel_pop_click", 2, null);
                                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "ckd_service_sfc_confirmCancel_faceRecognition", null);
                                    // A night scene only closes the screen. An ordinary ride asks
                                    // the server to cancel and closes once it answers.
                                    if (isNightOrderScene()) {
                                        finish();
                                    } else {
                                        cancelCountDownRecognition();
                                    }
                                }
                            })
                            .setConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    trackRideEvent("qckd_driver_before_faceRecognitionCancel_pop_click", 1, null);
                                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "ckd_service_sfc_continue_faceRecognition", null);
                                }
                            });
                    builder.create().show(getSupportFragmentManager(), getLogTag());
                    trackRideEvent("qckd_driver_before_faceRecognitionCancel_pop_view", -1, null);
                }
                break;
            case FROM_DEFAULT:
            case FROM_CHANGE_DEVICE:
            case FROM_REAL_NAME:
            case FROM_USER_CID:
            case FROM_ELEC_VERIFY:
            case FROM_ACTION_VERIFY:
            case FROM_TYPE_VERIFY:
            case FROM_MSG_VERIFY:
                // Fire-and-forget server cancel; the screen finishes without waiting for its
                // response.
                cancelFaceVerify();
                if (getIntent() != null) {
                    Serializable serializable = getIntent().getSerializableExtra("event_bus_value");
                    // The WebViewEvent is marked as cancelled and posted, so its subscriber learns
                    // that face detection was abandoned.
                    if (serializable instanceof WebViewEvent) {
                        ((WebViewEvent) serializable).setCancelFaceDetection(true);
                        EventBusHelper.post(serializable);
                    }
                    // A LoginFaceEvent signs the user out instead, and closing the screen is then
                    // left to the callbacks of signOut.
                    if (serializable instanceof LoginFaceEvent) {
                        signOut();
                        return;
                    }
                }
                setResult(RESULT_CANCELED);
                finish();
                break;
            case FROM_EXCEPTION_PRIMARY:
            case FROM_EXCEPTION_SECONDARY:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case FROM_MODIFY_PHONE://更换手机号
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void signOut() {
        // The sign-out request sends an actid that depends on the release channel, plus the
        // location when known. Code 0 stores the logout time and clears the session through
        // handleAccountExpired, a non-zero code only toasts, and failures close the screen. With
        // no current user, only the progress dialog is closed.
        showProgressDialog("退出登录中...");
        if (UserManager.getCurrentUser() != null) {
            Map<String, String> params = new HashMap<>();
            //调用退出登录接口
            if (ProviderConfig.isReleaseChannel()) {
                params.put("actid", "carpool_driver");
            } else {
                params.put("actid", "dida_app");
            }
            if (LocationManager.getInstance().getLocation() != null) {
                params.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
                params.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
            }
            ChannelHelper.getInstance().postAsync("user/signout", params, new NetClient.ResultCallback<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {
                    dismissProgressDialog();
                    if (response != null) {
                        if (response.getCode() == 0) {
                            UserPrefs.getInstance().cacheLong("sp_login_out_time", System.currentTimeMillis());
                            handleAccountExpired();
                        } else {
                            ToastUtil.showToastText(response.getMessage());
                        }
                    }
                }

                @Override
                public void onFail(BaseEntity response) {
                    super.onFail(response);
                    dismissProgressDialog();
                    finish();
                }

                @Override
                public void onNetError(Exception e) {
                    super.onNetError(e);
                    dismissProgressDialog();
                    finish();
                }
            });
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * 主动取消人脸识别
     */
    private void cancelFaceVerify() {
        // Skipped when no cid is logged in, and any response is ignored.
        String cid = UserManager.getCid();
        if (!StringUtils.isEmpty(cid)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_cid", cid);
            ChannelHelper.getInstance().postAsync("recognition/face/verify/cancel", params, new NetClient.ResultCallback<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {

                }
            });
        }

    }


    /**
     * 行程中人脸识别埋点
     *
     * @param from
     * @param count 为-1时不上报clickType
     */
    private void trackRideEvent(String from, int count, HashMap<String, Object> map) {
        // Sends only in on-ride mode, adding ride id, route id ("0" when empty) and scene. A count
        // of -1 leaves clickType out, and a map passed in is modified in place.
        if (fromType == FROM_ON_RIDE) {
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("order_id", rideId);
            map.put("route_id", TextUtils.isEmpty(routeId) ? "0" : routeId);
            map.put("scene", hitSceneType);
            if (count != -1) {
                map.put("clickType", count);
            }

            AdTrackUtil.onEvent(context, from, map);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view event carries the current fromType and an empty order id when rideId is not
        // known.
        super.onCreate(savedInstanceState);
        //行程中人脸识别
        if (fromType == FROM_ON_RIDE) {
            trackRideEvent("qckd_driver_before_faceRecognition_view", -1, null);
        }
        HashMap<String, Object> textMap = new HashMap<>();
        textMap.put("order_id", TextUtils.isEmpty(rideId) ? "" : rideId);
        textMap.put("fromType", fromType);

        AdTrackUtil.onEvent(context, "qckd_driver_faceRecognition_view", textMap);
    }

    @Override
    public void onDestroy() {
        // Pending poll and tick messages are dropped, so neither fires against a destroyed screen.
        handler.removeMessages(MSG_POLL_RESULT);
        handler.removeMessages(MSG_COUNT_DOWN);
        if (fromType == FROM_ON_RIDE) {
            EventBusHelper.unregister(this);
        }
        // 释放sdk
        WbCloudFaceVerifySdk.getInstance().release();
        ChannelHelper.getInstance().cancelByTag(this);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Consent is read again on every resume, so a choice stored by another screen is picked
        // up.
        hasAgreed = UserPrefs.getInstance().getBoolean2("sp_face_detection_agree", false);
        if (isFirstShow && !hasAgreed) {
            showAgreeDialog(true);
            isFirstShow = false;
        }
        //行程中
        if (fromType == FROM_ON_RIDE) {
            // A stored start time for this ride means a countdown was running. Any pending tick is
            // removed before restarting so only one one-second loop runs, and the deadline is
            // rebuilt from the stored start, not from now.
            FaceVerifyBeforeRideInfo info = VerifyUtil.findFaceVerifyInfo(rideId);
            if (info != null && !StringUtils.isEmpty(info.getStartVerifyTime())) {
                //恢复计时
                if (handler.hasMessages(MSG_COUNT_DOWN)) {
                    handler.removeMessages(MSG_COUNT_DOWN);
                }
                startCountDown();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushEvent busEvent) {
        int code = busEvent.getPushType();
        // Push types 155 and 161 whose push id equals this ride's id remove the stored start time
        // and close the screen as cancelled; pushes for other rides are ignored.
        if (code == 155 || code == 161) {
            if (fromType == FROM_ON_RIDE) {
                String orderId = String.valueOf(busEvent.getPushId());
                if (StringUtils.equalsText(orderId, rideId)) {
                    VerifyUtil.removeFaceVerifyInfo(rideId);
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }

    /**
     * 请求服务端下发人脸识别签名信息
     */
    private void querySignInfo() {
        // The identity comes from putUserParams, and the location is added when known. The
        // response's channel picks the SDK: 6 goes to startMegviiVerify, while 1, and any other
        // channel with tencent_info, go to startTencentVerify. Any other channel without
        // tencent_info does nothing more.
        btn_submit.setLoading(true);
        Map<String, String> params = new HashMap<>();
        if (LocationManager.getInstance().getLocation() != null) {
            params.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            params.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }
        putUserParams(params);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_start_facerecogntion_get_sign_info", null);
        ChannelHelper.getInstance().getAsync("recognition/common/query/verify/info", params, new NetClient.ResultCallback<QuerySignInfoEntity>(this) {
            @Override
            public void onResponse(QuerySignInfoEntity querySignInfoEntity) {

                try {
                    String result = GsonUtil.toJson(querySignInfoEntity);
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", "onResponse");
                    map.put("result", result);
                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "ckd_service_sfc_start_facerecogntion_get_sign_info_response_callback", map);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                if (isDestroyed()) {
                    return;
                }
                btn_submit.setLoading(false);
                // Stored before the switch so the verdict request and the tracking events use the
                // channel the SDK was chosen from.
                channel = querySignInfoEntity.getChannel();
                switch (querySignInfoEntity.getChannel()) {

                    case 1: // 腾讯云
                        startTencentVerify(querySignInfoEntity.getTencent_info());
                        break;
                    case 6://旷视
                        startMegviiVerify(querySignInfoEntity.getMegvii_info());
                        break;
                    default:
                        if (querySignInfoEntity.getTencent_info() != null) { // 腾讯云
                            startTencentVerify(querySignInfoEntity.getTencent_info());
                        }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);

                try {
                    String result = GsonUtil.toJson(baseEntity);
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", "onFail");
                    map.put("result", result);
                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "ckd_service_sfc_start_facerecogntion_get_sign_info_response_callback", map);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                btn_submit.setLoading(false);
                // Sign-info failures only stop the spinner and track the server code; the UI stays
                // in its current state.
                trackRecognitionResult(baseEntity.getCode(), baseEntity.getMessage());
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                Map<String, Object> map = new HashMap<>();
                map.put("status", "onNetError");
                AdTrackUtil.onEvent(FaceDetectionActivity.this, "ckd_service_sfc_start_facerecogntion_get_sign_info_response_callback", map);
                btn_submit.setLoading(false);
                trackRecognitionResult(-1, "");
            }
        });
    }

    /**
     * Identity priority: the intent user-cid in FROM_USER_CID mode, then the logged-in cid, then
     * the phone from a LoginBusEvent. With none of them, no identity parameter is sent.
     */
    private void putUserParams(Map<String, String> params) {
        if (fromType == FROM_USER_CID && !TextUtils.isEmpty(userCid)) {
            params.put("user_cid", userCid);
        } else if (!TextUtils.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        } else if (!TextUtils.isEmpty(this.phoneNumber)) {
            params.put("phone", this.phoneNumber);
        }
    }

    private void requestVerifyResultWithoutId() {
        // MegLive path: certifyId is null, so no certifyId parameter is sent and polls reuse the
        // null.
        requestVerifyResult(null);
    }

    /**
     * 请求服务端识别结果
     *
     * @param certifyId 认证ID
     */
    private void requestVerifyResult(String certifyId) {
        // Each call stores certifyId so polls resend the same id, then queries the verdict
        // endpoint for the current channel. pass 1 finishes as a success. pass 2, or an
        // unsuccessful or null response, polls again after 2 s while restCount is above 0. Any
        // other pass value reports the server's reason at once.
        if (isDestroyed()) {
            return;
        }
        this.certifyId = certifyId;
        btn_submit.setLoading(true);
        Map<String, String> params = new HashMap<>();
        if (LocationManager.getInstance().getLocation() != null) {
            params.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            params.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }
        putUserParams(params);
        String url = "recognition/common/verify/result";
        if (channel == 6) {
            url = "recognition/common/megvill/verify/result";
        }
        if (!TextUtils.isEmpty(certifyId)) {
            params.put("certifyId", certifyId);
        }
        try {
            // A catch-all around the tracking event means any failure while building it still lets
            // the request go out below.
            Map<String, Object> map = new HashMap<>();
            map.put("certifyId", certifyId);
            map.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            map.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());

            AdTrackUtil.onEvent(this, "ckd_service_sfc_tencent_verify_result", map);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        ChannelHelper.getInstance().getAsync(url, params, new NetClient.ResultCallback<FaceVerifyResult>() {
            @Override
            public void onResponse(FaceVerifyResult response) {
                new StringBuilder().append("======getFaceDetectionResult--2:").append(GsonUtil.toJson(response));
                if (response != null && response.isSuccess()) {
                    // Only pass 1 counts as passed, and it calls onVerifyFinished with code 0 and
                    // empty texts, so no toast appears before the success toast.
                    if (response.pass == 1) { // 1 表示通过
                        onVerifyFinished(0, "", "");
                    } else if (response.pass == 2) { // 2 表示认证中，继续轮询
                        AppLogger.INSTANCE.info(TAG, "FaceDetectionResultGet onResponse Fail: " + GsonUtil.toJson(response));
                        if (restCount > 0) {
                            handler.sendEmptyMessageDelayed(MSG_POLL_RESULT, 2000);
                        } else {
                            onVerifyFinished(-1, response.fail_reason, response.fail_reason);
                        }
                    } else {
                        AppLogger.INSTANCE.info(TAG, "FaceDetectionResultGet onResponse Fail: " + GsonUtil.toJson(response));
                        // The server's reason and remaining allowance are stored before
                        // onVerifyFinished runs, so setUIState sees the new depletion when it
                        // decides between the retry dialog and the closing dialog.
                        failReason = response.fail_reason;
                        depletion = response.depletion;
                        new StringBuilder().append("======getFaceDetectionResult--6:").append(depletion);
                        onVerifyFinished(-1, response.fail_reason, response.fail_reason);
                    }
                } else {
                    AppLogger.INSTANCE.info(TAG, "FaceDetectionResultGet onResponse: response is null");
                    if (restCount > 0) {
                        handler.sendEmptyMessageDelayed(MSG_POLL_RESULT, 2000);
                    } else {
                        onVerifyFinished(-1, "", "");
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                AppLogger.INSTANCE.info(TAG, "FaceDetectionResultGet onFail: restCount = " + restCount + "; response = " + GsonUtil.toJson(baseEntity));
                // Server failures and network errors are retried like a pending answer, and the
                // error is reported only after the polls have run out.
                if (restCount > 0) {
                    handler.sendEmptyMessageDelayed(MSG_POLL_RESULT, 2000);
                } else {
                    onVerifyFinished(baseEntity.getCode(), baseEntity.getMessage(), baseEntity.getMessage());
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                AppLogger.INSTANCE.info(TAG, "FaceDetectionResultGet onNetError: restCount = " + restCount + "; msg = " + e.getMessage());
                if (restCount > 0) {
                    handler.sendEmptyMessageDelayed(MSG_POLL_RESULT, 2000);
                } else {
                    onVerifyFinished(-1, "网络错误", "网络错误");
                }
            }
        });
    }

    /**
     * 旷视活体检测完成后上报
     */
    private void initSmartVerifyUpload() {
        // After a successful MegLive detection, the server is told to run its own check with the
        // biz token. Any response then leads to the verdict poll, while a failure or network error
        // ends with a failed verdict and the failed UI.
        Map<String, String> params = new HashMap<>();
        if (LocationManager.getInstance().getLocation() != null) {
            params.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            params.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }
        putMegviiParams(params);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_kuangshi_upload", null);
        ChannelHelper.getInstance().postAsync("recognition/common/megvill/initSmartVerify", params, new NetClient.ResultCallback<BaseEntity>(this) {
            @Override
            public void onResponse(BaseEntity response) {

                try {
                    String result = GsonUtil.toJson(response);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("status", "onResponse");
                    map.put("result", result);
                    AdTrackUtil.onEvent(FaceDetectionActivity.this, "ckd_service_sfc_kuangshi_upload_callback", map);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The response content is not inspected; the verdict endpoint alone decides
                // whether the face passed.
                requestVerifyResultWithoutId();
            }


            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                AppLogger.INSTANCE.info(TAG, "faceidv5 FaceDetection upload onFail: " + GsonUtil.toJson(baseEntity));
                btn_submit.setLoading(false);
                //上报结果
                trackRecognitionResult(baseEntity.getCode(), baseEntity.getMessage());
                onVerifyFinished(-1, baseEntity.getMessage(), baseEntity.getMessage());
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                AppLogger.INSTANCE.info(TAG, "faceidv5 FaceDetection upload onNetError: " + e.getMessage());
                trackRecognitionResult(-1, "网络错误");
                btn_submit.setLoading(false);
                onVerifyFinished(-1, "网络错误", e.getMessage());
            }
        });
    }

    /**
     * Same identity priority as putUserParams, but sent under the key userCid, and the biz token
     * is always added.
     */
    private void putMegviiParams(Map<String, String> params) {
        if (fromType == FROM_USER_CID && !TextUtils.isEmpty(userCid)) {
            params.put("userCid", userCid);
        } else if (!TextUtils.isEmpty(UserManager.getCid())) {
            params.put("userCid", UserManager.getCid());
        } else if (!TextUtils.isEmpty(this.phoneNumber)) {
            params.put("phone", this.phoneNumber);
        }
        params.put("token", bizToken);
    }

    /**
     * 识别结束
     *
     * @param code       0表示通过
     * @param tipMsg     提示信息
     * @param expMessage 异常信息，用于埋点
     */
    private void onVerifyFinished(int code, String tipMsg, String expMessage) {
        // Common end of a recognition. failReason is overwritten with tipMsg, a non-empty tip is
        // toasted, and only code 0 counts as success, with every code tracked. On a ride, the
        // result event carries 0 or 1 plus the raw code and message.
        failReason = tipMsg;
        if (!TextUtils.isEmpty(tipMsg)) {
            ToastUtil.showToastText(tipMsg);
        }
        handleVerifyResult(code == 0, code);
        trackRecognitionResult(code, expMessage);
        if (fromType == FROM_ON_RIDE) {
            HashMap<String, Object> trackerMap = new HashMap<>();
            trackerMap.put("code", code == 0 ? 0 : 1);
            trackerMap.put("msg", code);
            trackerMap.put("msg_content", expMessage);
            trackRideEvent("qckd_driver_before_faceRecognition_result", -1, trackerMap);
        }

    }

    /**
     * Success toasts, notifies VerifyUtil, sets RESULT_OK, posts the launch bus event again,
     * records that a face check has passed and finishes. Failure switches to the failed UI, which
     * on a ride may prompt for a retry.
     */
    private void handleVerifyResult(boolean success, int code) {
        trackCertifyResult(fromType, code);
        btn_submit.setLoading(false);
        if (success) {
            ToastUtil.showToastText("人脸识别成功");
            VerifyUtil.onVerifySuccess();
            setResult(RESULT_OK);
            postBusEvent();
            markFaceChecked();
            finish();
        } else {
            setUIState(true);
        }
    }


    /*
     * Entry points for the top-level FaceLoginListener and FaceVerifyListener of this package.
     */
    void trackTencentResultFromActivity(String code, String orderNo, String msg) {
        // These package-level methods forward straight to their private counterparts and add no
        // checks, so callers get exactly the same behavior and side effects.
        trackTencentResult(code, orderNo, msg);
    }

    void requestVerifyResultDefault() {
        requestVerifyResultWithoutId();
    }

    boolean isValidErrorCode(String code) {
        return isKnownErrorCode(code);
    }

    void trackRecognitionError(int code, String msg) {
        trackRecognitionResult(code, msg);
    }

    void setFailReason(String reason) {
        failReason = reason;
    }

    String getFailReason() {
        return failReason;
    }

    void onRecognitionDoneFromActivity(boolean success, int code) {
        handleVerifyResult(success, code);
    }

    void onVerifyFinishedFromActivity(int code, String tipMsg, String expMessage) {
        onVerifyFinished(code, tipMsg, expMessage);
    }

    /**
     * 腾讯人脸识别SDK登录回调
     */
    private static class FaceLoginListener implements WbCloudFaceVerifyLoginListener {
        /**
         * The weak reference lets the activity be collected while the SDK holds this listener, and
         * each callback gives up if the activity is gone or destroyed.
         */
        private final WeakReference<FaceDetectionActivity> weakActivity;
        /**
         * The order number from this sign info serves as the certifyId of the verdict request and
         * as the order field in tracking.
         */
        private final TencentSignInfoEntity.InfoBean signInfo;

        FaceLoginListener(FaceDetectionActivity activity, TencentSignInfoEntity.InfoBean signInfo) {
            this.weakActivity = new WeakReference<>(activity);
            this.signInfo = signInfo;
        }

        @Override
        public void onLoginSuccess() {
            //登录成功，进入刷脸页面
            FaceDetectionActivity activity = weakActivity.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            // Login success is tracked as code 0, and the spinner stops before the SDK's capture
            // screen opens.
            activity.btn_submit.setLoading(false);
            activity.trackRecognitionResult(0, "");
            WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, new WbCloudFaceVerifyResultListener() {
                @Override
                public void onFinish(WbFaceVerifyResult result) {
                    FaceDetectionActivity current = weakActivity.get();
                    if (current == null || current.isDestroyed()) {
                        return;
                    }
                    // SDK success is not final: the server verdict is fetched with the order
                    // number as certifyId, and polls continue from there.
                    if (result != null && result.isSuccess()) {
                        current.trackTencentResult("0", signInfo.getOrder_no(), "");
                        current.requestVerifyResult(signInfo.getOrder_no());
                        return;
                    }
                    WbFaceError error = result == null ? null : result.getError();
                    String code = error == null ? "" : error.getCode();
                    String desc = error == null ? "" : error.getDesc();
                    current.trackTencentResult(code, signInfo.getOrder_no(), desc);
                    // Known error codes show the SDK's description, and any other code shows the
                    // current failReason, which is the last tip stored by onVerifyFinished or the
                    // initial default.
                    current.onVerifyFinished(-1, current.isKnownErrorCode(code) ? desc : current.failReason, desc);
                }
            });
        }

        @Override
        public void onLoginFailed(WbFaceError error) {
            FaceDetectionActivity activity = weakActivity.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            // Login failure only resets the button and tracks the error; no toast or failed UI
            // follows, so submit can simply be pressed again.
            activity.btn_submit.setLoading(false);
            String code = error == null ? "" : error.getCode();
            String desc = error == null ? "" : error.getDesc();
            activity.trackTencentResult(code, signInfo.getOrder_no(), desc);
            activity.trackRecognitionResult(-1, desc);
        }
    }


    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Switches the countdown labels to their counting texts, then finds or records the ride's
        // start time. A stored start means a countdown was already running, so the button shows
        // retry; otherwise the current time is stored through VerifyUtil for later resumes.
        tv_countdown_prefix.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_countdown_prefix_counting));
        tv_countdown_suffix.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_countdown_suffix_counting));
        FaceVerifyBeforeRideInfo info = VerifyUtil.findFaceVerifyInfo(rideId);
        String startVerifyTime;
        if (info != null && !StringUtils.isEmpty(info.getStartVerifyTime())) {
            startVerifyTime = info.getStartVerifyTime();
            btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_btn_submit_again));

        } else {
            startVerifyTime = DateTimeUtils.currentTimestamp();
            VerifyUtil.updateStartVerifyTime(rideId, startVerifyTime);
        }
        // Deadline: a night scene with countDownExtra uses it as given. A night scene with a
        // positive period adds period × 60 s to the start, so 5 gives start + 300 s. Everything
        // else adds verifyTimerSeconds to the start.
        if (isNightOrderScene() && !StringUtils.isEmpty(countDownExtra)) {
            countDownTime = countDownExtra;
            new StringBuilder().append("faceDetectionCountDownStart--1:").append(countDownTime);
        } else if (isNightOrderScene() && recognitionPeriodMinute > 0 && StringUtils.isEmpty(countDownExtra)) {
            countDownTime = DateTimeUtils.addSeconds(startVerifyTime, recognitionPeriodMinute * 60);
            new StringBuilder().append("faceDetectionCountDownStart--2:").append(countDownTime);
        } else {
            countDownTime = DateTimeUtils.addSeconds(startVerifyTime, verifyTimerSeconds);
            new StringBuilder().append("faceDetectionCountDownStart--3:").append(countDownTime);


        }
        hasStartedCountDown = true;
        // The first tick comes after 1 s, and handleMessage keeps rescheduling until the deadline
        // passes.
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);

    }

    private boolean isFirstCheckFace() {
        return !UserPrefs.getInstance().getBoolean2("sp_key_had_check_face", false);
    }

    /**
     * True only in on-ride mode with nightOrderType 1 to 4.
     */
    private boolean isNightOrderScene() {
        if (fromType == FROM_ON_RIDE) {
            if (nightOrderType == SceneType.SCENE_ONE || nightOrderType == SceneType.SCENE_TWO
                    || nightOrderType == SceneType.SCENE_THREE || nightOrderType == SceneType.SCENE_FOUR) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records that a face check has passed at least once.
     */
    private void markFaceChecked() {
        UserPrefs.getInstance().cacheBoolean("sp_key_had_check_face", true);
    }

    /**
     * Posts the launch bus event again only when it is an IBusEvent, so whichever subscriber is
     * waiting on it can continue after a successful check.
     */
    public void postBusEvent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Serializable serializable = intent.getSerializableExtra("event_bus_value");
        if (serializable != null && serializable instanceof IBusEvent) {
            EventBusHelper.post(serializable);
        }
    }

    /**
     * 识别失败且行程将被取消时的提示
     */
    private void showFailCloseDialog() {
        // The dialog does not auto-cancel, and its only button finishes the screen; there is no
        // setResult call here, so the caller receives RESULT_CANCELED.
        AdTrackUtil.onEvent(this, "ckd_service_sfc_fail_dialog", null);
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("人脸识别失败")
                .setMessage("本次人脸识别未通过，行程将被平台取消")
                .setStyle(0)
                .setAutoCancel(false)
                .setHide(true)
                .setConfirmText("确认关闭")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        builder.create().show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * 取消倒计时识别
     */
    private void cancelCountDownRecognition() {
        // Sends a DELETE to the pre-onride cancel endpoint. Any non-null response removes the
        // stored start and closes the screen as cancelled, and CODE_CANCEL_CLOSE on failure also
        // closes it. Other failures and network errors leave the screen open.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", rideId);
        ChannelHelper.getInstance().deleteAsync("carpooldriver/pre-onride/recognition/cancel", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                AppLogger.INSTANCE.info(TAG, "FaceDetectionCountCancel onNetError: " + e.getMessage());
            }

            @Override
            public void onResponse(BaseEntity response) {
                if (isDestroyed()) {
                    return;
                }
                AppLogger.INSTANCE.info(TAG, "FaceDetectionCountCancel success");
                if (response != null) {
                    VerifyUtil.removeFaceVerifyInfo(rideId);
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                AppLogger.INSTANCE.info(TAG, "FaceDetectionCountCancel onFail: " + GsonUtil.toJson(response));
                // Only this server code closes the screen on failure; the stored start time is
                // kept in this case.
                if (response != null && response.getCode() == CODE_CANCEL_CLOSE) {
                    setResult(RESULT_CANCELED);
                    finish();
                }

            }
        });
    }

    /**
     * 倒计时结束，展示超时界面
     */
    private void onCountDownTimeout() {
        // Marks the timeout and removes the stored start, so a later visit records a new start. It
        // then shows the timeout layout, whose button closes the screen as cancelled.
        isTimeout = true;
        AppLogger.INSTANCE.info(TAG, "FaceDetectionCount TimeOut");
        VerifyUtil.removeFaceVerifyInfo(rideId);
        cl_face_detection_process.setVisibility(View.GONE);
        rl_face_detection_timeout.setVisibility(View.VISIBLE);
        trackRideEvent("qckd_driver_before_faceRecognitionCancel_overtime", -1, null);
    }

    /**
     * 刷新识别失败弹窗的提示文案
     */
    private void refreshDialogTips() {
        // Acts only on a showing dialog that has a message view: it unhides that view when it is
        // gone and writes the fixed warning. Both setUIState and every countdown tick call it.
        if (alertDialog != null && alertDialog.isShowing() && alertDialog.getMessageView() != null) {
            if (alertDialog.getMessageView().getVisibility() == View.GONE) {
                alertDialog.getMessageView().setVisibility(View.VISIBLE);
            }
            alertDialog.getMessageView().setText("请尽快通过人脸识别，若多次未能通过，行程将可能被平台取消。");
        }
    }

    /**
     * 账户信息过期，清除登录信息
     */
    private void handleAccountExpired() {
        // Logs out, clears that preference file and opens the index screen unless the tab main
        // activity is currently in front, so the user is not sent away from the main tabs; the
        // screen then finishes.
        ToastUtil.showToastText("账户信息过期");
        UserManager.logout(context);
        UserPrefs.getInstance().getEditorForFile("dida_taxi").clear().commit();
        if (DiDaApplicationLike.getCurrentActivity() == null || DiDaApplicationLike.getCurrentActivity().getClass() != DiDaTabMainActivity.class) {
            IndexNewActivityRouter.startIndexNewActivity(this);
        }
        finish();
    }
}
