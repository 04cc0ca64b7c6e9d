/*
 * An Android screen that lets a rider turn trip audio recording on or off, either for one business
 * order or for a map from business type to order ids passed in the launching intent. initView
 * settles on one type and id, asks RecordManager whether recording is already running, and
 * restores the toggle, timer and blinking dot to match; it also requests microphone permission.
 * Toggle clicks go through updateRecordingState, which starts or stops RecordManager. blinkHandler
 * carries both a one-second elapsed-time runnable and a 350 ms blink message, and both are
 * cancelled on stop and in onDestroy. Turning recording on by hand, or confirming it off, is
 * cached in TempRecordCache and posted to the server.
 */
package com.belralor.booking.passenger.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.passenger.widget.MicDbView;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.record.service.EmergencyService;

import app.cydeza.CydeZaHelper;
import app.push.BusDispatcher;
import app.chat.model.FlagCounter;
import app.util.CollectionUtils;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.TempRecordCache;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements EmergencyUpdateListener so RecordManager can push microphone levels into mic_db_view
 * through updateMicDB.
 */
@Deprecated
public class EmergencyActivity extends BaseActivity implements EmergencyService.EmergencyUpdateListener {
    /**
     * One tick of recordSeconds per 1000 ms delay.
     */
    public static final int TIMER_INTERVAL_MS = 1000;
    /**
     * Half of a blink cycle: the dot flips visibility every 350 ms, so one full on/off cycle takes
     * 700 ms.
     */
    public static final int BLINK_INTERVAL_MS = 350;


    @BindView(R.id.iv_emergency_back)
    public ImageView iv_emergency_back;
    @BindView(R.id.ll_emergency_friend_container)
    public ViewGroup ll_emergency_friend_container;
    @BindView(R.id.tv_emergency_record_time)
    public TextView tv_emergency_record_time;
    @BindView(R.id.mic_db_view)
    public MicDbView mic_db_view;
    public static final int ROLE_DEFAULT = 1;

    @BindView(R.id.ivRecordStatus)
    public ImageView ivRecordStatus;
    @BindView(R.id.tvRecordStatus)
    public TextView tvRecordStatus;
    /**
     * Elapsed seconds shown on screen. initView seeds it from RecordManager's milliseconds divided
     * by 1000, and timerRunnable then adds one per tick; stopping freezes it rather than resetting
     * it.
     */
    public long recordSeconds = 0;


    @BindView(R.id.recordToggle)
    public TextView recordToggle;
    public EmergencyState state =EmergencyState.INIT;
    public String businessType;
    public String businessId;
    /**
     * When non-null, this map takes priority in updateRecordingState: recording starts for the
     * whole id list of businessType.
     */
    public HashMap<String,List<String>> businessIds;
    /**
     * Holds ROLE_UNKNOWN only until initView reads EXTRA_ROLE, which falls back to 1 when the
     * extra is absent.
     */
    public int role =ROLE_UNKNOWN;
    public static final int ROLE_UNKNOWN = 0;
    public static final int MSG_BLINK = 100;

