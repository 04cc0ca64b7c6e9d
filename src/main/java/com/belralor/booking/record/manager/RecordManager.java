/*
 * Coordinates trip audio recording for the whole app through one shared instance: it checks the
 * in-app agreement flag and the RECORD_AUDIO permission, routes the user to the record settings
 * page or a system permission request, and then starts and binds EmergencyService, which does the
 * actual recording through its binder. While recording, two concurrent maps keyed by business type
 * and order id hold each order's saved total and the start of its current interval; these are
 * checkpointed to OrderRecordTimeTable and flushed on stop. The current session is also persisted
 * through MKUtils so uploadAllRecordData can restart it. Analytics events mark each step, and
 * recorded files go to UploadRecordCase and UploadEngine.
 */
package com.belralor.booking.record.manager;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.record.response.SaveVoiceResp;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.param.record.UploadVoiceParam;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.OrderRecordFileEntity;
import com.belralor.booking.home.activity.RecordSettingActivity;
import com.belralor.booking.record.logic.interactor.UploadRecordCase;
import com.belralor.booking.record.service.EmergencyService;
import com.belralor.booking.record.upload.UploadEngine;
import com.belralor.booking.util.MKUtils;
import com.umeng.analytics.MobclickAgent;

import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import storage2.UserPrefs;
import app.util.CollectionUtils;
import app.util.TimeUtils;
import app.chat.db.OrderRecordTimeTable;
import app.push.BusDispatcher;
import app.chat.model.CodeTextPair;
import app.chat.model.FlagCounter;
import app.net.RestNetClient;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every call site in this class also goes through getInstance(), so the maps, binder, listeners
 * and shouldStop flag below are shared process-wide.
 */
public class RecordManager {
    /**
     * Business type codes that key recordTimes and recordStartTimes; whenever role is ROLE_DRIVER,
     * the type is forced to BUSINESS_DRIVER before any map lookup.
     */
    public static final String BUSINESS_CARPOOL = "1";
    public static final String BUSINESS_DRIVER = "3";
    public static final String BUSINESS_TAXI = "2";
    public static final String TAG = "RecordManager";

    public static final int ROLE_DRIVER = 2;
    public static final int ROLE_PASSENGER = 1;
    /**
     * openType values passed into startRecord; they pick the analytics event, and
     * OPEN_TYPE_BY_PUSH_COUNT_DOWN also posts a CodeTextPair to the bus.
     */
    public static final int OPEN_TYPE_BY_PUSH = 0;
    public static final int OPEN_TYPE_BY_NOT_PUSH = 1;
    public static final int OPEN_TYPE_BY_PUSH_COUNT_DOWN = 2;
    public static final int OPEN_TYPE_BY_RESUME = -1;

