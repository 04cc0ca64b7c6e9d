/*
 * Wraps a MediaRecorder so that calls are skipped while a P2P call session is active, and so that
 * pause and resume work on any API level. pause() stops, releases and drops the recorder, and
 * resume() builds a fresh one from the saved output path, error listener and recording callback.
 * getDecibels turns the peak amplitude into a whole-number dB value, reusing the last amplitude
 * during a call.
 */
package com.belralor.booking.record.util;

import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;

import androidx.annotation.NonNull;

import app.voicecall.P2pCallManager;
import com.belralor.booking.app.AnalyticsEvents;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class MediaRecorderWrapper {

    private String outPath;
    private MediaRecorder.OnErrorListener onErrorListener;
    private AudioManager.AudioRecordingCallback recordingCallback;
    private Executor executor;
    /**
     * Last amplitude read outside a call; getMaxAmplitude returns it unchanged while a call is
     * active.
     */
    private int lastMaxAmplitude = 0;

    private MediaRecorder mediaRecorder;

    public MediaRecorderWrapper() {
        mediaRecorder = new MediaRecorder();
    }

    private boolean isCalling() {
        return P2pCallManager.getInstance().isSessionActive();
    }

    public double getDecibels() {
        // log10(0) is negative infinity, which Math.round maps to Long.MIN_VALUE, so silence
        // becomes 0; amplitude 1000 gives 20 * 3 = 60.
        long db = Math.round(20.0 * Math.log10(getMaxAmplitude()));
        if (db == Long.MIN_VALUE) {
            db = 0;
        }
        return (double) db;
    }

    public int getMaxAmplitude() {
        if (mediaRecorder != null && !isCalling()) {
            lastMaxAmplitude = mediaRecorder.getMaxAmplitude();
        }
        return lastMaxAmplitude;
    }

    /**
     * Configures microphone source, AMR-NB output and encoder at 8000 Hz; a null recorder only
     * sends an event and returns.
     */
    public void init() {
        if (mediaRecorder == null) {
            Map<String, Object> map = new HashMap<>();
            map.put("time", DateTimeUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss"));
            AdTrackUtil.onEvent(DiDaApplicationLike.context, AnalyticsEvents.RECORDER_NULL_ON_INIT, map);
            return;
        }
        // 设置音频源为麦克风
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置文件输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // 设置音频编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            mediaRecorder.setAudioSamplingRate(8000);

        Map<String, Object> map = new HashMap<>();
        map.put("time", DateTimeUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        AdTrackUtil.onEvent(DiDaApplicationLike.context, AnalyticsEvents.RECORDER_INIT_DONE, map);
    }

    /**
     * Ends this recording segment by stopping and releasing the recorder, ignoring failures, and
     * nulls it so resume() builds a new one.
     */
    public void pause() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (Exception ignore) {

        }
        try {
            mediaRecorder.release();
            if (recordingCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mediaRecorder.unregisterAudioRecordingCallback(recordingCallback);
            }
        } catch (Exception ignore) {

        }
        mediaRecorder = null;
    }

    public void prepare() throws IllegalStateException, IOException {
        if (mediaRecorder != null && !isCalling()) {
            mediaRecorder.prepare();
        }

    }

    /**
     * The callback and executor are saved even during a call, so resume() can attach them later.
     */
    public void registerAudioRecordingCallback(@NonNull Executor executor, @NonNull AudioManager.AudioRecordingCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            recordingCallback = callback;
            this.executor = executor;
            if (mediaRecorder != null && !isCalling()) {
                try {
                    mediaRecorder.registerAudioRecordingCallback(executor, callback);
                } catch (Exception ignore) {

                }
            }
        }
    }

    /**
     * Releases without clearing the field; only pause() nulls it.
     */
    public void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
    }

    /**
     * Does nothing during a call; otherwise tears down any current recorder and starts a new one
     * writing to outPath, with any failure swallowed.
     */
    public void resume() {
        if (isCalling()) {
            return;
        }

        if (mediaRecorder != null){
            pause();
        }

        MediaRecorder mediaRecorder;
        try {
            mediaRecorder = new MediaRecorder();
            // Assigned to the field before init(), because init() configures the field.
            this.mediaRecorder = mediaRecorder;
            mediaRecorder.setOutputFile(outPath);
            init();
            mediaRecorder.prepare();
            mediaRecorder.start();
            if (onErrorListener != null) {
                mediaRecorder.setOnErrorListener(onErrorListener);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (executor != null && recordingCallback != null) {
                    mediaRecorder.registerAudioRecordingCallback(executor, recordingCallback);
                }
            }
        } catch (Exception ignore) {

        }

    }

    public void setOnErrorListener(MediaRecorder.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        if (mediaRecorder != null && !isCalling()) {
            mediaRecorder.setOnErrorListener(onErrorListener);
        }
    }

    /**
     * Saved even when the recorder is null so a later resume() can use it.
     */
    public void setOutputFile(String outPath) {
        this.outPath = outPath;
        if (mediaRecorder == null) {
            return;
        }
        mediaRecorder.setOutputFile(outPath);
    }

    public void start() throws IllegalStateException, IOException {
        if (mediaRecorder != null && !isCalling()) {
            mediaRecorder.start();
        }

    }

    public void stop() throws IllegalStateException, IOException {
        if (mediaRecorder != null && !isCalling()) {
            mediaRecorder.stop();
        }

    }

    public void unregisterAudioRecordingCallback(@NonNull AudioManager.AudioRecordingCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Cleared so resume() will not register the callback again.
            recordingCallback = null;
            if (mediaRecorder != null && !isCalling()) {
                try {
                    mediaRecorder.unregisterAudioRecordingCallback(callback);
                } catch (Exception ignore) {

                }
            }
        }
    }
}