    /**
     * share true starts recording and the running UI, share false stops both; toast decides
     * whether a toast confirms the change. It never changes recordToggle itself, so callers set
     * the selection first.
     */
    private void updateRecordingState(boolean share, boolean toast) {
        if (!share) {
            // Passing null removes every callback and message, cancelling both timerRunnable and
            // the pending MSG_BLINK, so the time display freezes at its last value.
            blinkHandler.removeCallbacksAndMessages(null);
            RecordManager.getInstance().stopRecord(false);
            tvRecordStatus.setText(R.string.str_emergency_seek_help);
            if(toast) {
                ToastUtil.showToast("行程录音已暂停");
            }
            tv_emergency_record_time.setTextColor(getResources().getColor(R.color.color_d5d6d8));
            ivRecordStatus.setImageResource(R.drawable.shape_circle_d6d5d6);
            // Forced visible because the blink chain may have been stopped while the dot was
            // hidden.
            ivRecordStatus.setVisibility(View.VISIBLE);
        } else {
            // Without microphone permission it requests it and returns; once permission is
            // granted, the callback calls back in with share true if the toggle is still selected.
            if (!checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO})) {
                reportPictureInPictureSupport();
                return;
            }
            // The map case calls startRecord with true and the full list, without first checking
            // isRecord.
            if (businessIds!=null){
                RecordManager.getInstance().startRecord(true, role, businessType,businessIds.get(businessType),1);
            } else if (TextUtils.isEmpty(businessId)){
                return;
            } else if (!RecordManager.getInstance().isRecord(role, businessType, businessId)) {
                RecordManager.getInstance().startRecord(false, role, businessType, Arrays.asList(businessId),1);
            }
            //even if already started;
            tv_emergency_record_time.setTextColor(getResources().getColor(R.color.color_292D39));
            tvRecordStatus.setText(R.string.str_emergency_im_safe);
            // Clearing before posting keeps repeated calls from stacking two timer chains, which
            // would count two seconds per real second.
            blinkHandler.removeCallbacksAndMessages(null);
            blinkHandler.postDelayed(timerRunnable, TIMER_INTERVAL_MS);
            blinkHandler.sendEmptyMessageDelayed(MSG_BLINK, BLINK_INTERVAL_MS);
            ivRecordStatus.setImageResource(R.drawable.shape_circle_f82b2b);
            // Registers this activity so microphone levels reach updateMicDB while recording runs.
            RecordManager.getInstance().setMicDBListener(this);
            if(toast) {
                ToastUtil.showToast("行程录音已开启");
            }
        }
    }

    // Toggles the recording indicator on every MSG_BLINK
    @SuppressLint("HandlerLeak")
    public Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BLINK) {
                boolean isShowing =  ivRecordStatus.getVisibility() == View.VISIBLE;
                ivRecordStatus.setVisibility(isShowing?View.INVISIBLE:View.VISIBLE);
                // Re-posts itself, so the blink chain runs until removeCallbacksAndMessages(null)
                // clears it.
                blinkHandler.sendEmptyMessageDelayed(MSG_BLINK, BLINK_INTERVAL_MS);
            }
        }
    };

    /**
     * Requests RECORD_AUDIO with a titled explanation, and the callback handles the result.
     * initView calls it on every open, and updateRecordingState calls it when permission is
     * missing.
     */
    private void reportPictureInPictureSupport() {
        requestPermissionsWithTitle(new String[]{Manifest.permission.RECORD_AUDIO},
                getResources().getString(R.string.record_audio_permission_content),getResources().getString(R.string.record_audio_permission_title),
                new BaseActivity.PermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean isAllPermanentDenied) {
                        // 拒绝权限
                        if (recordToggle.isSelected()) {
                            try {
                                // Denial is logged only while the toggle is selected. business is
                                // 2 when businessType is "1" and 1 otherwise; source is always 2
                                // here.
                                Map<String, Object> paramMap = new HashMap<>();
                                paramMap.put("order_id", businessId);
                                paramMap.put("role", role);
                                paramMap.put("business", "1".equals(businessType) ? 2 : 1);
                                paramMap.put("source", 2);
                                AdReporter.onEvent(topActivity, "ckd_service_click_not_agree_soundRecording", paramMap);

                            } catch (Exception e) {

                            }
                        }
                        // On denial the toggle is forced off and recording is stopped quietly,
                        // with no toast.
                        recordToggle.setSelected(false);
                        updateRecordingState(false, false);
                        //跳转到设置
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(EmergencyActivity.this,
                                 Manifest.permission.RECORD_AUDIO)) {
                            gotoSettings();
                        }
                    }

                    @Override
                    public void onPermissionGranted(String[] grantedPermissions) {
                        // 全部授权了，去录音
                        if (recordToggle.isSelected()) {
                            // Starts only if the toggle is still selected, with no toast, because
                            // the click that selected it already showed one.
                            updateRecordingState(true, false);
                        }
                    }
                });

    }

    /**
     * Shows the same permission title and text as a dialog; confirming records the click and opens
     * settings.
     */
    private void initInputMethodManager() {
        new AlertDialog.Builder()
                .setTitle(getResources().getString(R.string.record_audio_permission_title))
                .setMessage(getResources().getString(R.string.record_audio_permission_content))
                .setCancelText("暂不开启")
                .setConfirmText("立即开启")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelper.trackClick(v);
                        gotoSettings();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    @Override
    public void initView() {
        // Must run before any bound view is touched, or the view fields are still null.
        ButterKnife.bind(this);
        BusDispatcher.postLocal(this);
        businessType = getIntent().getStringExtra(EXTRA_BUSINESS_TYPE);
        businessId = getIntent().getStringExtra(EXTRA_BUSINESS_ID);
        // Null when launched through launchForBusiness, which puts no map in the intent.
        businessIds = (HashMap<String, List<String>>) getIntent().getSerializableExtra(EXTRA_BUSINESS_IDS);
        role =getIntent().getIntExtra(EXTRA_ROLE,1);
        // Walks the map in HashMap iteration order and stops at the first entry with a type and a
        // first id. Example: if {"1": [], "2": ["A","B"]} is visited as "1" and then "2", the
        // first entry leaves businessId null and the second sets type "2" and id "A". If no entry
        // qualifies, businessType ends as the last key visited.
        if (businessIds!=null){
            for (Map.Entry<String, List<String>> e: businessIds.entrySet()) {
                businessType = e.getKey();
                if (!CollectionUtils.isEmpty(e.getValue())) {
                    businessId = e.getValue().get(0);
                }
                if (!TextUtils.isEmpty(businessType) && !TextUtils.isEmpty(businessId))
                    break;
            }
                }

        if (!TextUtils.isEmpty(businessId)) {

            // Milliseconds are truncated to whole seconds, e.g. 125400 ms gives 125, displayed as
            // "00:02:05".
            recordSeconds = RecordManager.getInstance().getRecordTime(role, businessType, businessId) / 1000;
            // If recording is already running, for example from an earlier visit, the running UI
            // is restored without calling startRecord again.
            if (RecordManager.getInstance().isRecord(role, businessType, businessId)) {
                RecordManager.getInstance().setMicDBListener(this);
                recordToggle.setSelected(true);
                blinkHandler.postDelayed(timerRunnable, TIMER_INTERVAL_MS);
                tvRecordStatus.setText(R.string.str_emergency_im_safe);
                blinkHandler.sendEmptyMessageDelayed(MSG_BLINK, BLINK_INTERVAL_MS);
                ivRecordStatus.setImageResource(R.drawable.shape_circle_f82b2b);
                tv_emergency_record_time.setTextColor(getResources().getColor(R.color.color_292D39));
            } else {
                recordToggle.setSelected(false);
                tvRecordStatus.setText(R.string.str_emergency_seek_help);
                ivRecordStatus.setImageResource(R.drawable.shape_circle_d6d5d6);
                ivRecordStatus.setVisibility(View.VISIBLE);
            }
        } else {
            //不能录音了
            recordToggle.setSelected(false);
            tvRecordStatus.setText(R.string.str_emergency_seek_help);
        }
        // Permission is requested on every open, whatever the recording state.
        reportPictureInPictureSupport();
        // Shows the starting value before the first tick, which comes one second later.
        tv_emergency_record_time.setText(formatDuration(recordSeconds));
    }


    @OnClick(R.id.iv_emergency_back)
    public void onBackClick() {
        onBackPressed();
    }


    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the activity is destroyed, it neither touches views nor reschedules itself.
            if (isDestroyed()) {
                return;
            }
            recordSeconds++;

            tv_emergency_record_time.setText(formatDuration(recordSeconds));
            blinkHandler.postDelayed(timerRunnable, TIMER_INTERVAL_MS);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusDispatcher.postSubscribed(this);
        // The listener and handler are cleared, but recording is not stopped; reopening the screen
        // picks the session back up from RecordManager.
        RecordManager.getInstance().removeMicDBListener();
        blinkHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordEvent(FlagCounter o) {
        // Only a false flag is acted on. It turns the toggle off and stops with a toast, but
        // leaves TempRecordCache alone and posts nothing to the server.
        if (!o.flag) {
            recordToggle.setSelected(false);
            updateRecordingState(false, true);
        }
    }

    @OnClick(R.id.recordToggle)
    public void onViewClicked() {
        // Turning off goes through a confirm dialog, and the toggle stays selected until the user
        // confirms. The cached switch is cleared only when the user confirms.
        if (recordToggle.isSelected()) {
                // The end-recording event below is logged at click time, so it is sent even when
                // the user cancels the dialog.
                initMapModule();
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("order_id", businessId);
            paramMap.put("business", "1".equals(businessType) ? 2 : 1);
            paramMap.put("role", role);
            paramMap.put("source", 2);
            AdReporter.onEvent(this, "ckd_service_click_end_soundRecording", paramMap);
        } else {
            // Selected before updateRecordingState so the permission callback sees it. The cache
            // and server report are updated even when the start waits for permission.
            recordToggle.setSelected(true);
            updateRecordingState(true, true);
            TempRecordCache.enableRecordSwitch(businessId,role);
            reportPendingPermissionGrants();
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("order_id", businessId);
            paramMap.put("business", "1".equals(businessType) ? 2 : 1);
            paramMap.put("role", role);
            paramMap.put("source", 2);
            AdReporter.onEvent(this, "ckd_service_click_start_soundRecording", paramMap);
        }
    }

    private void reportPendingPermissionGrants() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_cid", UserManager.getCid());
        paramsMap.put("role", String.valueOf(role));
        // Runs after the selection changes, so it reports the new state: "1" when on and "2" when
        // off.
        paramsMap.put("voice_switch", recordToggle.isSelected() ? "1" : "2");
        paramsMap.put("business_type", businessType);
        // Prefers the single id and falls back to the first id in the map list for businessType;
        // with neither, business_id is omitted.
        if (businessId!=null) {
            paramsMap.put("business_id", businessId);
        }else if (businessIds!=null && !CollectionUtils.isEmpty(businessIds.get(businessType))){
            paramsMap.put("business_id", businessIds.get(businessType).get(0));
        }
        // The response is ignored, so a failed post leaves the local state unchanged.
        RestNetClient.getInstance().postRequest("carpool/sustain/safe/switch", paramsMap, new NetClient.RequestCallback2<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {

            }
        });
    }

    /**
     * Confirmation before turning recording off; cancelling leaves the toggle selected and
     * recording running.
     */
    private void initMapModule() {
        new AlertDialog.Builder().setTitle("即将关闭行程录音保护")
                .setMessage("如遇纠纷时，录音内容将使判责更加准确。关闭后，无法更好的保障你的权益。")
                .setCancelText("再想想")
                .setConfirmText("仍要关闭")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelper.trackClick(v);
                        // Order matters: the cache is cleared and the toggle deselected before
                        // reporting, so the server receives voice_switch "2".
                        TempRecordCache.removeRecordSwitch(businessId,role);
                        recordToggle.setSelected(false);
                        updateRecordingState(false, true);
                        reportPendingPermissionGrants();
                    }
                }).build().show(getSupportFragmentManager(), AlertDialog.class.getName());
    }


    /**
     * Intent keys shared by the two launch helpers and initView.
     */
    public static final String EXTRA_BUSINESS_TYPE = "BUSINESS_TYPE";
    public static final String EXTRA_BUSINESS_IDS = "BUSINESS_IDS";
    public static final String EXTRA_BUSINESS_ID = "BUSINESS_ID";
    public static final String EXTRA_ROLE = "ROLE";

    /**
     * Sends no EXTRA_BUSINESS_IDS, so initView leaves businessIds null and uses the single-id
     * path.
     */
    public static void launchForBusiness(Context context,  int role,String businessType, String businessId) {
        Intent starter = new Intent(context, EmergencyActivity.class);
        starter.putExtra(EXTRA_BUSINESS_TYPE, businessType);
        starter.putExtra(EXTRA_BUSINESS_ID, businessId);
        starter.putExtra(EXTRA_ROLE, role);
        context.startActivity(starter);
    }

    /**
     * Sends no type or single id; initView derives both from the map.
     */
    public static void launchForBusinesses(Context context, int role, HashMap<String,List<String>>businessIds) {
        Intent starter = new Intent(context, EmergencyActivity.class);
        starter.putExtra(EXTRA_BUSINESS_IDS, businessIds);
        starter.putExtra(EXTRA_ROLE, role);
        context.startActivity(starter);
    }


    @Override
    public void updateMicDB(double db) {
        // Each level RecordManager reports is passed straight to the level view.
        mic_db_view.addDb(db);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_emergency;
    }

    public enum EmergencyState {
        INIT, SEEKING_HELP
    }

    /**
     * Formats seconds as zero-padded HH:MM:SS with no limit on hours, e.g. 3725 becomes "01:02:05"
     * and 360000 becomes "100:00:00".
     */
    private String formatDuration(long time) {
        long recordHours = time / 3600;
        String timeStr = "";
        if (recordHours < 10) {
            timeStr = "0" + recordHours + ":";
        } else {
            timeStr = recordHours + ":";
        }
        // Minutes come from what is left after whole hours: 3725 % 3600 = 125, and 125 / 60 = 2.
        long recordMinute = time % 3600 / 60;
        if (recordMinute < 10) {
            timeStr += "0" + recordMinute + ":";
        } else {
            timeStr += recordMinute + ":";
        }
        long recordSec = time % 60;
        if (recordSec < 10) {
            timeStr += "0" + recordSec;
        } else {
            timeStr += recordSec;
        }
        return timeStr;
    }


}