    public static final int MAX_BYTE = 50000;
    public static RecordManager recordManager = new RecordManager();
    public static RecordManager getInstance() {
        return recordManager;
    }
    /**
     * key：业务类型
     * value：orderId -> 该订单已累计的录音时长
     */
    public Map<String, Map<String, Long>> recordTimes = new ConcurrentHashMap<>();
    /**
     * key：业务类型
     * value：orderId -> 录音开始时间，是基于该时间定时更新
     */
    public Map<String, Map<String, Long>> recordStartTimes = new ConcurrentHashMap<>();
    /**
     * Set when a stop arrives before the service has connected; onServiceConnected then stops the
     * service instead of recording and resets the flag.
     */
    public boolean shouldStop = false;
    public UploadRecordCase uploadRecordCase = new UploadRecordCase();
    /**
     * Both checks must pass: the stored agreement flag and the runtime microphone permission.
     */
    public boolean isAllGranted(Context context) {
        return isRecordAuthorizationGranted() && isRecordPermissionGranted(context);
    }
    /**
     * A null context counts as not granted, so callers with no activity get false rather than an
     * exception.
     */
    public boolean isRecordPermissionGranted(Context context) {
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
    //用户协议授权
    public boolean isRecordAuthorizationGranted() {
        // Per-user flag defaulting to false, so a user who never agreed counts as not authorized.
        return UserPrefs.getInstance().getBooleanForUser("NEW_SP_RECORD_AUTHORIZATION", false);
    }

    /**
     * 权限申请
     *
     */
    private void requestPermission(final BaseActivity activity, final boolean startRecord, final int role, final String businessType, List<String> businessIds, int openType) {
        // Asks for RECORD_AUDIO with a titled explanation. On grant it either starts recording
        // with a toast or only posts a not-recording flag, depending on startRecord. On denial it
        // posts a flag, may open settings, and reports a refusal event.
        activity.requestPermissionsWithTitle(new String[]{
                        Manifest.permission.RECORD_AUDIO},
                activity.getResources().getString(R.string.record_audio_permission_content),
                activity.getResources().getString(R.string.record_audio_permission_title),
                new BaseActivity.SimplePermissionCallback() {
            @Override
            public void onPermissionGranted(String[] permission) {
                if (startRecord) {
                    startRecord(true, role, businessType, businessIds, openType);
                } else {
                    // Permission is now held but no recording was asked for, so only the flag
                    // event is sent.
                    BusDispatcher.postToBus(new FlagCounter(false, OPEN_TYPE_BY_NOT_PUSH));
                }
            }

            @Override
            public void onPermissionDenied(String[] permission, boolean isNeverShow) {
                String orderId = "";
                BusDispatcher.postToBus(new FlagCounter(false, OPEN_TYPE_BY_RESUME));
                // After a permanent denial the system returns false here, so app settings is the
                // only place left to grant the permission.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                    activity.gotoSettings();
                }
                // Any exception while building or sending the refusal event is swallowed, so
                // denial handling finishes anyway.
                try {

                    if (!CollectionUtils.isEmpty(businessIds)) {
                        // Only the first id is reported; the order id stays an empty string when
                        // the list is null or empty.
                        orderId = businessIds.get(0);
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("order_id", orderId);
                    hashMap.put("role", role);
                    // Carpool ("1") is reported as business 2; every other type is reported as 1.
                    hashMap.put("business", !"1".equals(businessType) ? 1 : 2);
                    hashMap.put("source", 1);
                    AdReporter.onEvent(activity, "ckd_service_click_not_agree_soundRecording", hashMap);
                } catch (Exception e) {
                }

            }
        });
    }
    private void clearRecordData() {
        // These empty values match the defaults uploadAllRecordData reads, so a cleared session
        // looks the same as one never saved.
        MKUtils.INSTANCE.putValue("record_role", -1);
        MKUtils.INSTANCE.putValue("record_business_type", "");
        MKUtils.INSTANCE.putValue("record_business_id", "");
        MKUtils.INSTANCE.putValue("record_business_ids", "");
    }
    private void saveRecordData(int role, String businessType, String businessId, StringBuilder stringBuilder) {
        // Persists the live session so uploadAllRecordData can restart it later; the ids arrive
        // already comma-joined.
        MKUtils.INSTANCE.putValue("record_role", role);
        MKUtils.INSTANCE.putValue("record_business_type", businessType);
        MKUtils.INSTANCE.putValue("record_business_id", businessId);
        MKUtils.INSTANCE.putValue("record_business_ids", stringBuilder.toString());
    }

    /**
     * 录音获取权限申请
     *
     * @param activity
     */
    public void startRecord(BaseActivity activity, boolean isAutoOpen, boolean startRecord, int role, String businessType, int autoStopTime, List<String> businessIds, int type) {
        // Reports an environment check for the first order id (or null), then runs the permission
        // flow with openType OPEN_TYPE_BY_NOT_PUSH.
        if (businessIds != null && businessIds.size() > 0) {
            RecordManager.getInstance().trackRecordCheckPermission(activity, businessIds.get(0));
        } else {
            RecordManager.getInstance().trackRecordCheckPermission(activity, null);
        }
        startRecord(activity, isAutoOpen, startRecord, role, businessType, autoStopTime, businessIds, OPEN_TYPE_BY_NOT_PUSH, type);
    }
    public void startRecord(BaseActivity activity, boolean isAutoOpen, boolean startRecord, int role, String businessType, int autoStopTime, List<String> businessIds) {
        // Passes -1 for both openType and type. The type -1 makes trackRecordPermissionRequest
        // send nothing, and unlike the overload above no environment check is reported.
        startRecord(activity, isAutoOpen, startRecord, role, businessType, autoStopTime, businessIds, -1, -1);
    }
    /**
     * 录音获取权限申请
     *
     */
    public void startRecordByPush(int role, String orderRole, List<String> orderIds, String pushServiceType) {
        // A push without order ids is ignored before any event is reported.
        if (CollectionUtils.isEmpty(orderIds)) {
            return;
        }
        boolean isCountDown = "countDown".equals(pushServiceType);
        int pushType = isCountDown ? OPEN_TYPE_BY_PUSH_COUNT_DOWN : OPEN_TYPE_BY_PUSH;
        // Only a foreground BaseActivity can show the permission dialog or settings page.
        BaseActivity baseActivity = DiDaApplicationLike.getCurrentActivity() instanceof BaseActivity ? (BaseActivity) DiDaApplicationLike.getCurrentActivity() : null;
        // Example: a "countDown" push while not fully granted reports type 0 and status 1.
        trackerPushRecordStart(isCountDown ? 0 : 1, isAllGranted(DiDaApplicationLike.context) ? 0 : 1);
        RecordManager.getInstance().trackRecordCheckPermission(baseActivity == null ? DiDaApplicationLike.context : baseActivity, orderIds.get(0));
        // Without an activity nothing can be asked of the user, so recording starts only if
        // everything is already granted, and otherwise the push is dropped.
        if (baseActivity == null) {
            if (isAllGranted(DiDaApplicationLike.context)) {
                startRecord(true, role, orderRole, orderIds, pushType);
            }
        } else {
            // Runs the normal flow as a manual open with autoStopTime 60. The type is
            // OPEN_TYPE_BY_RESUME (-1), so no permission-request event is sent.
            startRecord(baseActivity, false, true, role, orderRole, 60, orderIds,pushType,OPEN_TYPE_BY_RESUME);
        }

    }
    /**
     * 开始录音
     * @param showToast
     */
    public void startRecord(boolean showToast, int role, String businessType, List<String> orderIds, int openType) {
        // Starts recording once permission is settled. If the service is already bound, it adds
        // the orders to it; otherwise it starts and binds the service and persists the session. In
        // both cases it then resets the per-order time bookkeeping.
        if (role == ROLE_DRIVER) businessType = BUSINESS_DRIVER;

        if (showToast) {
            ToastUtil.showToast("行程录音已开启");
        }
        //收到开启录音的推送，发事件
        if(openType == OPEN_TYPE_BY_PUSH_COUNT_DOWN && !CollectionUtils.isEmpty(orderIds)){
            // Only count-down pushes with at least one id announce the first order id.
            BusDispatcher.postToBus(new CodeTextPair(openType,orderIds.get(0)));
        }
        // A bound binder means the service is already running, so the orders are added to it and
        // no second service or session save is made.
        if (mBinder != null) {
            if (!CollectionUtils.isEmpty(orderIds)) {
                for (String orderId : orderIds) {
                    mBinder.addTypeAndId(businessType, orderId);
                }
            }
            mBinder.setVoiceRole(role);
            BusDispatcher.postToBus(new FlagCounter(true, 0));
            AppLogger.instance.infoTagged(TAG,"record has Recording "+System.currentTimeMillis()  + " start type:" + openType);
        } else {
            // Clears any earlier pending stop so the coming onServiceConnected starts recording
            // instead of stopping.
            shouldStop = false;
            final String finalBusinessType = businessType;
            // Built now but installed on the binder only in onServiceConnected; it reports
            // recording interruptions and recoveries for these orders.
            emergencyStateChangeListener = isOcc -> trackRecordPauseOrResumeForOccupy(role, finalBusinessType, orderIds, isOcc);
            Intent intent = new Intent(DiDaApplicationLike.context, EmergencyService.class);
            // From Android O a background start must use startForegroundService; a failure is
            // reported and logged, but binding is still attempted.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                try {
                    DiDaApplicationLike.context.startForegroundService(intent);
                    AppLogger.instance.infoTagged(TAG,"record start foreground service "+System.currentTimeMillis() + " start type:" + openType);
                } catch (Exception e) {
                    if(DiDaApplicationLike.context != null) {
                        MobclickAgent.reportError(DiDaApplicationLike.context, e);
                    }
                    AppLogger.instance.error(TAG,"record start error");
                }
            } else {
                DiDaApplicationLike.context.startService(intent);
                AppLogger.instance.error(TAG, "record start service "+System.currentTimeMillis() + " start type:" + openType);
            }
            // Flags 0 means the bind does not create the service, so the connection only arrives
            // once the service started above is running.
            DiDaApplicationLike.context.bindService(intent, serviceConnection, 0);
            trackRealRecordOpen(role, businessType, orderIds,openType);
            // Joins ids with commas, e.g. ["a","b","c"] becomes "a,b,c", with no trailing comma.
            StringBuilder sb = new StringBuilder();
            if (!CollectionUtils.isEmpty(orderIds)) {
                for (int i = 0; i < orderIds.size(); i++) {
                    if (i < orderIds.size() - 1) {
                        sb.append(orderIds.get(i) + ",");
                    } else {
                        sb.append(orderIds.get(i));
                    }
                }
            }
            // The first id, or "" when there are none, is stored as the primary id that
            // uploadAllRecordData restarts with.
            saveRecordData(role, businessType, !CollectionUtils.isEmpty(orderIds) ? orderIds.get(0) : "", sb);
        }
        // Runs on both branches, so adding an order to a running service also resets its interval
        // start.
        if (orderIds != null) {
            Map<String, Long> time = recordTimes.get(businessType);
            // New inner maps are made when absent, which is why both are put back after the loop.
            if (time == null) time = new ConcurrentHashMap<>();
            Map<String, Long> starTime = recordStartTimes.get(businessType);
            if (starTime == null) starTime = new ConcurrentHashMap<>();

            for (String id : orderIds) {
                // getRecordTime runs before the start is reset, folding in the open interval.
                // Example: saved 10,000 ms and started 5,000 ms ago stores 15,000, and the start
                // becomes now, so nothing is counted twice. A first-time order takes its persisted
                // total from OrderRecordTimeTable.
                time.put(id, getRecordTime(role, businessType, id));
                starTime.put(id, System.currentTimeMillis());
            }
            recordTimes.put(businessType, time);
            recordStartTimes.put(businessType, starTime);
        }

    }
    public void stopRecord(boolean stopBecauseHighPriority) {
        // Stop reason 1 is what the close event reports.
        stopRecord(stopBecauseHighPriority, 1);
    }

    /**
     * The same full stop, logging which page or component asked for it.
     */
    public void stopRecord(boolean stopBecauseHighPriority, String from) {
        AppLogger.instance.infoTagged(TAG, "stopRecord from " + from);
        // Delegates to the single-flag overload, so the stop reason is 1.
        stopRecord(stopBecauseHighPriority);
    }
    /**
     * Full stop for every business type. It tears down the bound service or marks a pending stop,
     * writes each order's total to OrderRecordTimeTable, reports one close event, and clears the
     * persisted session and both maps.
     */
    public void stopRecord(boolean stopBecauseHighPriority, int stopReason) {
        if (mBinder != null) {
            // The binder is dropped to null at the end of this block, which makes isRecording and
            // isRecord return false from then on.
            DiDaApplicationLike.context.unbindService(serviceConnection);
            mBinder.removeMicDbListener();
            mBinder.removeStateChangeListener();
            mBinder.stopRecord();
            mBinder.stopService();
            mBinder = null;
            BusDispatcher.postToBus(new FlagCounter(false, 0));
            // Clears the notification posted under id 1.
            NotificationManagerCompat.from(DiDaApplicationLike.context).cancel(1);
            AppLogger.instance.infoTagged(TAG,"record stop in Recording "+System.currentTimeMillis() + " stop type "+ stopReason);
        } else if (DiDaApplicationLike.context != null) {
            // The service is starting but not yet connected; shouldStop makes the coming
            // connection stop it, and clearing the listener means no interrupt events are tracked.
            shouldStop = true;
            emergencyStateChangeListener = null;
            AppLogger.instance.infoTagged(TAG,"record stop in create "+System.currentTimeMillis() + " stop type "+ stopReason);
        }
        // One timestamp closes every open interval, so all orders end at the same instant.
        long initTime = System.currentTimeMillis();
        String businessType = "1";
        List<String> orderIds = new ArrayList<String>();
        for (Map.Entry<String, Map<String, Long>> entry: recordStartTimes.entrySet()) {
            businessType = entry.getKey();
            if (entry.getValue() == null) return;
            Map<String, Long> recordTimes = this.recordTimes.get(businessType);
            for (Map.Entry<String, Long> etr : entry.getValue().entrySet()) {
                String orderId = etr.getKey();
                orderIds.add(orderId);
                long startTime = etr.getValue();
                Long time = null;
                if (recordTimes != null) {
                    time = recordTimes.get(orderId);
                }
                // Example: a saved total of 20,000 ms with a start 3,000 ms ago writes 23,000;
                // without a saved total only the 3,000 is written.
                OrderRecordTimeTable.saveOrderTime(businessType, orderId,
                        time != null ? time + (initTime - startTime) : (initTime - startTime));
            }
        }
        // The close event carries ids from every type but only the last type visited; it is
        // skipped when nothing was recording.
        if (!recordStartTimes.isEmpty()) {
            trackRealRecordClose(businessType, orderIds, stopReason);
        }
        // Clearing runs after the flush, since the flush reads both maps.
        clearRecordData();
        recordStartTimes.clear();
        recordTimes.clear();
    }
    /**
     * 遍历recordTimes， recordStartTimes,对比编译，更新recordTimes
     */
    public void updateRecordTime() {
        // Checkpoints running totals on a ThreadManager thread. For each order, total = saved +
        // (now - start) is written; on success the total is cached and the start moves to now.
        // Example: saved 10,000 ms and started 4,000 ms ago gives 14,000, and a tick 3,000 ms
        // later gives 17,000.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                long initTime = System.currentTimeMillis();
                for (Map.Entry<String, Map<String, Long>> entry: recordStartTimes.entrySet()) {
                    String businessType = entry.getKey();
                    if (entry.getValue() == null) return;
                    for (Map.Entry<String, Long> etr : entry.getValue().entrySet()) {
                        String orderId = etr.getKey();
                        long startTime = etr.getValue();
                        Long time = null;
                        Map<String, Long> typeTimes = recordTimes.get(businessType);
                        Long savedTime = typeTimes != null ? typeTimes.get(orderId) : null;
                        // A missing or zero saved total is treated as none, so only the open
                        // interval is counted.
                        if (savedTime != null && savedTime > 0) {
                            time = savedTime;
                        }
                        long recordTime = time != null ? time + (initTime - startTime) : (initTime - startTime);

                        // The save result gates the update, so after a failed write the old start
                        // is kept and the next tick covers the whole interval again.
                        if(OrderRecordTimeTable.saveOrderTime(businessType, orderId, recordTime)) {
                            if (typeTimes != null) {
                                typeTimes.put(orderId, recordTime);
                            }
                            entry.getValue().put(orderId, initTime);
                        }
                    }
                }
            }
        });
    }
    /**
     * Returns the cached total, or the persisted one when no cache exists, plus the live interval
     * if the order is recording. Example: cached 8,000 ms and started 2,000 ms ago returns 10,000.
     */
    public long getRecordTime(int role, String businessType, String orderId) {
        if (role == ROLE_DRIVER) businessType = BUSINESS_DRIVER;

        Map<String,Long> saveMap = recordTimes.get(businessType);
        long time = (saveMap != null && saveMap.get(orderId) != null) ?
                saveMap.get(orderId) : OrderRecordTimeTable.getOrderTime(businessType,orderId);
        Map<String, Long> starTimeMap = recordStartTimes.get(businessType);
        if (starTimeMap != null) {
            Long startTime = starTimeMap.get(orderId);
            if (startTime != null) {
                time = time + (System.currentTimeMillis() - startTime);
            }
        }
        return time;
    }
    /**
     * Stops one business type: it flushes its orders' totals and drops its entries. The full stop
     * runs only when no other type is still recording.
     */
    public void stopRecord(int role, String businessType) {
        if (role == ROLE_DRIVER) businessType = BUSINESS_DRIVER;

        List<String> orderIds = new ArrayList<String>();
        if (recordStartTimes != null && !TextUtils.isEmpty(businessType)) {
            if (recordStartTimes.containsKey(businessType)) {
                long initTime = System.currentTimeMillis();
                Map<String, Long> recordStartMap = recordStartTimes.get(businessType);
                Map<String, Long> recordMap = recordTimes.get(businessType);

                if (recordStartMap != null) {
                    for (Map.Entry<String, Long> etr : recordStartMap.entrySet()) {
                        String orderId = etr.getKey();
                        orderIds.add(orderId);
                        long startTime = etr.getValue();
                        Long time = null;
                        if (recordMap != null) {
                            time = recordMap.get(orderId);
                        }
                        OrderRecordTimeTable.saveOrderTime(businessType, orderId,
                                time != null ? time + (initTime - startTime) : (initTime - startTime));
                    }
                    // Removing the type's entries before the check below lets the full stop see an
                    // empty map when this was the last type.
                    recordStartTimes.remove(businessType);
                    recordTimes.remove(businessType);
                }
            }
        }
        if (recordStartTimes == null || recordStartTimes.size() == 0) {
            if (!CollectionUtils.isEmpty(orderIds)) {
                // This close event uses reason 0. The full stop that follows finds
                // recordStartTimes empty, so it sends no second close event.
                trackRealRecordClose(businessType, orderIds, 0);
            }
            stopRecord(false, 0);
        }
    }
    /**
     * True only when the service is bound, reports recording, and this order is listed under the
     * role-mapped type.
     */
    public boolean isRecord(int role, String businessType, String orderId) {
        if (role == ROLE_DRIVER) businessType = BUSINESS_DRIVER;

        boolean isRecord = false;
        if (recordStartTimes != null && !TextUtils.isEmpty(businessType)) {
            if (recordStartTimes.containsKey(businessType)) {
                isRecord = recordStartTimes.get(businessType).containsKey(orderId);
            }
        }
        return mBinder != null && mBinder.isRecording() && isRecord;
    }
    public boolean isRecording() {
        return mBinder != null && mBinder.isRecording();
    }
    /**
     * Held here only while no binder exists; onServiceConnected installs it on the binder.
     */
    public EmergencyService.EmergencyUpdateListener emergencyUpdateListener;

    /**
     * While bound, the listener goes straight to the binder and this field is left unchanged.
     */
    public void setMicDBListener(EmergencyService.EmergencyUpdateListener emergencyUpdateListener) {
        if (mBinder != null) {
            mBinder.setMicDBListener(emergencyUpdateListener);
        } else {
            this.emergencyUpdateListener = emergencyUpdateListener;
        }
    }
    /**
     * Clears both the pending copy and the binder's listener, so a later connection does not
     * reinstall it.
     */
    public void removeMicDBListener() {
        emergencyUpdateListener = null;
        if (mBinder != null) {
            mBinder.setMicDBListener(null);
        }
    }

    /**
     * Non-null only from onServiceConnected until a stop or disconnect; most methods use it as the
     * "service is running" check.
     */
    public EmergencyService.EmergencyBinder mBinder;

    /**
     * Set by startRecord before binding and cleared by a stop that arrives before connection.
     */
    public EmergencyService.EmergencyStateChangeListener emergencyStateChangeListener;

    /**
     * This one connection object is used for both bindService and unbindService, so it must stay
     * the same instance.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (EmergencyService.EmergencyBinder) service;
            if (emergencyUpdateListener != null) {
                mBinder.setMicDBListener(emergencyUpdateListener);
            }
            if (emergencyStateChangeListener != null) {
                mBinder.setStateChangeListener(emergencyStateChangeListener);
            }
            AppLogger.instance.infoTagged(TAG,"record start state" + shouldStop);
            // A stop requested during startup wins here: the service is stopped and no recording
            // begins.
            if (shouldStop) {
                mBinder.stopService();
                shouldStop = false;
            } else {
                mBinder.startRecord();
            }

            // The recording flag is posted on both paths.
            BusDispatcher.postToBus(new FlagCounter(true, 0));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Nulling the binder first makes stopRecord take its not-bound branch: it sets
            // shouldStop and flushes the totals with reason 1.
            mBinder = null;
            stopRecord(false);
            AppLogger.instance.infoTagged(TAG,"record stop");
        }
    };

    /**
     * Same title and message as the permission request; confirming opens app settings.
     */
    public void showGtoSettingDialog(final BaseActivity activity) {
        new AlertDialog.Builder()
                .setTitle(activity.getResources().getString(R.string.record_audio_permission_title))
                .setMessage(activity.getResources().getString(R.string.record_audio_permission_content))
                .setCancelText("暂不开启")
                .setConfirmText("立即开启")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.gotoSettings();
                    }
                }).build().show(activity.getSupportFragmentManager(),AlertDialog.class.getName());
    }

    /**
     * Maps business type to the reported role: driver type "3" to 2, taxi "2" to 3, and anything
     * else to 1.
     */
    private void trackRealRecordClose(String orderRole, List<String> orderIds, int stopReason) {
        Map<String, Object> hashMap = new HashMap<>();
        if (orderRole.equals(RecordManager.BUSINESS_DRIVER)) {
            hashMap.put("role", 2);
        }else if (orderRole.equals(RecordManager.BUSINESS_TAXI)) {
            hashMap.put("role", 3);
        } else {
            hashMap.put("role", 1);
        }
        hashMap.put("end_time", TimeUtils.formatDateTime(System.currentTimeMillis()));
        hashMap.put("order_list", orderIds);
        hashMap.put("type", stopReason);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_client_end_soundRecording_real_time", hashMap);
    }
    /**
     * Role is omitted for a driver whose type is not BUSINESS_DRIVER; startRecord always maps the
     * driver role first, so that case does not arise from there.
     */
    private void trackRealRecordOpen(int role, String orderRole, List<String> orderIds,int openType) {
        Map<String, Object> hashMap = new HashMap<>();
        if (role == ROLE_DRIVER) {
            if (orderRole.equals(RecordManager.BUSINESS_DRIVER)) {
                hashMap.put("role", 2);
            }
        } else {
            if (orderRole.equals(RecordManager.BUSINESS_TAXI)) {
                hashMap.put("role", 3);
            } else {
                hashMap.put("role", 1);
            }
        }
        hashMap.put("start_time", TimeUtils.formatDateTime(System.currentTimeMillis()));
        hashMap.put("order_list", orderIds);
        // Resumed opens report a reconnection event without a type; every other open also goes to
        // the server through RestNetClient.
        if(openType == OPEN_TYPE_BY_RESUME) {
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_client_reconnection_soundRecording_again", hashMap);
        }else {
            hashMap.put("type", openType);
            AdReporter.onEvent(DiDaApplicationLike.context,"ckd_client_start_soundRecording_real_time",hashMap);
            RestNetClient.getInstance().reportTrack("T_ckd_client_start_soundRecording_real_time", hashMap);
        }

    }
    /**
     * isOcc true means the microphone was taken and reports an interruption; false reports
     * recovery.
     */
    private void trackRecordPauseOrResumeForOccupy(int role, String orderRole, List<String> orderIds,boolean isOcc) {
        Map<String, Object> hashMap = new HashMap<>();

        hashMap.put("time", TimeUtils.formatDateTime(System.currentTimeMillis()));
        hashMap.put("order_list", orderIds);
        if(isOcc) {
            AdReporter.onEvent(DiDaApplicationLike.context,"ckd_client_interrupt_soundRecording", hashMap);
        }else{
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_client_recover_soundRecording", hashMap);
        }
    }
    public void trackRecordCheckPermission(Context activity,String orderId) {
        // Type 0 means no type field is sent.
        trackRecordCheckPermission(activity, orderId,0);
    }

    /**
     * Reports the runtime permission and the agreement flag as 1 or 0 each, reusing one variable
     * for both.
     */
    public void trackRecordCheckPermission(Context activity, String orderId, int type) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("order_id", orderId);

        int permission = 0;

            if (isRecordPermissionGranted(activity)) {
                permission = 1;
            }
        hashMap.put("permission", permission);
            permission = 0;
        if(RecordManager.getInstance().isRecordAuthorizationGranted()) {
            permission = 1;
        }
        hashMap.put("agreement", permission);
        if(type != 0){
            hashMap.put("type",type);
        }
        AdReporter.onEvent(DiDaApplicationLike.context,"ckd_service_soundRecording_check_env", hashMap);
    }

    /**
     * A type of -1 suppresses the event. The userType mapping differs from the role mapping:
     * driver is 3, taxi 1, and others 2.
     */
    public void trackRecordPermissionRequest(String orderRole, String orderId, int type) {
        if(type!=-1) {
            Map<String, Object> hashMap = new HashMap<>();
            if (orderRole.equals(RecordManager.BUSINESS_DRIVER)) {
                hashMap.put("userType", 3);
            } else if (orderRole.equals(RecordManager.BUSINESS_TAXI)) {
                hashMap.put("userType", 1);
            } else {
                hashMap.put("userType", 2);
            }
            hashMap.put("type", type);
            hashMap.put("order_id", orderId);
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_soundRecording_request_permission", hashMap);
        }
    }
    /**
     * A null or destroyed activity aborts silently. Without the agreement, or on an auto-open that
     * is not asked to record, the user goes to the record settings page; otherwise the runtime
     * permission is requested.
     */
    private void startRecord(BaseActivity activity, boolean isAutoOpen, boolean startRecord, int role, String businessType, int autoStopTime, List<String> businessIds, int openType, int type) {
        if(activity == null || activity.isDestroyed()){
            return;
        }
        String businessId = null;
        if (!CollectionUtils.isEmpty(businessIds)) {
            for (int i = 0; i < businessIds.size(); i++) {
                if (!TextUtils.isEmpty(businessIds.get(i))) {
                    // The first non-empty id is used, so a leading empty entry is skipped.
                    businessId = businessIds.get(i);
                    break;
                }
            }
        }

        if (isRecordAuthorizationGranted()) {

            if (startRecord || !isAutoOpen) {
                RecordManager.getInstance().trackRecordPermissionRequest(businessType, businessId,type);
                requestPermission(activity,startRecord,role,businessType,businessIds,openType);
            } else {
                RecordSettingActivity.startWithPage(activity, role, businessType, businessId,autoStopTime,-1,type);
            }
        } else {
            RecordSettingActivity.startWithPage(activity, role, businessType, businessId,autoStopTime,-1,type);
        }
    }
    /**
     * Stores the start time as a string under "time" and adds "url" only when non-empty.
     */
    private Map<String, Object> createMap(long key, String value) {

        Map<String, Object> map = new HashMap<>();
        map.put("time", String.valueOf(key));
        if (!TextUtils.isEmpty(value)) {
            map.put("url", value);
        }
        map.put("cid", UserManager.getCid());
        return map;
    }
    /**
     * Splits entries into those with no uploaded URL and those with one, reporting each group as a
     * single event; an empty group sends nothing.
     */
    public void trackRecordUploadError(List<OrderRecordFileEntity> orderRecordFileEntities) {
        List<Map<String, Object>> localDataList = new ArrayList<>();
        List<Map<String, Object>> localUrlList = new ArrayList<>();
        for (OrderRecordFileEntity orderRecordFileEntity : orderRecordFileEntities) {
            if (TextUtils.isEmpty(orderRecordFileEntity.getFileUrl())) {
                localDataList.add(createMap(orderRecordFileEntity.getStartTime(), null));
            } else {
                localUrlList.add(createMap(orderRecordFileEntity.getStartTime(), orderRecordFileEntity.getFileUrl()));
            }
        }
        if (localDataList.size() > 0) {
            Map<String, Object> produceCodeMap = new HashMap<>();
            produceCodeMap.put("all", localDataList);
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_client_uploadFailure_localStoreData", produceCodeMap);
        }
        if (localUrlList.size() > 0) {
            Map<String, Object> produceCodeMap = new HashMap<>();
            produceCodeMap.put("all", localUrlList);
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_client_uploadFailure_localStoreUrl", produceCodeMap);
        }
    }

    public void trackRecordUploadExpire(OrderRecordFileEntity orderRecordFileEntity) {
        Map produceCodeMap = new HashMap<>();
        produceCodeMap.put("begin", orderRecordFileEntity.getStartTime());
        produceCodeMap.put("end", orderRecordFileEntity.getEndTme());
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_soundRecording_record_upload_expire", produceCodeMap);
    }

    /**
     * Reports size in kilobytes (bytes / 1000), e.g. 250,000 bytes gives 250.0, only for an
     * existing regular file. Length is end minus start, and http_code is omitted when -1.
     */
    public void trackRecordUploadFail(OrderRecordFileEntity orderRecordFileEntity, int httpCode, String msg) {
        Map produceCodeMap = new HashMap<>();

        if (!TextUtils.isEmpty(orderRecordFileEntity.getFilePath())) {
            File searchFile = new File(orderRecordFileEntity.getFilePath());
            if (searchFile.exists() && searchFile.isFile()) {
                produceCodeMap.put("size", searchFile.length() / (float) 1000.0);
            }
        }
        produceCodeMap.put("length", orderRecordFileEntity.getEndTme() - orderRecordFileEntity.getStartTime());
        produceCodeMap.put("begin", orderRecordFileEntity.getStartTime());
        produceCodeMap.put("end", orderRecordFileEntity.getEndTme());
        if (httpCode != -1) {
            produceCodeMap.put("http_code", httpCode);
        }
        produceCodeMap.put("reason", msg);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_soundRecording_record_upload_fail", produceCodeMap);
    }
    public void trackRecordUploadUrlFail(OrderRecordFileEntity orderRecordFileEntity, int httpCode, String msg) {
        Map produceCodeMap = new HashMap<>();

        produceCodeMap.put("url", orderRecordFileEntity.getFileUrl());
        produceCodeMap.put("sequence", orderRecordFileEntity.getSequence());
        produceCodeMap.put("begin", orderRecordFileEntity.getStartTime());
        produceCodeMap.put("end", orderRecordFileEntity.getEndTme());
        if (httpCode != -1) {
            produceCodeMap.put("http_code", httpCode);
        }
        produceCodeMap.put("reason", msg);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_soundRecording_record_submit_fail", produceCodeMap);
    }
    public void trackerPushRecordCountDown(int status) {
        Map<String,Object> produceCodeMap = new HashMap<>();
        produceCodeMap.put("status", status);
        AdReporter.onEvent(DiDaApplicationLike.context,"ckd_receive_service_record_stime", produceCodeMap);
    }

    public void trackerPushRecordStart(int type,int status) {
        Map<String,Object> map = new HashMap<>();
        map.put("type", type);
        map.put("status", status);
        AdReporter.onEvent(DiDaApplicationLike.context,"ckd_receive_service_record_start", map);
    }

    /**
     * fileUrlCallBack may be null, as uploadRecordSaved passes it.
     */
    public void uploadRecord(OrderRecordFileEntity orderRecordFileEntity, CustomCallBack customCallBack, FileUrlCallBack fileUrlCallBack) {
        uploadRecordCase.uploadRecord(createParam(orderRecordFileEntity), customCallBack,fileUrlCallBack);
    }
    private UploadVoiceParam createParam(OrderRecordFileEntity entity) {
        // Numeric fields are sent as strings; the argument order must match UploadVoiceParam's
        // constructor.
        return new UploadVoiceParam(entity.getFilePath(), UserManager.getCid(), entity.getFileUrl(), String.valueOf(entity.getSequence()), String.valueOf(entity.getStartTime()),
                String.valueOf(entity.getEndTme()));
    }
    /**
     * Entries without a file path are skipped. Files older than the configured number of days are
     * only reported as expired; a limit of 0 or less disables the check. Example: a 7-day limit
     * gives 604,800,000 ms, with the final long factor keeping the product in long.
     */
    public void uploadRecordSaved(OrderRecordFileEntity orderRecordFileEntity, final CustomCallBack<SaveVoiceResp> customCallBack) {
        if (!TextUtils.isEmpty(orderRecordFileEntity.getFilePath())) {
            long leanTime = System.currentTimeMillis() - orderRecordFileEntity.getStartTime();
            int uploadRecordTimeLimit = DynamicConfigManager.getInstance().getConfig().getUploadRecordFileTimeLimit();
            if (uploadRecordTimeLimit > 0 && leanTime > uploadRecordTimeLimit * 24 * 60 * 60 * 1000l) {
                RecordManager.getInstance().trackRecordUploadExpire(orderRecordFileEntity);
            } else {
                uploadRecord(orderRecordFileEntity, customCallBack,null);
            }
        }
    }
    public void trackUploadFail(BaseEntity baseEntity, OrderRecordFileEntity orderRecordFileEntity) {
        if (baseEntity != null) {
            // Code 1 reports a file upload failure; any other code reports a URL submit failure. A
            // null response reports nothing.
            if (baseEntity.getCode() == 1) {
                RecordManager.getInstance().trackRecordUploadFail(orderRecordFileEntity, baseEntity.getCode(), baseEntity.getMessage());
            } else {
                RecordManager.getInstance().trackRecordUploadUrlFail(orderRecordFileEntity, baseEntity.getCode(), baseEntity.getMessage());
            }
        }
    }
    public void uploadAllRecordData() {
        if (isRecording()) {
            // The session must be read before stopRecord, because the stop clears these persisted
            // values.
            int role = MKUtils.INSTANCE.getInt("record_role", -1);
            String businessType = MKUtils.INSTANCE.getString("record_business_type","");
            String businessId = MKUtils.INSTANCE.getString("record_business_id","");

            //停止并重新开始录音
            stopRecord(false);
            // Restarts with only the primary id, as a resume, so a reconnection event is reported.
            // Since the binder is null after the stop, this goes through the service start path
            // and saves the session again.
            startRecord(false, role, businessType, Arrays.asList(businessId), OPEN_TYPE_BY_RESUME);
        }
        //上传录音
        UploadEngine.INSTANCE.uploadRecord();
    }
    /**
     * Passed through to UploadRecordCase with the upload.
     */
    public interface FileUrlCallBack {
        void getFileUrl(String fileUrl);
    }
}
