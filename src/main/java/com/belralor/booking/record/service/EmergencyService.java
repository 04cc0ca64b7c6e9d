package com.belralor.booking.record.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.tortelix.order.service.data.api.record.response.SaveVoiceResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.util.DateUtil;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AnalyticsEvents;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.OrderRecordFileEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.oboe.OboeRecordManager;
import com.belralor.booking.record.RecordUtil;
import com.belralor.booking.record.manager.NativeRecordManager;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.ProviderConfig;
import app.chat.db.OrderRecordFileTable;
import home.MainShareHelper;
import abtest.flags.AbTestFeatures;
import app.report.AppLogger;
import storage2.UserPrefs;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @descuate 应急录音
 */
public class EmergencyService extends Service {

    private static final String TAG = "EmergencyService";
    private static int sendMessageDelay = 30;

    private static final int sendNotificationDelay = 300;
    private static final int recordNotificationId = 2341;

    private static final int REFRESH_MARK = 100;
    private static final int NOTIFICATION_MARK = 101;
    private static final int HEARTBEAT_MARK = 102;

    private EmergencyBinder mBinder = new EmergencyBinder();

    private Handler handler = new RecordHandler();

    private MediaRecorderHelper helper;

    private EmergencyUpdateListener emergencyUpdateListener;
    private EmergencyStateChangeListener emergencyStateChangeListener;
    private OrderRecordFileEntity mCurrentRecordFile;
    private boolean isRecording = false;

    private int sequence = 0;

    private String localFilePath;

    private String business_type = "";
    private List<String> businessIds = new ArrayList<>();

    private int mRole;

    private int totalRecorder = 0;
    private int emptyRecorder = 0;

