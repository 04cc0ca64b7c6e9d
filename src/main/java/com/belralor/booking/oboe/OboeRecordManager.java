/*
 * Records audio through a native engine, loaded only on 64-bit devices, and encodes the delivered
 * PCM into an AMR file through AmrEncoder. startRecording checks the previous file's size, reads
 * the device output rate and burst size, opens an encoder on the new file, and registers
 * onPcmDataReceived and onErrorCallback before starting the engine. stopRecording stops the engine
 * and then finalises the encoder. Static flags combine a remote config switch, an empty-PCM report
 * and a small-file counter, and updateAudioType uses them to decide whether this recorder is in
 * use.
 */
package com.belralor.booking.oboe;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DeviceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.report.AppLogger;

public class OboeRecordManager {
    private static final String TAG = "DidaAudioEngineManager";

    static {
        // Every native call below sits behind the same 64-bit check, so on other devices no native
        // method is reached and isRecording returns false.
        if (DeviceUtils.is64Bit()) {
            System.loadLibrary("didaAudioEngine");
        }
    }

    /**
     * Static, so all instances share it. Once checkRecordFile sets it, nothing in this class
     * clears it, and updateAudioType then always returns false.
     */
    private static boolean fileErrorSwitch = false;//录音内容过小开关
    /**
     * Stays true after the first fftEmptyAudio call. It suppresses further reports and is required
     * for obtainOboeAudioType to return true.
     */
    private static boolean fftEmptyAudio = false;//fft推过来的是空双数据
    private static boolean audioType = false;

    private File lastFile;
    private int fileErrorCount;
    private AmrEncoder amrEncoder;

    /**
     * 文件有异常的情况
     */
    public static final String CKD_OBOE_AUDIO_RECORDER_TYPE = "ckd_oboe_audio_recorder_type";
    /**
     * 错误的信息
     */
    public static final String CKD_OBOE_AUDIO_RECORDER_ERROR = "ckd_oboe_audio_recorder_error";
    /**
     * 文件小于约定大小上报
     */
    public static final String CKD_OBOE_RECORDER_FILE_SIZE = "ckd_oboe_recorder_file_size";
    /**
     * 40 × 1024 = 40960 bytes; a finished recording below this size counts as too small.
     */
    private static final long SIZE_THRESHOLD = 40 * 1024;

    private volatile double decibels;

    public double getDecibels() {
        return decibels;
    }

    public OboeRecordManager() {

    }

