/*
 * Runs the screen where a rider or driver turns on in-trip audio recording and then starts, pauses
 * or stops it. The static start helpers pack role, business and record-switch extras into an
 * Intent. initView reads them back, and onPreInitView subscribes to SecureViewModel LiveData.
 * onPostInitView then picks a starting state from RecordManager's grant checks and the business
 * type and status. updateUiForState switches between a simple on/off switch layout and a recording
 * panel, and blinkHandler drives both the dot blink and the one-second timer. Fields such as
 * recordSeconds, confirmOpen, sceneNight and helpRide carry state between the callbacks, and
 * onBackPressed posts a RecordEvent with the outcome before the screen closes.
 */
package com.belralor.booking.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.driver.DForceOpenRecordResp;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.RecordCloseDialog;
import com.belralor.booking.dialog.RecordContractDialog;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.RecordEvent;
import com.belralor.booking.passenger.widget.MicDbView;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.RideTempCache;
import app.util2.ScreenUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.SpannableTextBuilder;
import storage2.UserPrefs;

/**
 * 录音设置页面
 **/
public class RecordSettingActivity extends BaseActivity {

    /**
     * Extra keys shared by the start helpers and initView; a key changed on only one side makes
     * initView fall back to its default for that value.
     */
    public static final String EXTRA_ROLE = "ROLE";//角色
    public static final String EXTRA_BUSINESS_TYPE = "BUSINESS_TYPE";//业务类型
    public static final String EXTRA_BUSINESS_IDS = "BUSINESS_IDS";//业务ID
    public static final String EXTRA_BUSINESS_ID = "BUSINESS_ID";//业务ID
    public static final String EXTRA_BUSINESS_STATUS = "BUSINESS_STATUS";//业务状态
    public static final String EXTRA_RIDE_ID = "ride_id";//订单id
    public static final String EXTRA_RECORD_STATUS = "RECORD_STATUS";//录音开关状态
    public static final String EXTRA_FROM_TYPE = "FROM_TYPE";//来源类型
    public static final String EXTRA_HASH_TODO_ORDERS = "HASH_TODO_ORDERS";//是否包含待处理订单
    /**
     * Both delays are in milliseconds and both go through blinkHandler, so one
     * removeCallbacksAndMessages(null) call stops the blink and the timer together.
     */
    public static final int BLINK_INTERVAL_MS = 1000;//闪烁间隔
    public static final int TIMER_INTERVAL_MS = 1000;//计时间隔
    /**
     * The only message code handleMessage acts on; the timer is posted as a Runnable, not a
     * message.
     */
    public static final int MSG_BLINK = 291;//闪烁消息
    /**
     * Values passed to updateUiForState. States 1 to 3 show the switch layout through
     * hideRecordViews, and states 4 to 6 show the recording panel through showRecordingViews.
     */
    public static final int STATE_CLOSED = 1;//未打开录音开关
    public static final int STATE_OPEN_TIP = 2;//打开录音开关
    public static final int STATE_ALREADY_OPEN = 3;//已打开录音开关
    public static final int STATE_NOT_OPEN = 4;//未开始录音
    public static final int STATE_RECORDING = 5;//录音中
    public static final int STATE_PAUSED = 6;//录音暂停
    /**
     * Set in initView when the dynamic config value equals 1. When true, updateSwitchState shows
     * the confirm text button instead of the ivRecordSwitch image.
     */
    public boolean useNewButtonStyle;
    @BindView(R.id.iv_back)
    ImageView iv_back;//返回
    @BindView(R.id.ivRecordSwitch)
    ImageView ivRecordSwitch;//录音开关
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.viewOpenBg)
    View viewOpenBg;//开启录音背景
    @BindView(R.id.viewPlace)
    View viewPlace;
    @BindView(R.id.tvOpenRecord)
    TextView tvOpenRecord;//开启录音
    @BindView(R.id.tvOpenRecordTip)
    TextView tvOpenRecordTip;//开启录音描述
    @BindView(R.id.ivRecordState)
    ImageView ivRecordState;//状态
    @BindView(R.id.viewRecordBg)
    View viewRecordBg;//正在录音上面背景
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;//时间
    @BindView(R.id.viewPlaceOther)
    View viewPlaceOther;//高度占位
    @BindView(R.id.ivRecordPoint)
    ImageView ivRecordPoint;//闪烁的图标
    @BindView(R.id.btnRecord)
    TextView btnRecord;//录音按钮
    @BindView(R.id.micDbView)
    MicDbView micDbView;//录音声波动画
    @BindView(R.id.micDbViewPause)
    ImageView micDbViewPause;//暂停的声波动画
    @BindView(R.id.tvRecordContent1)
    TextView tvRecordContent1;
    @BindView(R.id.tvRecordContract)
    TextView tvRecordContract;


    /**
     * Compared with 1 (passenger texts and ranges) and 2 (driver texts and ranges). When the extra
     * is absent it defaults to UserManager.getUserRole().
     */
    public int role;
    public String businessType;//业务类型
    public String businessId;//业务ID
    public String rideId;//订单ID
    public SecureViewModel secureViewModel;
    /**
     * Whole seconds shown in tvRecordTime. It is seeded from RecordManager's stored milliseconds
     * divided by 1000 and then incremented once per second by timerTask while in STATE_RECORDING.
     */
    public long recordSeconds = 0;//录制时间
    /**
     * -1 when the extra is missing, which falls outside both boarding ranges below.
     */
    public int businessStatus = -1;//业务状态
    /**
     * -1 means the caller passed no switch state. In that case onPostInitView asks the view model
     * to turn the switch on; 1 means open and any other value means not open.
     */
    public int recordStatus = -1;//录音开关
    /**
     * True only for a driver (role 2) with stored record time above 0 and business status exactly
     * 50, so a paused driver recording can still be resumed on this screen.
     */
    public boolean canResumeRecord = false;//录制可恢复
    /**
     * Values 1, 2 and 4 make onPostInitView start the permission flow at once when grants are
     * missing.
     */
    public int fromType = -1;//来源
    public HashMap<String, List<String>> businessIds;
    /**
     * Defaults to true when the extra is absent. When false, permission requests and the contract
     * confirm show showPermissionTip instead of asking for the microphone.
     */
    public boolean hashTodoOrders = true;//是否有待处理的订单

    public static void startWithPage(Context context, int role, String businessType, String businessId, int businessStatus, int recordStatus, int fromType) {
        Intent intent = new Intent(context, RecordSettingActivity.class);
        intent.putExtra(EXTRA_ROLE, role);
        intent.putExtra(EXTRA_BUSINESS_TYPE, businessType);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        intent.putExtra(EXTRA_BUSINESS_STATUS, businessStatus);
        intent.putExtra(EXTRA_RECORD_STATUS, recordStatus);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        context.startActivity(intent);
    }

    public static void startWithHashTodoOrders(Context context, int role, String businessType, String businessId, int businessStatus, int recordStatus, int fromType, boolean hashTodoOrders) {
        Intent intent = new Intent(context, RecordSettingActivity.class);
        intent.putExtra(EXTRA_ROLE, role);
        intent.putExtra(EXTRA_BUSINESS_TYPE, businessType);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        intent.putExtra(EXTRA_BUSINESS_STATUS, businessStatus);
        intent.putExtra(EXTRA_RECORD_STATUS, recordStatus);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        intent.putExtra(EXTRA_HASH_TODO_ORDERS, hashTodoOrders);
        context.startActivity(intent);
    }

    /**
     * Sends no record status, so recordStatus stays -1. Outside a recording-capable business
     * state, onPostInitView then forces the switch on through setSafeSwitch.
     */
    public static void start(Context context, int role, String businessType, String businessId, int businessStatus) {
        Intent intent = new Intent(context, RecordSettingActivity.class);
        intent.putExtra(EXTRA_ROLE, role);
        intent.putExtra(EXTRA_BUSINESS_TYPE, businessType);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        intent.putExtra(EXTRA_BUSINESS_STATUS, businessStatus);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, but launched with startActivityForResult under the caller's request
     * code.
     */
    public static void startForResult(Activity activity, int role, String businessType, String businessId, int businessStatus, int requestCode) {
        Intent intent = new Intent(activity, RecordSettingActivity.class);
        intent.putExtra(EXTRA_ROLE, role);
        intent.putExtra(EXTRA_BUSINESS_TYPE, businessType);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        intent.putExtra(EXTRA_BUSINESS_STATUS, businessStatus);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_setting;
    }

    /**
     * 是否在乘客上车前
     */
    public final boolean isPassengerBeforeBoarding() {
        // Passenger whose status is in 60..79; for example, status 75 gives true and status 80
        // gives false.
        return (role == 1 && businessStatus >= 60 && businessStatus < 80);
    }

    /**
     * 是否在司机上车前
     */
    public final boolean isDriverBeforeBoarding() {
        // Driver whose status is in 60..69, a narrower window than the passenger's; for example,
        // status 65 gives true and status 70 gives false.
        return (role == 2 && businessStatus >= 60 && businessStatus < 70);
    }

    @Override
    public void initView() {
        // Binding must come before any view field is touched. Registration lets onRecordEvent
        // receive posts and is undone in onDestroy.
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        // Missing extras fall back to -1, null, the current user role or true, as the field
        // comments describe.
        if (getIntent() != null) {
            role = getIntent().getIntExtra(EXTRA_ROLE, UserManager.getUserRole());
            businessType = getIntent().getStringExtra(EXTRA_BUSINESS_TYPE);
            businessId = getIntent().getStringExtra(EXTRA_BUSINESS_ID);
            businessStatus = getIntent().getIntExtra(EXTRA_BUSINESS_STATUS, -1);
            recordStatus = getIntent().getIntExtra(EXTRA_RECORD_STATUS, -1);
            fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, -1);
            rideId = getIntent().getStringExtra(EXTRA_RIDE_ID);
            hashTodoOrders = getIntent().getBooleanExtra(EXTRA_HASH_TODO_ORDERS, true);
        }
        if (role == 2) {
            tvRecordContent1.setText(R.string.common_travel_record_content1_driver);
        } else {
            tvRecordContent1.setText(R.string.common_travel_record_content1_passenger);
        }
        // Read before any updateUiForState call, because updateSwitchState branches on it.
        useNewButtonStyle = DynamicConfigManager.getInstance().getConfig().getTravelRecordingProtection_UseNewRecordButtonStyle() == 1;
        // The activity is drawn full screen (see onPreInitView), so the back button is pushed
        // below the status bar plus 20dp.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) iv_back.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.getStatusBarHeightRes(this) + ScreenUtil.dpToPxInt(this, 20);
        iv_back.setLayoutParams(layoutParams);
        // Builds the "you can view" text followed by an orange link that opens the recording
        // agreement page in a web view; LinkMovementMethod makes the link clickable.
        SpannableTextBuilder builder = new SpannableTextBuilder(this);
        builder.appendText(getResources().getString(R.string.common_you_can_view));
        builder.appendLinkWebview(getResources().getString(R.string.common_travel_record_contract), Color.parseColor("#FF7700"), AppConfig.getH5Url("web-public-recordingprotocol/"));
        tvRecordContract.setText(builder.getText());
        tvRecordContract.setMovementMethod(LinkMovementMethod.getInstance());
        tvRecordTime.setText("00:00:00");
        // Example: role 2, 30000 ms stored and status 50 gives true; the same values with status
        // 60 give false here, although isDriverBeforeBoarding still allows recording for status
        // 60.
        canResumeRecord = (role == 2 && RecordManager.getInstance().getRecordTime(role, businessType, businessId) > 0 && businessStatus == 50);
        iv_back.setOnClickListener((view) -> onBackPressed());
        // confirm only shows in the new button style. confirmOpen, set by updateSwitchState,
        // decides whether a tap offers to close recording or starts the permission flow.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (confirmOpen) {
                    showCloseDialog(false);
                } else {
                    checkRecordPermission();
                }
            }
        });
        // Page-view event; businessId is sent under the ride_id key.
        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", businessId);
        AdTrackUtil.onEvent(this, "qckd_ride_recording_view", map);
    }

    @Override
    public void onPreInitView() {
        // Full-screen status bar is the reason initView offsets the back button and
        // shouldApplyStatusBar returns false.
        ScreenUtil.setFullScreenStatusBar(this);
        secureViewModel = ViewModelProviders.of(this).get(SecureViewModel.class);
        // Shows the switch as open only when the agreement is accepted, the microphone is granted
        // and the server reports voice_switch 1. With both grants but another switch value it
        // shows STATE_OPEN_TIP, and without them STATE_CLOSED.
        secureViewModel.getSafeSwitchLiveData().observe(this, (safeSwitchEntity) -> {
            if (RecordManager.getInstance().isRecordAuthorizationGranted() && RecordManager.getInstance().isRecordPermissionGranted(topActivity)) {
                if (safeSwitchEntity != null && safeSwitchEntity.getVoice_switch() == 1) {
                    updateUiForState(STATE_ALREADY_OPEN);
                } else {
                    updateUiForState(STATE_OPEN_TIP);
                }
            } else {
                updateUiForState(STATE_CLOSED);
            }
        });
        //夜间行程
        secureViewModel.sceneNightLiveData.observe(this, (sceneNightResp) -> {
            // sceneNight keeps its last value on a null response, while helpRide is reset to
            // false. Both are read later by showCloseDialog.
            if (sceneNightResp != null) {
                this.sceneNight = sceneNightResp.getIsSceneNight();
            }
            this.helpRide = sceneNightResp != null && sceneNightResp.isHelpRide();
        });
        //强制录音
        secureViewModel.getForceOpenRecordLiveData().observe(this, pair -> {
            // Non-empty force-open text replaces the role-based description set in initView; an
            // empty or null response leaves that text in place.
            DForceOpenRecordResp res = (DForceOpenRecordResp) pair.first;
            if (res != null) {
                if (!TextUtils.isEmpty(res.getForceOpenText())) {
                    if (tvRecordContent1 != null) {
                        tvRecordContent1.setText(res.getForceOpenText());
                    }
                }
            }
        });
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Returns false because this screen sets up its own full-screen status bar in
        // onPreInitView.
        return false;
    }

    /**
     * Shows the agreement dialog only when the agreement flag is not yet set; a missing microphone
     * permission alone does nothing here.
     */
    public final void showContractIfNotAuthorized() {
        if (!RecordManager.getInstance().isRecordAuthorizationGranted()) {
            showContractDialog();
        }
    }

    @Override
    public void onPostInitView() {
        // Business type "3" is the only case that loads night-scene and force-open data.
        // showCloseDialog needs that data for its force-open and night branches.
        if ("3".equals(businessType)) {
            secureViewModel.fetchSceneNight(businessId);
            secureViewModel.fetchForceOpenRecord(businessId, null);
        }
        // With all grants in place, a recording-capable business (type "2", a boarding window or
        // canResumeRecord) shows the recording panel. Example: 95000 ms stored and not recording
        // gives recordSeconds 95, which leads to STATE_PAUSED.
        if (RecordManager.getInstance().isAllGranted(this)) {
            if (!TextUtils.isEmpty(businessId) && ("2".equals(businessType) || isPassengerBeforeBoarding() || isDriverBeforeBoarding() || canResumeRecord)) {
                recordSeconds = RecordManager.getInstance().getRecordTime(role, businessType, businessId) / 1000;
                // Only the displayed value is clamped to 0. A negative recordSeconds still takes
                // the <= 0 branch below and gives STATE_NOT_OPEN.
                tvRecordTime.setText(TimeFormatUtils.formatHms(recordSeconds < 0 ? 0 : recordSeconds));
                if (RecordManager.getInstance().isRecord(role, businessType, businessId)) {
                    updateUiForState(STATE_RECORDING);
                } else {
                    if (recordSeconds <= 0) {
                        updateUiForState(STATE_NOT_OPEN);
                    } else {
                        updateUiForState(STATE_PAUSED);
                    }
                }
            } else {
                // Other businesses show the switch layout, taking its state from the extra when
                // one was passed.
                if (recordStatus != -1) {
                    if (recordStatus == 1) {
                        updateUiForState(STATE_ALREADY_OPEN);
                    } else {
                        updateUiForState(STATE_OPEN_TIP);
                    }
                } else {
                    //未开始录制，强制打开录音开关
                    secureViewModel.setSafeSwitch(role, businessId, businessType, 1);
                }
            }

        } else {//录音没有授权，
            // Grants are missing, so the closed switch is shown first. Sources 1, 2 and 4 go
            // straight into the permission flow; other sources only see the agreement dialog.
            updateUiForState(STATE_CLOSED);
            if (fromType == 1 || fromType == 2 || fromType == 4) {
                checkRecordPermission();
            } else {
                showContractIfNotAuthorized();
            }
        }
        // Microphone levels feed micDbView. startRecording swaps this for updateRecordingMicDb,
        // and onDestroy removes the listener.
        RecordManager.getInstance().setMicDBListener(this::updateMicDb);
    }

    /**
     * Three-way decision. With the agreement and the microphone granted, it reports switch value 1
     * and starts recording. With the agreement only, it asks for the microphone. Otherwise it
     * shows the agreement dialog, whose confirm button continues the same flow.
     */
    public final void checkRecordPermission() {
        RecordManager.getInstance().trackRecordCheckPermission(context, businessId);
        if (RecordManager.getInstance().isRecordAuthorizationGranted()) {
            if (RecordManager.getInstance().isRecordPermissionGranted(this)) {
                secureViewModel.updateVoiceSwitchFromApp(role, businessId, businessType, 1);
                startRecording();
            } else {
                requestRecordPermission();
            }
        } else {
            showContractDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Posts one RecordEvent before closing: (true,1) while recording, (false,1) when allowed
        // but not recording, (false,-1) when the microphone is denied, and (false,-2) when the
        // agreement is not accepted. The permission callbacks below use the same codes.
        if (RecordManager.getInstance().isRecordAuthorizationGranted()) {
            if (RecordManager.getInstance().isRecordPermissionGranted(this)) {
                //已授权的
                if (RecordManager.getInstance().isRecord(role, businessType, businessId)) {
                    //正在录音，发送全部录音成功
                    RecordEvent recordEvent = new RecordEvent(true, 1);
                    EventBusHelper.post(recordEvent);
                } else {
                    //关闭拒绝录音、麦克风开启，未开始录音
                    RecordEvent recordEvent = new RecordEvent(false, 1);
                    EventBusHelper.post(recordEvent);
                }
            } else {
                //麦克风未授权
                RecordEvent recordEvent = new RecordEvent(false, -1);
                EventBusHelper.post(recordEvent);
            }
        } else {
            //录音没有授权，
            RecordEvent recordEvent = new RecordEvent(false, -2);
            EventBusHelper.post(recordEvent);
        }
        // Called after the post, so subscribers get the result before the activity finishes.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Clearing blinkHandler stops the self-reposting timerTask and blink message from touching
        // views after destroy; timerTask also checks isDestroyed itself.
        super.onDestroy();
        EventBusHelper.unregister(this);
        RecordManager.getInstance().removeMicDBListener();
        blinkHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordEvent(RecordEvent recordEvent) {

    }

    @OnClick({R.id.ivRecordSwitch, R.id.btnRecord})
    public void onViewClicked(View view) {
        // ivRecordSwitch's selected flag mirrors the open state set by updateSwitchState;
        // btnRecord is selected while recording.
        switch (view.getId()) {
            case R.id.ivRecordSwitch:
                if (ivRecordSwitch.isSelected()) {
                    showCloseDialog(false);
                } else {
                    checkRecordPermission();
                }
                break;
            case R.id.btnRecord:
                // While recording, the button offers to stop through the close dialog with isPause
                // true, which leaves the panel in STATE_PAUSED.
                if (btnRecord.isSelected()) {
                    //暂停时，弹出关闭弹窗
                    showCloseDialog(true);
                    trackRecordClick("ckd_service_click_end_soundRecording");
                } else {
                    // The UI moves to recording before startRecording runs. startRecording then
                    // sets its own state again and may fall back to STATE_ALREADY_OPEN for
                    // businesses that cannot record.
                    updateUiForState(STATE_RECORDING);
                    RecordManager.getInstance().trackRecordCheckPermission(context, businessId);
                    startRecording();
                    secureViewModel.updateVoiceSwitchFromApp(role, businessId, businessType, 1);
                    trackRecordClick("ckd_service_click_start_soundRecording");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 埋点
     */
    public final void trackRecordClick(String event) {
        // The business value is 2 for type "1" and 1 for any other type; source is fixed at 2.
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", businessId);
        map.put("business", "1".equals(businessType) ? 2 : 1);
        map.put("role", role);
        map.put("source", 2);
        AdTrackUtil.onEvent(this, event, map);
    }

    /**
     * 麦克风授权
     */
    public final void requestRecordPermission() {
        if (hashTodoOrders) {
            RecordManager.getInstance().trackRecordPermissionRequest(businessType, businessId, 0);
            requestPermissionsWithTitle(new String[]{Manifest.permission.RECORD_AUDIO}, getResources().getString(R.string.record_audio_permission_content), getResources().getString(R.string.record_audio_permission_title), new SimplePermissionCallback() {
                @Override
                public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                    super.onPermissionDenied(permissions, isFromDialog);
                    updateUiForState(STATE_CLOSED);
                    RecordEvent recordEvent = new RecordEvent(false, -1);
                    EventBusHelper.post(recordEvent);
                    secureViewModel.updateVoiceSwitchFromApp(role, businessId, businessType, 2);
                    RideNavigationHelper.openAppDetailsSettings(topActivity);
                }

                @Override
                public void onPermissionGranted(String[] permissions) {
                    super.onPermissionGranted(permissions);
                    if (RecordManager.getInstance().isRecordAuthorizationGranted()) {
                        secureViewModel.updateVoiceSwitchFromApp(role, businessId, businessType, 1);
                        startRecording();
                        RecordEvent recordEvent = new RecordEvent(true, 1);
                        EventBusHelper.post(recordEvent);
                    } else {
                        showContractDialog();
                    }
                }
            });
        } else {
            showPermissionTip();
        }
    }

    /**
     * 隐藏录音页面
     */
    public final void hideRecordViews() {
        // Restores the switch layout with dark text. It leaves ivRecordSwitch and confirm alone,
        // because updateSwitchState sets those next.
        tvRecordTime.setVisibility(View.GONE);
        viewPlaceOther.setVisibility(View.GONE);
        viewRecordBg.setVisibility(View.GONE);
        btnRecord.setVisibility(View.GONE);
        ivRecordState.setVisibility(View.GONE);
        viewOpenBg.setVisibility(View.VISIBLE);
        viewPlace.setVisibility(View.VISIBLE);
        ivRecordPoint.setVisibility(View.GONE);
        micDbView.setVisibility(View.GONE);
        micDbViewPause.setVisibility(View.GONE);
        tvOpenRecord.setTextColor(getResources().getColor(R.color.color_1C1F21));
        tvOpenRecordTip.setTextColor(getResources().getColor(R.color.color_1C1F21));
    }

    /**
     * The single state switch for the screen. States 1 to 3 call hideRecordViews followed by
     * updateSwitchState (open only for STATE_ALREADY_OPEN), and states 4 to 6 call
     * showRecordingViews and then set the button, texts and background. Unknown values change
     * nothing.
     */
    public final void updateUiForState(final int state) {
        switch (state) {
            case STATE_CLOSED:
                hideRecordViews();
                updateSwitchState(false);
                tvOpenRecord.setText(getResources().getString(R.string.common_travel_record_protect));
                tvOpenRecordTip.setText(getResources().getString(R.string.common_open_travel_record_tip));
                break;
            case STATE_OPEN_TIP:
                hideRecordViews();
                updateSwitchState(false);
                tvOpenRecord.setText(getResources().getString(R.string.common_travel_record_protect));
                tvOpenRecordTip.setText(getResources().getString(R.string.common_open_travel_record_open_tip));
                break;
            case STATE_ALREADY_OPEN:
                hideRecordViews();
                updateSwitchState(true);
                tvOpenRecord.setText(getResources().getString(R.string.common_travel_record_protect_has_open));
                tvOpenRecordTip.setText(getResources().getString(R.string.common_open_travel_record_open_tip));
                break;
            case STATE_RECORDING:
                //开始录音
                showRecordingViews();
                //录音中
                micDbView.setVisibility(View.VISIBLE);
                micDbViewPause.setVisibility(View.GONE);
                tvOpenRecord.setText(getResources().getString(R.string.common_travel_record_start));
                tvOpenRecordTip.setText(getResources().getString(R.string.common_open_travel_record_record_tip));
                btnRecord.setSelected(true);
                ivRecordState.setSelected(true);
                btnRecord.setText(getResources().getString(R.string.common_record_pause));
                viewRecordBg.setBackgroundResource(R.drawable.recording_bg);
                // Pending posts are cleared first so that calling this state again does not stack
                // a second timer, which would add two seconds per tick.
                blinkHandler.removeCallbacksAndMessages(null);
                blinkHandler.postDelayed(timerTask, TIMER_INTERVAL_MS);
                blinkHandler.sendEmptyMessageDelayed(MSG_BLINK, BLINK_INTERVAL_MS);
                break;
            // Does not touch blinkHandler; the timer and blink are stopped by stopRecord2.
            case STATE_PAUSED:
                showRecordingViews();
                micDbView.setVisibility(View.GONE);
                micDbViewPause.setVisibility(View.VISIBLE);
                tvOpenRecord.setText(getResources().getString(R.string.common_travel_record_pause));
                tvOpenRecordTip.setText(getResources().getString(R.string.common_open_travel_record_open_tip));
                btnRecord.setSelected(false);
                ivRecordState.setSelected(false);
                btnRecord.setText(getResources().getString(R.string.common_record_start));
                viewRecordBg.setBackgroundResource(R.drawable.suspend_recording_bg);
                break;
            // Resets the shown time to zero and labels the button as the start action.
            case STATE_NOT_OPEN:
                showRecordingViews();
                micDbView.setVisibility(View.GONE);
                micDbViewPause.setVisibility(View.VISIBLE);
                tvRecordTime.setText("00:00:00");
                tvOpenRecord.setText(getResources().getString(R.string.common_travel_record_not_open));
                tvOpenRecordTip.setText(getResources().getString(R.string.common_open_travel_record_open_tip));
                btnRecord.setSelected(false);
                btnRecord.setText(getResources().getString(R.string.common_record_open));
                ivRecordState.setSelected(false);
                viewRecordBg.setBackgroundResource(R.drawable.suspend_recording_bg);
                break;
            default:
                break;
        }
    }

    /**
     * Hides both switch controls, including the confirm button, and turns the header texts white
     * for the dark recording background.
     */
    public final void showRecordingViews() {
        viewOpenBg.setVisibility(View.GONE);
        ivRecordSwitch.setVisibility(View.GONE);
        confirm.setText("");
        confirm.setVisibility(View.GONE);
        viewPlace.setVisibility(View.GONE);
        tvRecordTime.setVisibility(View.VISIBLE);
        viewPlaceOther.setVisibility(View.VISIBLE);
        viewRecordBg.setVisibility(View.VISIBLE);
        btnRecord.setVisibility(View.VISIBLE);
        ivRecordState.setVisibility(View.VISIBLE);
        tvOpenRecord.setTextColor(getResources().getColor(R.color.white));
        tvOpenRecordTip.setTextColor(getResources().getColor(R.color.white));
        ivRecordPoint.setVisibility(View.VISIBLE);
    }

    /**
     * The new style uses the confirm button and stores open in confirmOpen for its click handler;
     * the old style shows ivRecordSwitch with selected set to open. Open uses a 100dp-high button
     * with a 20dp bottom margin, and closed uses 72dp with 35dp.
     */
    public final void updateSwitchState(boolean open) {
        if (useNewButtonStyle) {
            confirm.setVisibility(View.VISIBLE);
            ivRecordSwitch.setVisibility(View.GONE);
            confirmOpen = open;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) confirm.getLayoutParams();
            // Anchors the button to the parent's bottom edge so the bottom margin applies.
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            if (open) {
                confirm.setText(getResources().getString(R.string.recording_switch_close));
                confirm.setTextColor(Color.parseColor("#5F6F7F"));
                confirm.setBackgroundResource(R.drawable.public_button_white_shadow_bg);
                layoutParams.height = ScreenUtil.dpToPxInt(this, 100);
                layoutParams.bottomMargin = ScreenUtil.dpToPxInt(this, 20);
                confirm.setPadding(0, 0, 0, ScreenUtil.dpToPxInt(this, 8));
                confirm.setLayoutParams(layoutParams);
            } else {
                confirm.setText(getResources().getString(R.string.recording_switch_open));
                confirm.setTextColor(Color.parseColor("#FFFFFF"));
                confirm.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
                layoutParams.height = ScreenUtil.dpToPxInt(this, 72);
                layoutParams.bottomMargin = ScreenUtil.dpToPxInt(this, 35);
                confirm.setPadding(0, 0, 0, 0);
                confirm.setLayoutParams(layoutParams);
            }
        } else {
            confirm.setText("");
            confirm.setVisibility(View.GONE);
            ivRecordSwitch.setVisibility(View.VISIBLE);
            ivRecordSwitch.setSelected(open);
        }
    }

    /**
     * Filled by the sceneNight observer; 1 selects the night wording in showCloseDialog.
     */
    public int sceneNight;//夜间行程
    public boolean helpRide;
    /**
     * Written only by updateSwitchState in the new button style.
     */
    public boolean confirmOpen;//确认开启

    /**
     * A force-open trip gets a dialog that refuses to close and a tracking event. A type "3" trip
     * at night or with helpRide gets the stronger RecordCloseDialog, and every other case gets a
     * plain AlertDialog. Both confirm handlers run the same steps.
     */
    public final void showCloseDialog(boolean isPause) {
        if (secureViewModel != null && secureViewModel.isForceOpen()) {
            final String json = "{\"rich_message\":\"{\\\"type\\\":30,\\\"title\\\":\\\"当前行程不可关闭录音\\\",\\\"buttons\\\":[{\\\"title\\\":\\\"我知道了\\\"},]}\"}";
            final FragmentManager fragmentManager = getSupportFragmentManager();
            DialogManager.showRichMessageFromJson(fragmentManager, json);
            trackNotAllowedClose();
        } else {
            if ("3".equals(businessType) && (sceneNight == 1 || helpRide)) {
                // Picks the night label when sceneNight is 1; otherwise the helpRide case gets the
                // in-trip label.
                String scene = sceneNight == 1 ? "夜间行程" : "行程中";
                String msg = String.format(Locale.getDefault(), "为保障出行安全，%s请保持录音开启。关闭后，如遇司乘纠纷、安全问题等特殊情况，你的权益将无法受到保障。若长时间未开启录音，将会受到管控。", scene);
                new RecordCloseDialog.Builder()
                        .setContent(msg)
                        .setConfirmText("确认关闭")
                        .setCancelText("继续录音")
                        .setType(3)
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.trackViewOnClick(v);
                                // isPause keeps the recording panel in STATE_PAUSED. Otherwise the
                                // switch layout returns as STATE_OPEN_TIP when both grants hold,
                                // or as STATE_CLOSED when either is missing.
                                if (isPause) {
                                    updateUiForState(STATE_PAUSED);
                                } else {
                                    if (RecordManager.getInstance().isRecordAuthorizationGranted() && RecordManager.getInstance().isRecordPermissionGranted(topActivity)) {
                                        updateUiForState(STATE_OPEN_TIP);
                                    } else {
                                        updateUiForState(STATE_CLOSED);
                                    }
                                }
                                // Stops the timer and the recorder, clears the cached switch mark
                                // set in startRecording, reports switch value 2 to the server and
                                // tracks the close.
                                stopRecord2();
                                RideTempCache.removeRecordSwitch(businessId, role);
                                secureViewModel.updateVoiceSwitchFromApp(role, businessId, businessType, 2);
                                trackCloseRecord();
                            }
                        })
                        .create()
                        .show(getSupportFragmentManager(), RecordCloseDialog.class.getName());
            } else {
                new AlertDialog.Builder()
                        .setTitle("是否关闭录音功能？")
                        .setMessage("关闭后，如遇司乘纠纷、安全问题等特殊情况时，你的权益将无法受到保障。")
                        .setCancelText("再想想")
                        .setConfirmText("确认关闭")
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.trackViewOnClick(v);
                                // Same state choice as the night dialog: paused panel for a pause,
                                // otherwise the switch layout based on the grants.
                                if (isPause) {
                                    updateUiForState(STATE_PAUSED);
                                } else {
                                    if (RecordManager.getInstance().isRecordAuthorizationGranted() && RecordManager.getInstance().isRecordPermissionGranted(topActivity)) {
                                        updateUiForState(STATE_OPEN_TIP);
                                    } else {
                                        updateUiForState(STATE_CLOSED);
                                    }
                                }
                                stopRecord2();
                                RideTempCache.removeRecordSwitch(businessId, role);
                                secureViewModel.updateVoiceSwitchFromApp(role, businessId, businessType, 2);
                                trackCloseRecord();
                            }
                        }).create().show(getSupportFragmentManager(), AlertDialog.class.getName());
            }
        }
    }

    /**
     * Handler cleanup comes first so the timer stops counting before the recorder is stopped.
     */
    public final void stopRecord2() {
        blinkHandler.removeCallbacksAndMessages(null);
        RecordManager.getInstance().stopRecord(false, getClass().getSimpleName());
    }

    /**
     * When businessId is non-empty it must be numeric, because Long.parseLong throws
     * NumberFormatException for any other text.
     */
    public final void trackCloseRecord() {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(businessId)) {
            map.put("order_id", Long.parseLong(businessId));
        }
        // userType is 3 for type "3", 1 for type "2" and 2 for any other non-empty type; an empty
        // type adds no key.
        if (!TextUtils.isEmpty(businessType)) {
            if ("3".equals(businessType)) {
                map.put("userType", 3);
            } else if ("2".equals(businessType)) {
                map.put("userType", 1);
            } else {
                map.put("userType", 2);
            }
        }
        map.put("type", 0);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_close_record", map);
    }

    public final void trackNotAllowedClose() {
        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", businessId);
        // Uses the application-wide context rather than the activity.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_user_recording_protect_page_not_allowed_close_sw", map);
    }

    public final void showContractDialog() {
        RecordContractDialog dialog = new RecordContractDialog();
        dialog.setConfirmListener(new RecordContractDialog.ContractConfirmListener() {
            @Override
            public void onConfirmClicked() {
                // Stores the per-user agreement flag that the authorization checks in this class
                // test. The flow then continues as in checkRecordPermission, still gated by
                // hashTodoOrders.
                UserPrefs.getInstance().cacheBooleanForUser("NEW_SP_RECORD_AUTHORIZATION", true);
                if (hashTodoOrders) {
                    if (RecordManager.getInstance().isRecordPermissionGranted(topActivity)) {
                        startRecording();
                        secureViewModel.updateVoiceSwitchFromApp(role, businessId, businessType, 1);
                        EventBusHelper.post(new RecordEvent(true, 1));
                    } else {
                        requestRecordPermission();
                    }
                } else {
                    showPermissionTip();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), RecordContractDialog.class.getSimpleName());
    }

    public final void showPermissionTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        // Role 1 gets the passenger wording about boarding, and any other role gets the driver
        // wording about picking up the passenger.
        builder.setTitle((role == 1) ? "请确认上车后，再开始录音" : "请确认接上乘客后，再开始录音");
        builder.setMessage((role == 1) ? "为保障行程安全，建议在确认上车后，开启麦克风授权，并开始录音。" : "为保障行程安全，建议在接上乘客后，开启麦克风授权，并开始录音。");
        builder.setConfirmText("我知道了");
        // Empty cancel text together with setHide(true) leaves a single confirm button.
        builder.setCancelText("");
        builder.setHide(true);
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                dismissWaitDialog();
            }
        });
        builder.create().show(getSupportFragmentManager(), logTag);
    }

    /**
     * Created during field initialisation on the activity's thread, so posts run there. It also
     * carries timerTask, which is why removeCallbacksAndMessages(null) stops both.
     */
    @SuppressLint("HandlerLeak")
    public Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BLINK:
                    // Toggles between VISIBLE and INVISIBLE, not GONE, so the layout does not
                    // shift, then reschedules itself to keep blinking until the handler is
                    // cleared.
                    ivRecordPoint.setVisibility(ivRecordPoint.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                    blinkHandler.sendEmptyMessageDelayed(MSG_BLINK, BLINK_INTERVAL_MS);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Adds one second per tick and reposts itself; for example, 95 becomes 96. It is started only
     * from STATE_RECORDING.
     */
    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Stops the chain once the activity is destroyed, so no further posts are made.
            if (isDestroyed()) {
                return;
            }
            recordSeconds++;
            tvRecordTime.setText(TimeFormatUtils.formatHms(recordSeconds));
            blinkHandler.postDelayed(timerTask, TIMER_INTERVAL_MS);
        }
    };

    /**
     * 开始录音
     */
    public final void startRecording() {
        // Marks the switch in RideTempCache before anything else; the close dialogs remove this
        // mark. Recording-capable businesses reload elapsed time and show the panel, while others
        // only show the switch as open.
        RideTempCache.markRecordSwitch(businessId, role);
        if (!TextUtils.isEmpty(businessId) && ("2".equals(businessType) || isPassengerBeforeBoarding() || isDriverBeforeBoarding() || canResumeRecord)) {
            recordSeconds = RecordManager.getInstance().getRecordTime(role, businessType, businessId) / 1000;
            tvRecordTime.setText(TimeFormatUtils.formatHms(recordSeconds < 0 ? 0 : recordSeconds));
            updateUiForState(STATE_RECORDING);
            // Skips starting when this business is already recording, so reopening the screen
            // continues the same recording instead of starting a new one.
            if (!RecordManager.getInstance().isRecord(role, businessType, businessId)) {
                // Passes the single businessId wrapped in a list.
                RecordManager.getInstance().startRecord(true, role, businessType, Arrays.asList(businessId), 1);
                // Replaces the listener set in onPostInitView; both forward levels to micDbView.
                RecordManager.getInstance().setMicDBListener(this::updateRecordingMicDb);
            }
        } else {
            updateUiForState(STATE_ALREADY_OPEN);
        }
    }

    /**
     * Level callback registered once recording starts from this screen.
     */
    private void updateRecordingMicDb(double db) {
        micDbView.addDb(db);
    }

    /**
     * Level callback registered by onPostInitView.
     */
    private void updateMicDb(double db) {
        micDbView.addDb(db);
    }

}