    private String mCurFileUrl = "";
    private volatile boolean isWorkByLook = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the binder so nativeStart and nativeStop reach this service. onDestroy undoes
        // this.
        NativeRecordManager.getInstance().reference(mBinder);
        // Counters are stored per user, so sequence numbers continue across service instances.
        sequence = UserPrefs.getInstance().getIntForUser("SP_RECORD_SEQUENCE", 0);
        totalRecorder = UserPrefs.getInstance().getIntForUser("SP_RECORD_TOTAL", 0);
        emptyRecorder = UserPrefs.getInstance().getIntForUser("SP_RECORD_EMPTY", 0);
        mRole = MKUtils.INSTANCE.getInt("record_role", -1);
        // This overwrites the static default of 30 on every onCreate. The value is in seconds and
        // must be set before startRecord schedules the first refresh.
        sendMessageDelay = ConfigDynamic.getInstance().getConfigm().getUploadRecordDataInterval();
        File external = DiDaApplicationLike.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (external != null) {
            localFilePath = external.getPath() + "/dida/emergency/";
        } else {
            localFilePath = DiDaApplicationLike.context.getFilesDir().getPath() + "/dida/emergency/";
        }
        helper = new MediaRecorderHelper();
        File file = new File(localFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        helper.setFilePath(localFilePath);
        helper.setListener(new MediaRecorderHelper.RecoderListener() {
            @Override
            public void onDisallow() {

            }

            @Override
            public void onCancel() {
                AppLogger.instance.info(TAG, "record cancel");
                stopAndCheck();
                clearRecordNotification();
            }

            @Override
            public void onStart() {
                // Wall-clock start is used for reporting and nanoTime for measuring duration in
                // onFinish.
                mCurrentRecordFile = new OrderRecordFileEntity();
                mCurrentRecordFile.setStartTime(System.currentTimeMillis());
                mCurrentRecordFile.setBeginTime(System.nanoTime());
                AppLogger.instance.info(TAG, "record onStart：File：" + mCurrentRecordFile + "currentTimeMillis： " + System.currentTimeMillis() + "nanoTime： " + System.nanoTime());
            }

            // 录音结束从这里进入
            @Override
            public void onFinish(File voiceFile, String FilePath) {
                AppLogger.instance.info(TAG, "record onFinish：File：" + mCurrentRecordFile + "currentTimeMillis： " + System.currentTimeMillis() + "nanoTime： " + System.nanoTime());

                // Both counters advance before the null check below, so a finish with no matching
                // onStart still consumes a sequence number. Only the total is persisted here;
                // sequence is persisted in stopRecord and onDestroy.
                sequence++;
                totalRecorder++;
                UserPrefs.getInstance().cacheIntForUser("SP_RECORD_TOTAL", totalRecorder);
                // Without a prior onStart there is no entity, so nothing is tracked or uploaded.
                // trackEmptyRecordEvent below reads this entity without a null check, so this
                // return must stay ahead of it.
                if (mCurrentRecordFile == null) return;
                mCurrentRecordFile.setCid(UserManager.getCid());
                AppLogger.instance.info(TAG, "record onFinish：File：" + mCurrentRecordFile + "currentTimeMillis： " + System.currentTimeMillis());
                long endTime = System.currentTimeMillis();
                // Only when this config flag is 1 is endTime derived from the start. Otherwise it
                // stays the wall-clock time at finish.
                if (DynamicConfigManager.getInstance().getConfig().getAndroid_RecordingEndTimeIssueFix() == 1) {
                    // 结束时间取开始时间加上按纳秒计时的录音时长
                    endTime = mCurrentRecordFile.getStartTime();
                    AppLogger.instance.info(TAG, "record onFinish nanoTime： " + System.nanoTime());
                    // Duration is taken from the monotonic nanoTime clock and converted to
                    // milliseconds, so wall-clock changes during recording do not move the end.
                    // For example, begin 5,000,000,000 ns and now 35,200,000,000 ns gives 30,200
                    // ms, so endTime is startTime + 30,200. A non-positive difference leaves
                    // endTime equal to startTime.
                    long tempTime = (System.nanoTime() - mCurrentRecordFile.getBeginTime()) / 1000000;
                    if (tempTime > 0) {
                        endTime += tempTime;
                    }
                }
                mCurrentRecordFile.setEndTme(endTime);
                mCurrentRecordFile.setSequence(sequence);
                mCurrentRecordFile.setFilePath(FilePath);
                mCurrentRecordFile.setBusinessType(business_type);
                StringBuilder builder = new StringBuilder();
                // Ids are joined with a trailing comma, for example ["a","b"] gives "a,b,". An
                // empty list gives "".
                for (String id : businessIds) {
                    builder.append(id).append(",");
                }
                mCurrentRecordFile.setBusinessId(builder.toString());

                if (AbTestFeatures.INSTANCE.isEmptyRecordDetectionEnabled()) {
                    // This runs before uploadRecord, so the URL sent is whatever the last
                    // getFileUrl callback stored. On the first segment that is "".
                    trackEmptyRecordEvent(mCurFileUrl, false, false, 0);
                }
                uploadRecord(mCurrentRecordFile);
                RecordManager.getInstance().updateRecordTime();
                recordFinshTime = System.currentTimeMillis();
            }

            @Override
            public void updateMicDB(double db) {
                if (emergencyUpdateListener != null) {
                    emergencyUpdateListener.updateMicDB(db);
                }
            }

            @Override
            public void onPauseOrResumeForOccupy(boolean isFromPause) {
                if (emergencyStateChangeListener != null) {
                    emergencyStateChangeListener.onPauseOrResumeForOccupy(isFromPause);
                }
            }
        });
    }