    /**
     * 检查记录的文件
     *
     * @param nextFile
     */
    private void checkRecordFile(File nextFile) {
        // Judges the previous recording; nextFile is only remembered for the next call. The
        // counter rises for each small file and falls, never below 0, for each large one. Small,
        // small, large, small, small gives 1, 2, 1, 2, 3, and at 3 the switch is set and the path
        // and size are reported on every call while the count stays at 3 or above.
        try {
            if (lastFile != null && lastFile.exists() && lastFile.isFile()) {
                long fileSize = lastFile.length();
                if (fileSize < SIZE_THRESHOLD) {
                    fileErrorCount++;
                } else {
                    fileErrorCount--;
                }
                if (fileErrorCount < 0) {
                    fileErrorCount = 0;
                }

                Log.d(TAG, "checkRecordFile size:" + fileSize);

                if (fileErrorCount >= 3) {
                    fileErrorSwitch = true;

                    Map<String, Object> logMap = new HashMap<>();
                    logMap.put("path", lastFile.getAbsolutePath());
                    logMap.put("size", fileSize);
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, CKD_OBOE_RECORDER_FILE_SIZE, logMap);
                }
            }
            lastFile = nextFile;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 如果FFT停止后返回的pcm数据为空，则切换到Oboe
     */
    public static void fftEmptyAudio() {
        if (fftEmptyAudio) {
            return;
        }

        Map<String, Object> logMap = new HashMap<>();
        logMap.put("type", 1);//empty
        AdTrackUtil.onEvent(DiDaApplicationLike.context, CKD_OBOE_AUDIO_RECORDER_TYPE, logMap);

        fftEmptyAudio = true;
    }

    public static boolean isOboeAudioType() {
        return audioType;
    }

    private boolean isOboeEventSwitch() {
        try {
            // Only an integer oboeEventSwitch equal to 1 enables error reports. An empty config, a
            // missing key (optInt gives 0) or malformed JSON all yield false.
            String oboeConfig = DynamicConfigManager.getInstance().getConfig().getrecord_oboe_config();
            if (!TextUtils.isEmpty(oboeConfig)) {
                JSONObject jsonObject = new JSONObject(oboeConfig);
                int oboeEventSwitch = jsonObject.optInt("oboeEventSwitch");
                return 1 == oboeEventSwitch;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据配置检测是否使用oboe拾音
     *
     * @return
     */
    private static boolean isOboeSwitch() {
        try {
            // Parses the same config string but checks oboeSwitch, and logs the raw config on
            // every call.
            String oboeConfig = DynamicConfigManager.getInstance().getConfig().getrecord_oboe_config();
            if (!TextUtils.isEmpty(oboeConfig)) {
                AppLogger.INSTANCE.info("OboeRecordManager oboeConfig: " + oboeConfig);
                Log.i(TAG, "oboeConfig: " + oboeConfig);
                JSONObject jsonObject = new JSONObject(oboeConfig);
                int oboeSwitch = jsonObject.optInt("oboeSwitch");
                return 1 == oboeSwitch;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取Oboe录音类型标识
     *
     * @return
     */
    private static boolean obtainOboeAudioType() {
        if (!DeviceUtils.is64Bit()) {
            return false;
        }

        return isOboeSwitch() && fftEmptyAudio;
    }

    private void setDefaultAudioValues() {
        AudioManager myAudioMgr = (AudioManager) DiDaApplicationLike.context.getSystemService(Context.AUDIO_SERVICE);
        String nativeParam = myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        String nativeParam4 = myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);

        // The properties come back as strings, for example "48000" and "192". parseInt throws if
        // either is null or not numeric, and startRecording catches that before a new encoder is
        // created, so recording does not start.
        int defaultSampleRate = Integer.parseInt(nativeParam);
        int defaultFramesPerBurst = Integer.parseInt(nativeParam4);
        Log.d(TAG, "setDefaultAudioValues defaultSampleRate：" + defaultSampleRate + ",defaultFramesPerBurst: " + defaultFramesPerBurst);
        if (DeviceUtils.is64Bit()) {
            nativeSetDefaultAudioValues(defaultSampleRate, defaultFramesPerBurst);
        }
    }

    private static native void nativeSetDefaultAudioValues(int samplingRate, int frameBurst);

    /**
     * startRecording passes the names onPcmDataReceived and onErrorCallback as strings, so
     * renaming either method means updating those strings.
     */
    private native void nativeSetJavaCallback(Object object, String methodName1, String methodName2);

    private static native int nativeStartRecording();

    private static native int nativeStopRecording();

    private static native boolean nativeIsRecording();

    public static boolean updateAudioType() {
        // Recomputes the static flag that isOboeAudioType returns. It is true only on a 64-bit
        // device whose config has oboeSwitch 1, after an empty-FFT report, and while the
        // small-file switch is off.
        audioType = obtainOboeAudioType() && !fileErrorSwitch;

        Log.d(TAG, "updateAudioType: " + audioType);
        return audioType;
    }

    public boolean isRecording() {
        boolean success = false;
        if (DeviceUtils.is64Bit()) {
            success = nativeIsRecording();
        }

        Log.d(TAG, "isRecording: " + success);
        return success;
    }

    /**
     * native层回调的PCM数据及分贝值
     */
    public void onPcmDataReceived(byte[] pcmData, double dbFS) {
        // Called from native code. decibels is volatile, so getDecibels on another thread sees the
        // latest value. If encoding throws, the error is logged and decibels is not updated for
        // that buffer.
        try {
            // If no encoder has been created yet, the PCM is dropped but decibels is still
            // updated.
            if (amrEncoder != null) {
                amrEncoder.encode(pcmData, 0, pcmData.length);
            }
            decibels = dbFS;

        } catch (Exception e) {
            Log.e(TAG, "onPcmDataReceived encode error", e);
        }
    }

    public void startRecording(File file) {
        try {
            // Runs first, so the size check sees the file from the previous call before lastFile
            // moves on to this one.
            checkRecordFile(file);
            Log.d(TAG, "startRecording: " + file.getAbsolutePath());

            setDefaultAudioValues();
            // FileOutputStream truncates an existing file, so recording into the same path
            // overwrites it.
            amrEncoder = new AmrEncoder(file);

            if (DeviceUtils.is64Bit()) {
                nativeSetJavaCallback(this, "onPcmDataReceived", "onErrorCallback");
                nativeStartRecording();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        try {
            if (DeviceUtils.is64Bit()) {
                // The engine is told to stop before the encoder drains and closes its file.
                nativeStopRecording();
            }
            if (amrEncoder != null) {
                amrEncoder.stop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OboeCallback onError事件
     *
     * @param type
     * @param name
     */
    public void onErrorCallback(int type, String name) {
        Log.d(TAG, "onErrorCallback type: " + type + ",reason: " + name);

        // 类型-5不上报
        if (isOboeEventSwitch() && type != -5) {
            Map<String, Object> logMap = new HashMap<>();
            logMap.put("type", type);
            logMap.put("reason", name);
            AdTrackUtil.onEvent(DiDaApplicationLike.context, CKD_OBOE_AUDIO_RECORDER_ERROR, logMap);
        }
    }
}
