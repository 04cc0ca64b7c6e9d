/*
 * Records voice to a file through either the Oboe-based recorder or a MediaRecorderWrapper,
 * choosing between them at each step with OboeRecordManager.updateAudioType() or
 * isOboeAudioType(). start() releases any old recorder and runs RecoderTask. Its doInBackground
 * builds the output file and starts capture under the helper's lock, and onPostExecute marks the
 * recorder prepared and notifies the listener. While isRecording is true, a main-thread Handler
 * polls the input level every SPACE ms, passes it to the listener and counts total and non-silent
 * ticks. stop() and finish() hand the file to the listener, and cancel() releases it and deletes
 * it.
 */
package com.belralor.booking.record.util;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belralor.booking.app.AnalyticsEvents;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.oboe.OboeRecordManager;
import com.belralor.booking.record.RecordUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.DeviceUtils;
import com.belralor.booking.util.LocalFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log2.Logger2;
import app.report.AppLogger;
import storage2.UserPrefs;

/**
 * 录音类
 */
public class MediaRecorderHelper {
    private static final String TAG = "MediaRecorderHelper";
    /**
     * Full output path, built in initAudioFile as a directory plus lastFileName, and passed to
     * onFinish together with voiceFile.
     */
    private String fileName;
    private String filePath;
    private String lastFileName;
    /**
     * Set by initAudioFile and cleared once it is handed to onFinish or deleted, so a later stop
     * or finish reports RECORD_NO_FILE instead of delivering the same file twice.
     */
    private File voiceFile;
    /**
     * 文件录制完成 是否可用回调
     */
    public interface RecoderListener {
        void onStart();

        void onFinish(@Deprecated File file, String fileName);

        void onCancel();

        void updateMicDB(double db);

        void onDisallow();

        /**
         * 通话暂停或者恢复录音
         *
         * @param pause true 暂停  false 恢复
         */
        void onPauseOrResumeForOccupy(boolean pause);
    }

    private RecoderListener mListener;
    /**
     * Volatile because the background task replaces it while the main-thread handler and public
     * methods read it.
     */
    private volatile MediaRecorderWrapper mRecorder;
    /**
     * True only between a successful onPostExecute and the next stop or release, so release()
     * calls stop() only on a recorder that was actually started.
     */
    private volatile boolean isPrepared = false;
    public volatile boolean isCheck = true;

    private int BASE = 1;
    /**
     * Polling interval in milliseconds used for the delayed handler message.
     */
    private int SPACE = 100;
    private static final int UPDATE_HADNLER_WHAT = 10000;
    /**
     * Keeps the level-polling loop alive; doInBackground also checks it so that a recording
     * finished before the task ran is never started.
     */
    private volatile boolean isRecording = true;
    /**
     * Set only by start() and consumed by the first successful doInBackground, so restart() starts
     * no second polling loop.
     */
    private boolean isNeedSendMessage = false;
    /**
     * Live tick counters, zeroed by release(); the two cache fields below are snapshots taken in
     * stop().
     */
    private long totalRecordFrameCount;
    private long effectiveRecordFrameCount;
    private long totalRecordFrameCountCache;
    private long effectiveRecordFrameCountCache;
    private AudioManager.AudioRecordingCallback recordingCallback;
    private OboeRecordManager oboeRecordManager = new OboeRecordManager();


    public double getRecordEffectivePercent() {
        // Share of polling ticks that had a level above zero, for example 30 effective of 40 total
        // gives 0.75; with no snapshot yet (total 0) it reports 1.0.
        return totalRecordFrameCountCache == 0 ? 1.0f : effectiveRecordFrameCountCache * 1.0f / totalRecordFrameCountCache;
    }