    /**
     * Three self-rescheduling loops run on this handler: segment refresh, background notification
     * and heartbeat.
     */
    public class RecordHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MARK:
                    AppLogger.instance.info(TAG, "record refresh start" + System.currentTimeMillis() + " state" + isRecording);
                    helper.stop();
                    Map<String, Object> trackMap = new HashMap<>();
                    trackMap.put("time", DateUtils2.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss"));
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, AnalyticsEvents.RECORD_REFRESH, trackMap);
                    if (isRecording) {
                        helper.setLastFileName("record" + System.currentTimeMillis() + ".amr");
                        helper.restart();
                        // Each refresh closes the current file and restarts into a new one,
                        // splitting a recording into segments. With the default of 30 s the next
                        // refresh comes after 29,800 ms. The loop stops rescheduling once
                        // isRecording is false.
                        handler.sendEmptyMessageDelayed(REFRESH_MARK, sendMessageDelay * 1000L - 200L);
                        AppLogger.instance.info(TAG, "record refresh" + System.currentTimeMillis() + " state" + isRecording);
                    }
                    break;
                case NOTIFICATION_MARK:
                    // The notification is posted only while recording and only when this app is
                    // not the top task. It is re-checked every 300 s (300,000 ms).
                    if (isRecording) {
                        boolean isBack = isAppOnForeground();
                        if (!isBack) {
                            showRecordNotification();
                        }
                        handler.sendEmptyMessageDelayed(NOTIFICATION_MARK, sendNotificationDelay * 1000);
                    }
                    break;
                case HEARTBEAT_MARK:
                    // recordFinshTime stays at -1 until the first segment finishes, so no gap is
                    // reported before then. A gap longer than one heartbeat interval is tracked as
                    // an interruption.
                    if (isRecording && recordFinshTime > 0) {
                        long timeInterval = System.currentTimeMillis() - recordFinshTime;
                        if (timeInterval > RecordUtil.Companion.getInstance().getHeartbeatInterval() * 1000L) {
                            RecordUtil.Companion.getInstance().trackerInterruptRecordTime(timeInterval);
                        }
                    }
                    // Unlike the other two messages, the heartbeat reschedules itself whether or
                    // not recording is active.
                    handler.sendEmptyMessageDelayed(HEARTBEAT_MARK, RecordUtil.Companion.getInstance().getHeartbeatInterval() * 1000L);
                    break;
                default:
                    break;
            }
        }
    }


    private long recordFinshTime = -1;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so native pause or resume calls arriving during teardown are ignored.
        isWorkByLook = false;
        NativeRecordManager.getInstance().unReference();
        stopForeground(true);
        AppLogger.instance.info(TAG, "record destroy" + System.currentTimeMillis());
        handler.removeMessages(HEARTBEAT_MARK);
        if (isRecording) {
            AppLogger.instance.info(TAG, "record destroy and is recording:" + System.currentTimeMillis());
            // Counters are persisted here only when destroyed mid-recording; otherwise stopRecord
            // has already saved sequence.
            UserPrefs.getInstance().cacheIntForUser("SP_RECORD_SEQUENCE", sequence);
            UserPrefs.getInstance().cacheIntForUser("SP_RECORD_TOTAL", totalRecorder);
            UserPrefs.getInstance().cacheIntForUser("SP_RECORD_EMPTY", emptyRecorder);
            helper.finish();
            isRecording = false;
            handler.removeMessages(REFRESH_MARK);
            handler.removeMessages(NOTIFICATION_MARK);
            handler.removeMessages(HEARTBEAT_MARK);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(DiDaApplicationLike.context, "channel_id_common");
        String tokenToast = "行程录音保护功能运行中";
        builder.setContentText(tokenToast);
        builder.setAutoCancel(false);
        if (ProviderConfig.isReleaseChannel()) {
            builder.setSmallIcon(R.drawable.dida_driver_launcher);
        } else {
            builder.setSmallIcon(R.drawable.dida_ic_launcher);
        }
        // Foreground id 1 is shared with stopAndCheck. START_NOT_STICKY means the system does not
        // recreate the service after killing it.
        startForeground(1, builder.build());
        return START_NOT_STICKY;
    }


    public class EmergencyBinder extends Binder implements NativeRecordManager.IRecorder {

        /**
         * The type is overwritten on each call, but ids accumulate, duplicates included. Nothing
         * in this class clears the list.
         */
        public void addTypeAndId(String busType, String id) {
            business_type = busType;
            businessIds.add(id);
        }

        public void startRecord() {
            // This flag gates nativeStart and nativeStop, so pause and resume from the native side
            // are ignored unless a recording was started here.
            isWorkByLook = true;
            helper.setLastFileName("record" + System.currentTimeMillis() + ".amr");
            helper.start();
            // Set after the helper starts; the refresh and notification loops keep running only
            // while this is true.
            isRecording = true;
            handler.sendEmptyMessageDelayed(REFRESH_MARK, sendMessageDelay * 1000L - 200L);
            handler.sendEmptyMessageDelayed(NOTIFICATION_MARK, sendNotificationDelay * 1000);
            handler.sendEmptyMessageDelayed(HEARTBEAT_MARK, RecordUtil.Companion.getInstance().getHeartbeatInterval() * 1000L);
            AppLogger.instance.info(TAG, "record start" + System.currentTimeMillis() + "record state" + isRecording);
        }

        public void stopRecord() {
            isWorkByLook = false;
            // Only the refresh loop is cancelled here. The notification and heartbeat loops see
            // isRecording as false and act on that.
            UserPrefs.getInstance().cacheIntForUser("SP_RECORD_SEQUENCE", sequence);
            helper.finish();
            isRecording = false;
            handler.removeMessages(REFRESH_MARK);
            AppLogger.instance.info(TAG, "record stop" + System.currentTimeMillis() + "record state" + isRecording);
        }

        public void stopService() {
            AppLogger.instance.info(TAG, "record service stop" + System.currentTimeMillis());
            stopAndCheck();
            clearRecordNotification();
        }

        public void removeMicDbListener() {
            emergencyUpdateListener = null;
        }

        public void setMicDBListener(EmergencyUpdateListener listener) {
            emergencyUpdateListener = listener;
        }

        public void removeStateChangeListener() {
            emergencyStateChangeListener = null;
        }

        public void setStateChangeListener(EmergencyStateChangeListener listener) {
            emergencyStateChangeListener = listener;
        }

        public void setVoiceRole(int role) {
            mRole = role;
        }

        @Override
        public void nativeStart() {
            // This returns early when startRecord was not called or stopRecord has run.
            if(!isWorkByLook){
                return;
            }
            if (helper != null) {
                helper.resume();
            }
        }

        @Override
        public void nativeStop() {
            if(!isWorkByLook){
                return;
            }
            if (helper != null) {
                helper.pause();
            }
        }

        @Override
        public boolean isRecording() {
            return isRecording;
        }
    }

    private void stopAndCheck() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(DiDaApplicationLike.context, "channel_id_common");
        builder.setContentText("");
        if (ProviderConfig.isReleaseChannel()) {
            builder.setSmallIcon(R.drawable.dida_driver_launcher);
        } else {
            builder.setSmallIcon(R.drawable.dida_ic_launcher);
        }
        // Posts a blank foreground notification under id 1, then removes it and stops the service.
        startForeground(1, builder.build());
        stopForeground(true);
        stopSelf();
    }

    public interface EmergencyUpdateListener {
        void updateMicDB(double db);
    }

    public interface EmergencyStateChangeListener {
        void onPauseOrResumeForOccupy(boolean pause);
    }

    private void showRecordNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(DiDaApplicationLike.context, "channel_id_common");
        Intent intent = new Intent(this, MainShareHelper.getMainActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(DiDaApplicationLike.context, 0, intent, 0);
        builder.setContentTitle("行程录音中")
                .setContentText("为保障行程安全，录音已开启；如需关闭，可点击操作。")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(ProviderConfig.getLauncherIconRes());
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(recordNotificationId, builder.build());
    }

    private void clearRecordNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(recordNotificationId);
    }

    private boolean isAppOnForeground() {
        try {
            String packageName = getApplicationContext().getPackageName();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
            // Any failure, such as an empty task list, falls through to false. The caller then
            // shows the notification.
            String topPackageName = tasksInfo.get(0).topActivity.getPackageName();
            //应用程序位于堆栈的顶层
            if (!TextUtils.isEmpty(topPackageName) && topPackageName.equals(packageName)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void trackEmptyRecordEvent(final String fileUrl, boolean isCallFromFFT, boolean isEmptyBaseFFT, double resultBaseFFT) {
        Map<String, Object> map = new HashMap<>();
        // With no helper the percent defaults to 1.0, which never counts as empty.
        double empty = helper != null ? helper.getRecordEffectivePercent() : 1.0;
        // The config value is a percentage, for example 35 becomes "0.35".
        String emptyThresholdValue = new DecimalFormat("0.00").format(DynamicConfigManager.getInstance().getConfig().getRecord_FFT_Android_Threshold_Value() / 100d);

        map.put("startTime", DateUtil.date2String(mCurrentRecordFile.getStartTime(),"yyyy-MM-dd HH:mm:ss"));
        map.put("endTime", DateUtil.date2String(mCurrentRecordFile.getEndTme(),"yyyy-MM-dd HH:mm:ss"));
        map.put("rideId", MKUtils.INSTANCE.getString("record_business_ids", ""));
        map.put("empty", isEmptyBaseFFT ? 1 : 0);
        map.put("threshold_value", emptyThresholdValue);
        map.put("file_url", fileUrl);
        map.put("role", mRole);
        map.put("oboeType", OboeRecordManager.isOboeAudioType());
        map.put("resultBaseDecibel", MoneyFormatter.formatRatio(empty));
        if (RecordUtil.Companion.getInstance().isReasonTracker()) {
            map.put("result", resultBaseFFT);
            RecordUtil.Companion.getInstance().fillAudioInfo(DiDaApplicationLike.context, map);
            if (mCurrentRecordFile != null) {
                map.put("startTimeMils", mCurrentRecordFile.getStartTime());
                map.put("endTimeMils", mCurrentRecordFile.getEndTme());
            }
        }
        // This call always passes isCallFromFFT as false, so only the level branch applies. An
        // effective percent of 0.1 or less counts as empty audio.
        if ((isCallFromFFT && resultBaseFFT == 0) || (!isCallFromFFT && empty <= 0.1f)) {
            OboeRecordManager.fftEmptyAudio();
        }
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_white_record_file_fft", map);
    }

    private void uploadRecord(final OrderRecordFileEntity fileEntity) {
        RecordManager.getInstance().uploadRecord(fileEntity, new CustomCallBack<SaveVoiceResp>() {
            @Override
            public void onSuccess(final SaveVoiceResp curRecordFile) {
                // A voice_switch of 2 in the upload response stops recording through
                // RecordManager.
                if (curRecordFile.getVoice_switch() == 2) {
                    RecordManager.getInstance().stopRecord(false, "bdc");
                }
            }

            @Override
            public void onFail(final SaveVoiceResp saveVoiceResp) {
                // A failed or errored upload is kept locally through OrderRecordFileUtil. The
                // server URL is attached only when a response exists.
                if (saveVoiceResp != null) {
                    fileEntity.setFileUrl(saveVoiceResp.getVoiceUrl());
                }
                OrderRecordFileTable.saveRecord(fileEntity);
                RecordManager.getInstance().trackUploadFail(saveVoiceResp, fileEntity);
            }

            @Override
            public void onError(final Throwable e) {
                super.onError(e);
                OrderRecordFileTable.saveRecord(fileEntity);
            }
        }, new RecordManager.FileUrlCallBack() {
            @Override
            public void getFileUrl(String fileUrl) {
                mCurFileUrl = fileUrl;
            }
        });
    }
}