    public void setLastFileName(String lastFileName) {
        this.lastFileName = lastFileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_HADNLER_WHAT:
                    updateMicStatus();
                    break;
            }
        }
    };

    // 启动计时器
    private void updateMicStatus() {
        try {
            double ratio = 0;
            // Reads the level from whichever engine is active; if that engine's object is null,
            // the tick still counts with a level of 0.
            if (OboeRecordManager.updateAudioType()) {
                if (oboeRecordManager != null) {
                    ratio = oboeRecordManager.getDecibels();
                }
            } else {
                if (mRecorder != null) {
                    ratio = mRecorder.getDecibels();
                }
            }
            totalRecordFrameCount++;
            // A tick counts as effective only when the reported level is above zero, so silent or
            // zero-amplitude reads lower getRecordEffectivePercent.
            if (ratio > 0) {
                effectiveRecordFrameCount++;
            }
            if (mListener != null) {
                mListener.updateMicDB(ratio);
            }

            // Reschedules itself, which forms the loop; finish() sets isRecording false and
            // removes pending messages to end it.
            if (this.isRecording) {
                mHandler.sendEmptyMessageDelayed(UPDATE_HADNLER_WHAT, SPACE);
            }
        } catch (Exception ignore) {
            Logger2.report(ignore);
        }
    }

    /**
     * 准备录音
     */
    public class RecoderTask extends AsyncTask {

        private RecoderTask() {
        }

        private void initAudioFile() {
            // When either part is empty, the record directory is used, so an empty lastFileName
            // yields only the directory path.
            if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(lastFileName)) {
                fileName = LocalFileUtils.getRecordDir() + lastFileName;
            } else {
                fileName = filePath + lastFileName;
            }
            voiceFile = new File(fileName);

            // Removes any earlier file with the same name so the new recording does not reuse
            // stale data.
            if (voiceFile.exists()) {
                voiceFile.delete();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Holds the same monitor as finish(), so setup and finishing never overlap.
            synchronized (MediaRecorderHelper.this) {
                if (OboeRecordManager.updateAudioType()) {
                    if (!isRecording) {
                        return null;
                    }
                    initAudioFile();

                    // The Oboe branch returns TRUE without catching failures and sets no error or
                    // occupy callbacks.
                    oboeRecordManager.startRecording(voiceFile);
                    if (isNeedSendMessage) {
                        mHandler.sendEmptyMessage(UPDATE_HADNLER_WHAT);
                        isNeedSendMessage = false;
                    }
                    return Boolean.TRUE;

                } else {
                    try {
                        AppLogger.INSTANCE.info(TAG, "current state is " + isRecording);
                        // 如果当前已经停止，则不记录了
                        if (!isRecording) {
                            return null;
                        }
                        // Cleared before a new recorder is built so release() on the old one, or
                        // on a failed new one, skips stop().
                        isPrepared = false;
                        initAudioFile();
                        if (mRecorder != null) {
                            release();
                        }
                        mRecorder = new MediaRecorderWrapper();
                        // Order matters: init sets source, format and encoder, then the output
                        // file, prepare and start follow; a throw at any step goes to the catch,
                        // which cancels.
                        mRecorder.init();
                        mRecorder.setOutputFile(voiceFile.getAbsolutePath());
                        mRecorder.prepare();
                        mRecorder.start();
                        AppLogger.INSTANCE.info(TAG, "record real start" + System.currentTimeMillis());
                        // On a recorder error the failure is tracked and cancel() releases the
                        // recorder and deletes the partial file.
                        mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                            @Override
                            public void onError(MediaRecorder mr, int what, int extra) {
                                AppLogger.INSTANCE.error(TAG, "recorder error");
                                if (RecordUtil.Companion.getInstance().isReasonTracker()) {
                                    audioRecorderError(what, extra);
                                }
                                RecordUtil.Companion.getInstance().trackerInterruptRecord(String.valueOf(what), String.valueOf(extra));
                                MediaRecorderHelper.this.cancel();
                            }
                        });
                        // 占用情况 初始化
                        UserPrefs.getInstance().cacheBoolean("sp_recording_occupy", false);
                        if (Build.VERSION.SDK_INT >= 29) {
                            recordingCallback = new AudioManager.AudioRecordingCallback() {
                                @Override
                                public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                                    super.onRecordingConfigChanged(configs);

                                    // Only the first configuration is checked. Example: stored
                                    // false and a report of silenced true stores true and calls
                                    // onPauseOrResumeForOccupy(true); a repeated true report
                                    // stores nothing and calls no listener.
                                    if (configs != null && configs.size() > 0) {
                                        boolean isClientSilenced = configs.get(0).isClientSilenced();
                                        if (isClientSilenced != UserPrefs.getInstance().getBoolean2("sp_recording_occupy", false)) {
                                            UserPrefs.getInstance().cacheBoolean("sp_recording_occupy", configs.get(0).isClientSilenced());
                                            if (mListener != null) {
                                                mListener.onPauseOrResumeForOccupy(configs.get(0).isClientSilenced());
                                            }
                                        }

                                        if (RecordUtil.Companion.getInstance().isReasonTracker()) {
                                            audioRecordingConfiguration(isClientSilenced, configs);
                                        }
                                    }
                                }
                            };
                            // Runnable::run delivers the callback on whatever thread the platform
                            // uses, with no hand-off to the main thread.
                            mRecorder.registerAudioRecordingCallback(Runnable::run, recordingCallback);
                        }


                        boolean isStart = isNeedSendMessage;
                        if (isStart) {
                            mHandler.sendEmptyMessage(UPDATE_HADNLER_WHAT);
                            isNeedSendMessage = false;
                        }
                        // TRUE tells onPostExecute that setup completed; a null return leaves
                        // isPrepared false and skips onStart.
                        return Boolean.TRUE;
                    } catch (Exception e) {
                        //主动取消录音
                        MediaRecorderHelper.this.cancel();
                        AppLogger.INSTANCE.error(TAG, "record start error" + e.toString());
                        RecordUtil.Companion.getInstance().trackerInterruptRecord("-1001", e.getMessage());
                    }
                }

                return null;
            }
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the main thread after doInBackground and, only when the setup completed,
            // marks the recorder as stoppable for release().
            if (!Boolean.TRUE.equals(o)) {
                return;
            }
            MediaRecorderHelper.this.isPrepared = true;
            if (mListener != null) {
                AppLogger.INSTANCE.info(TAG, "record onPostExecute" + System.currentTimeMillis());
                mListener.onStart();
            }
        }

        public static final String CKD_AUDIO_RECORDING_CONFIGURATION = "ckd_audio_recording_configuration";

        /**
         * 通话 占用 数据 上报
         */
        private void audioRecordingConfiguration(boolean pause, List<AudioRecordingConfiguration> configs) {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("isOccupy", pause);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String source = RecordUtil.Companion.getInstance().onRecordingConfigChanged(configs);
                    map.put("errorCode", source);
                }
                map.put("isInCall", RecordUtil.Companion.getInstance().isInCall(DiDaApplicationLike.context));
                map.put("isMusicPlaying", RecordUtil.Companion.getInstance().isMusicPlaying(DiDaApplicationLike.context));

                new StringBuilder().append("audioRecordingConfiguration: .").append(map.toString());

                AdTrackUtil.onEvent(DiDaApplicationLike.context, CKD_AUDIO_RECORDING_CONFIGURATION, map);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }


        public static final String CKD_AUDIO_RECORDER_ERROR = "ckd_audio_recorder_error";

        /**
         * 录音机错误
         */
        private void audioRecorderError(int errorWhat, int error) {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("errorWhat", errorWhat);
                map.put("errorCode", error);
                new StringBuilder().append("audioRecorderError: .").append(map.toString());
                AdTrackUtil.onEvent(DiDaApplicationLike.context, CKD_AUDIO_RECORDER_ERROR, map);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }

    /**
     * Releases the recorder, ends the polling loop and delivers the file; release() zeroes the
     * live counters without touching the cached snapshot.
     */
    public synchronized void finish() {
        release();
        isRecording = false;
        mHandler.removeMessages(UPDATE_HADNLER_WHAT);
        // With no listener or no file, only a RECORD_NO_FILE event with the current time is sent.
        if (mListener != null && voiceFile != null) {
            mListener.onFinish(voiceFile, fileName);
            voiceFile = null;
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("time", DateTimeUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss"));
            AdTrackUtil.onEvent(DiDaApplicationLike.context, AnalyticsEvents.RECORD_NO_FILE, map);
        }
        AppLogger.INSTANCE.info(TAG, "record finish" + System.currentTimeMillis());
    }

    public void release() {
        // The Oboe recorder is stopped only on 64-bit devices, regardless of which engine is
        // active.
        if (DeviceUtils.is64Bit()) {
            if (oboeRecordManager != null) {
                oboeRecordManager.stopRecording();
            }
        }
        if (mRecorder != null) {
            try {
                // Skipping stop() when not prepared avoids calling stop on a recorder that never
                // started.
                if (isPrepared) {
                    mRecorder.stop();
                }
                isPrepared = false;
                mRecorder.release();
                AppLogger.INSTANCE.error(TAG, "record real release:" + System.currentTimeMillis());
                if (recordingCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mRecorder.unregisterAudioRecordingCallback(recordingCallback);
                }
                mRecorder = null;

            } catch (Exception exception) {
                AppLogger.INSTANCE.error(TAG, "record release error" + exception.toString());
                RecordUtil.Companion.getInstance().trackerRecordError("release", exception.getMessage());
            } finally {
                // Reached with a non-null recorder only when a step above threw, so it is released
                // again and dropped.
                if (mRecorder != null) {
                    mRecorder.release();
                    mRecorder = null;
                }
            }
        }
        effectiveRecordFrameCount = 0;
        totalRecordFrameCount = 0;
    }

    public void pause() {
        if (OboeRecordManager.isOboeAudioType()) {

        } else {
            if (mRecorder != null) {
                // 录音暂停 录音资源可能被占用
                mRecorder.pause();
            }
        }
    }

    public void resume() {
        if (OboeRecordManager.isOboeAudioType()) {

        } else {
            if (mRecorder != null) {
                mRecorder.resume();
            }
        }
    }

    /**
     * Releases first, tells the listener only when the retry switch is on, and deletes the file in
     * both cases.
     */
    public void cancel() {
        release();
        if (mListener != null) {
            if (RecordUtil.Companion.getInstance().isRecordRetrySwitch()) {
                mListener.onCancel();
            }
        }
        deleteFile();
    }

    public void deleteFile() {
        // voiceFile is cleared only when the file existed.
        if (voiceFile != null && voiceFile.exists()) {
            voiceFile.delete();
            voiceFile = null;
        }
    }

    public void setListener(RecoderListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Releases any earlier recorder, re-arms the polling loop flags and runs setup off the main
     * thread through RecoderTask.
     */
    public void start() {
        release();
        isRecording = true;
        isNeedSendMessage = true;
        AppLogger.INSTANCE.info(TAG, "record start" + System.currentTimeMillis());
        new RecoderTask().execute();
    }

    public String getLastFileName() {
        return lastFileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Ends capture and delivers the file without releasing the recorder or stopping the polling
     * loop, since isRecording stays true.
     */
    public void stop() {
        if (OboeRecordManager.isOboeAudioType()) {
            oboeRecordManager.stopRecording();
        } else {
            if (mRecorder != null) {
                try {
                    mRecorder.stop();
                    // Cleared only after a successful stop; if stop throws, isPrepared stays true
                    // and a later release() tries stop again inside its own catch.
                    isPrepared = false;
                } catch (Exception exception) {
                    // 记录当前点
                    AppLogger.INSTANCE.error(TAG, "record stop" + System.currentTimeMillis());
                    RecordUtil.Companion.getInstance().trackerRecordError("stop", exception.getMessage());
                }
            }
        }
        // Snapshots the counters here because release() zeroes the live ones.
        effectiveRecordFrameCountCache = effectiveRecordFrameCount;
        totalRecordFrameCountCache = totalRecordFrameCount;
        if (mListener != null && voiceFile != null) {
            mListener.onFinish(voiceFile, fileName);
            voiceFile = null;
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("time", DateTimeUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss"));
            AdTrackUtil.onEvent(DiDaApplicationLike.context, AnalyticsEvents.RECORD_NO_FILE, map);
        }
        AppLogger.INSTANCE.info(TAG, "record stop no finish" + System.currentTimeMillis());
    }

    /**
     * Releases and re-runs setup into a new file built from the same path and name, deleting any
     * earlier one, and sends a RECORD_RESTART event.
     */
    public void restart() {
        // 重启前 先执行 资源释放
        release();
        AppLogger.INSTANCE.info(TAG, "record restart" + System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("time", DateTimeUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        AdTrackUtil.onEvent(DiDaApplicationLike.context, AnalyticsEvents.RECORD_RESTART, map);
        new RecoderTask().execute();
    }
}
