/*
 * Sends analytics events about the lifecycle of a recording (start, stop, delete, interrupt,
 * interrupt duration, error) and gathers snapshots of the device's audio state.
 * updateRecordTrackerConfig parses a remote JSON string into trackerSwitch and heartbeatInterval,
 * and isRecordRetrySwitch calls it. Each tracker method checks trackerSwitch first, then builds a
 * parameter map and hands it to AdTrackUtil.onEvent. Until a config is parsed, the defaults stay
 * in force: the switch is on and the interval is 180. Events not given a business list read
 * business type, id and id list from MKUtils keys; the audio helpers query AudioManager,
 * TelephonyManager and the permission state.
 */
package com.belralor.booking.record

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.evterix.config.DynamicConfigManager
import build.AppBuildConfig as BuildConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.entity.OrderRecordFileEntity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.MKUtils
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * The constructor is private, so the lazy instance below is the only object, and its trackerSwitch
 * and heartbeatInterval are shared by every caller.
 */
class RecordUtil private constructor() {
    private val TAG = "RecordUtil"

    companion object {
        /**
         * 开始录音
         */
        const val CKD_START_RECORD = "ckd_start_record"

        /**
         * 停止录音
         */
        const val CKD_STOP_RECORD = "ckd_stop_record"

        /**
         * 删除录音
         */
        const val CKD_DELETE_RECORD = "ckd_delete_record"

        /**
         * 录音中断
         */
        const val CKD_INTERRUPT_RECORD = "ckd_interrupt_record"

        /**
         * 录音中断时长
         */
        const val CKD_INTERRUPT_RECORD_TIME = "ckd_interrupt_record_time"

        /**
         * 录音存在异常
         */
        const val CKD_ERROR_RECORD = "ckd_error_record"

        /**
         * SYNCHRONIZED creates the instance once, even when several threads touch it for the first
         * time at once.
         */
        val instance: RecordUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RecordUtil()
        }
    }

    /**
     * 0关闭； 1开启
     */
    private var trackerSwitch = 1

    /**
     * 心跳间隔
     */
    var heartbeatInterval = 60 * 3

    /**
     * 更新配置后，埋点开关关闭时返回 true
     */
    fun isRecordRetrySwitch(): Boolean {
        // Refreshes from the remote config before reading, so the answer follows the latest JSON.
        // As a side effect it also updates heartbeatInterval and the gate used by every tracker
        // method.
        updateRecordTrackerConfig()
        return trackerSwitch == 0;
    }


    /**
     * 是否开启HTTP DNS
     */
    fun isRecordHttpDNSSwitch(): Boolean {
        // Starts at 0, so an exception from the config lookup yields false; only a value of
        // exactly 1 returns true.
        var recordHttpDNSSwitch = 0;
        try {
            recordHttpDNSSwitch =
                DynamicConfigManager.getInstance().config.getenableDNSForCloudAPI();
            if (BuildConfig.DEBUG) {
                Timber.tag(TAG).d("isRecordHttpDNSSwitch recordHttpDNSSwitch: $recordHttpDNSSwitch")
            }
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                Timber.tag(TAG).d("isRecordHttpDNSSwitch Exception: ${e.message}")
            }
        }
        return recordHttpDNSSwitch == 1;
    }

    /**
     * 判断音频原因埋点是否开启
     */
    fun isReasonTracker(): Boolean {
        // No try block here, so any exception from the config lookup reaches the caller.
        return DynamicConfigManager.getInstance().config.audioManager_Tracker_Switch == 1
    }

    /**
     * 开始录音、停止录音、删除录音、录音中断时长 配置开关
     */
    fun updateRecordTrackerConfig() {
        try {
            // A null or empty string skips parsing and keeps the current values.
            val config = DynamicConfigManager.getInstance().config.getrecord_tracker_config()
            if (!TextUtils.isEmpty(config)) {
                if (BuildConfig.DEBUG) {
                    Timber.tag(TAG).d("config: $config")
                }
                // Malformed JSON throws, is caught below, and leaves both fields unchanged. For
                // example, {"trackerSwitch":0} sets the switch to 0 and leaves heartbeatInterval
                // at 180.
                JSONObject(config).apply {
                    // A missing or non-numeric key keeps the field's current value, starting from
                    // the defaults 1 and 180.
                    trackerSwitch = optInt("trackerSwitch", trackerSwitch)
                    heartbeatInterval = optInt("heartbeatInterval", heartbeatInterval)
                }

            }
            if (BuildConfig.DEBUG) {
                Timber.tag(TAG)
                    .d("updateRecordTrackerConfig trackerSwitch: $trackerSwitch, heartbeatInterval: $heartbeatInterval")
            }
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                Timber.tag(TAG)
                    .d("updateRecordTrackerConfig: ${e.message}")
            }
        }
    }

    /**
     * 开始录音
     */
    fun trackerStartRecord(
        isRecording: Boolean, businessId: MutableList<String>, businessType: String,
        from: String
    ) {
        // Only 0 suppresses the event; any other value, including the default 1, lets it through.
        // The value changes only through updateRecordTrackerConfig.
        if (trackerSwitch == 0) {
            return
        }
        try {
            // An empty list throws IndexOutOfBoundsException here; the catch below swallows it, so
            // no event is sent.
            val buiness_id = businessId[0];


            val params: MutableMap<String, Any?> = HashMap()
            params["business"] = businessType
            params["ride_id"] = buiness_id
            // The list's toString form is sent, e.g. a list of a and b becomes "[a, b]".
            params["ride_id_list"] = businessId.toString()
            params["role"] = UserManager.getUserRole()
            params["isRecording"] = isRecording
            params["from"] = from
            // Wall-clock milliseconds at the moment the event is built, not when recording began.
            params["time"] = System.currentTimeMillis()
            if (BuildConfig.DEBUG) {

                Timber.tag(TAG).d(params.toString())
            }
            AdTrackUtil.onEvent(DiDaApplicationLike.context, CKD_START_RECORD, params)
        } catch (e: Exception) {
            // Unlike the config methods, failures here are logged whether or not the build is
            // DEBUG.
            Timber.tag(TAG)
                .d("trackerStartRecord: ${e?.message}")
        }

    }

    /**
     * 停止录音
     */
    fun trackerStopRecord(
        isRecording: Boolean, businessId: MutableList<String>, businessType: String,
        from: String
    ) {
        if (trackerSwitch == 0) {
            return
        };

        try {
            // The same empty-list rule applies as in trackerStartRecord: an empty businessId means
            // no event.
            val buiness_id = businessId[0];


            val params: MutableMap<String, Any?> = HashMap()
            params["business"] = businessType
            params["ride_id"] = buiness_id
            params["ride_id_list"] = businessId.toString()
            params["role"] = UserManager.getUserRole()
            params["isRecording"] = isRecording
            params["time"] = System.currentTimeMillis()
            params["from"] = from
            if (BuildConfig.DEBUG) {
                Timber.tag(TAG).d(params.toString())
            }
            // The parameters match trackerStartRecord; only the event name differs.
            AdTrackUtil.onEvent(DiDaApplicationLike.context, CKD_STOP_RECORD, params)
        } catch (e: Exception) {
            Timber.tag(TAG)
                .d("trackerStopRecord: ${e?.message}")
        }

    }

    /**
     * 删除录音
     */
    fun trackerDeleteRecord(orderRecordFileEntity: OrderRecordFileEntity) {
        if (trackerSwitch == 0) {
            return
        };
        try {
            val params: MutableMap<String, Any?> = HashMap()
            // The id list comes from the stored key, not from the entity, which supplies only its
            // own business id and type. An unset key gives "".
            val bussiness_ids = MKUtils.getString("record_business_ids", "");

            params["business"] = orderRecordFileEntity.businessType
            params["ride_id"] = orderRecordFileEntity.businessId
            params["ride_id_list"] = bussiness_ids
            params["role"] = UserManager.getUserRole()
            params["filePath"] = orderRecordFileEntity.filePath
            params["fileUrl"] = orderRecordFileEntity.fileUrl
            params["startTime"] = orderRecordFileEntity.startTime
            params["endTme"] = orderRecordFileEntity.endTme
            if (BuildConfig.DEBUG) {
                Timber.tag(TAG).d(params.toString())
            }
            AdTrackUtil.onEvent(DiDaApplicationLike.context, CKD_DELETE_RECORD, params)
        } catch (e: Exception) {
            Timber.tag(TAG)
                .d("trackerDeleteRecord: ${e?.message}")
        }


    }

    /**
     * 录音中断释放
     */
    fun trackerInterruptRecord(code: String, reason: String?) {
        if (trackerSwitch == 0) {
            return
        };
        try {
            // These keys are read at send time, so the event reports whatever business was last
            // stored, or empty strings if none was.
            val bussinessType = MKUtils.getString("record_business_type", "");
            val buiness_id = MKUtils.getString("record_business_id", "");
            val bussiness_ids = MKUtils.getString("record_business_ids", "");

            val params: MutableMap<String, Any?> = HashMap()
            params["business"] = bussinessType
            params["ride_id"] = buiness_id
            params["ride_id_list"] = bussiness_ids
            params["role"] = UserManager.getUserRole()
            // A null reason becomes "", so the key is always present in the event.
            params["reason"] = reason ?: ""
            params["code"] = code
            if (BuildConfig.DEBUG) {
                Timber.tag(TAG).d(params.toString())
            }
            AdTrackUtil.onEvent(DiDaApplicationLike.context, CKD_INTERRUPT_RECORD, params)
        } catch (e: Exception) {
            Timber.tag(TAG)
                .d("trackerInterruptRecord: ${e?.message}")
        }


    }

    /**
     * 录音中断时长
     */
    fun trackerInterruptRecordTime(time: Long) {
        if (trackerSwitch == 0) {
            return
        };
        try {
            // Business fields come from the same stored keys as trackerInterruptRecord. The
            // duration is sent exactly as passed in; its unit is set by the caller.
            val bussinessType = MKUtils.getString("record_business_type", "");
            val buiness_id = MKUtils.getString("record_business_id", "");
            val bussiness_ids = MKUtils.getString("record_business_ids", "");
            val params: MutableMap<String, Any?> = HashMap()
            params["business"] = bussinessType
            params["ride_id"] = buiness_id
            params["ride_id_list"] = bussiness_ids
            params["role"] = UserManager.getUserRole()
            params["time"] = time
            if (BuildConfig.DEBUG) {
                Timber.tag(TAG).d(params.toString())
            }
            AdTrackUtil.onEvent(DiDaApplicationLike.context, CKD_INTERRUPT_RECORD_TIME, params)
        } catch (e: Exception) {
            Timber.tag(TAG)
                .d("trackerInterruptRecordTime: ${e?.message}")
        }

    }

    /**
     * 录音存在异常
     */
    fun trackerRecordError(method: String, reason: String?) {
        if (trackerSwitch == 0) {
            return
        };
        try {
            // Stored business fields are read the same way as in the interrupt events.
            val bussinessType = MKUtils.getString("record_business_type", "");
            val buiness_id = MKUtils.getString("record_business_id", "");
            val bussiness_ids = MKUtils.getString("record_business_ids", "");

            val params: MutableMap<String, Any?> = HashMap()
            params["business"] = bussinessType
            params["ride_id"] = buiness_id
            params["ride_id_list"] = bussiness_ids
            params["role"] = UserManager.getUserRole()
            params["method"] = method
            // A null reason is sent as "".
            params["reason"] = reason ?: ""
            if (BuildConfig.DEBUG) {
                Timber.tag(TAG).d(params.toString())
            };
            AdTrackUtil.onEvent(DiDaApplicationLike.context, CKD_ERROR_RECORD, params)
        } catch (e: Exception) {
            Timber.tag(TAG)
                .d("trackerRecordError: ${e?.message}")
        }


    }


    /**
     * 添加音频相关信息
     */
    fun fillAudioInfo(context: Context, params: MutableMap<String, Any?>) {

        // A failure part-way through leaves the keys already written in params; the later ones are
        // simply missing.
        try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // 获取所有输入音频设备
            val devices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
            // Holds JSON array text for the input devices, or "" if building it failed.
            val audioDeviceInfo = obtainAudioDeviceInfo(devices);


            params["audioDevices"] = audioDeviceInfo;
            // isMusicPlaying and isInCall are public and can also be called on their own; the
            // other helpers are private to this fill.
            params["isMusicPlaying"] = isMusicPlaying(context);
            params["isInCall"] = isInCall(context);
            params["isRecordPermission"] = isRecordPermission(context);
            params["isMicMute"] = isMicMute(context);
            // This key holds the integer music-stream volume, not a boolean.
            params["isMusicVolume"] = isMusicVolume(context);
        } catch (e: java.lang.Exception) {
            if (BuildConfig.DEBUG) {
                Timber.tag(TAG).d("obtainAudioDevice: ${e.message}");
            };
        }

    }


    /**
     * 添加音频相关信息
     */
    fun obtainAudioDevice(context: Context) {
        // LinkedHashMap keeps insertion order, so the logged string lists the keys in the order
        // fillAudioInfo wrote them. The result is only logged in DEBUG builds and is never
        // returned.
        val params: MutableMap<String, Any?> = LinkedHashMap();
        fillAudioInfo(context, params);

        if (BuildConfig.DEBUG) {
            val audioInfo = params.toString();
            Timber.tag(TAG)
                .d(audioInfo);
        };

    }


    /**
     * 汇总当前录音配置信息
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>): String {
        // Each configuration adds one "sessionId,clientSource,silenced,source;" group. For
        // example, two configs might give "12,1,false,1;13,6,true,6;", and an empty list gives "".
        val stringBuilder = StringBuilder();
        for (config in configs) {
            val clientAudioSessionId = config.clientAudioSessionId
            val clientAudioSource = config.clientAudioSource
            val isClientSilenced = config.isClientSilenced
            val audioSource = config.audioSource

            if (BuildConfig.DEBUG) {
                val audioSourceStr = "Audio Source: $clientAudioSource";
                // These debug lines use Timber without the RecordUtil tag.
                Timber.d(audioSourceStr);
                val isSilencedStr = "Is Silenced: $isClientSilenced";
                Timber.d(isSilencedStr)

            }
            stringBuilder.append("$clientAudioSessionId,$clientAudioSource,$isClientSilenced,$audioSource;")

        }
        return stringBuilder.toString();
    }

    /**
     * 获取录音权限
     */
    private fun isRecordPermission(context: Context): Boolean {
        // True only if RECORD_AUDIO is granted at the moment of the call.
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * 获取音频设备声道数列表
     */
    private fun getChannelCounts(deviceInfo: AudioDeviceInfo): String {
        val channelCounts: IntArray = deviceInfo.getChannelCounts();
        // For example, counts [1, 2] become "1,2", and an empty array becomes "".
        return if (channelCounts.isNotEmpty()) channelCounts.joinToString(",") else "";
    }

    /**
     * 获取音频设备格式列表
     */
    private fun getEncodings(deviceInfo: AudioDeviceInfo): String {
        val encoding: IntArray = deviceInfo.getEncodings()
        // Joined the same way as channel counts: comma-separated, or "" when empty.
        return if (encoding.isNotEmpty()) encoding.joinToString(",") else "";
    }

    /**
     * 获取音频设备采样率
     */
    private fun getSampleRates(deviceInfo: AudioDeviceInfo): String {
        val sampleRates: IntArray = deviceInfo.getSampleRates()
        // Joined the same way as channel counts: comma-separated, or "" when empty.
        val sampleRatesStr = if (sampleRates.isNotEmpty()) sampleRates.joinToString(",") else "";
        return sampleRatesStr;
    }

    /**
     * 获取音频设备信息
     */
    private fun obtainAudioDeviceInfo(audioDevices: Array<AudioDeviceInfo>): String {
        // Produces one object per device, e.g.
        // [{"id":5,"type":15,"sampleRates":"","channelCounts":"1,2","encodings":""}]. No devices
        // gives "[]".
        try {
            val jsonArray = JSONArray();

            for (deviceInfo in audioDevices) {
                val jsonObject = JSONObject();
                jsonObject.put("id", deviceInfo.id);
                jsonObject.put("type", deviceInfo.type)
                jsonObject.put("sampleRates", getSampleRates(deviceInfo))
                jsonObject.put("channelCounts", getChannelCounts(deviceInfo))
                jsonObject.put("encodings", getEncodings(deviceInfo))
                jsonArray.put(jsonObject)
            }

            return jsonArray.toString();
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                Timber.tag(TAG)
                    .d("obtainAudioDeviceInfo: ${e?.message}");
            }

            // On any failure the whole result is "", never a partial array.
            return "";
        }
    }


    /**
     * 是否在通话
     */
    fun isInCall(context: Context): Boolean {
        // An exception from either service propagates; inside fillAudioInfo it is caught and stops
        // the remaining keys.
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager;
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager;

        // 条件一：电话状态为 CALL_STATE_OFFHOOK
        val isOffHook = telephonyManager.callState == TelephonyManager.CALL_STATE_OFFHOOK;

        // 条件二：AudioManager 的模式是 MODE_IN_CALL 或 MODE_IN_COMMUNICATION
        val inCallMode = audioManager.mode == AudioManager.MODE_IN_CALL || audioManager.mode ==
                AudioManager.MODE_IN_COMMUNICATION;
        // Either condition is enough. The off-hook state reflects the telephony call state, while
        // the audio mode reflects any app holding a call or communication mode.
        return isOffHook || inCallMode;
    }

    /**
     * 是否在播音乐
     */
    fun isMusicPlaying(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager;
        // Reports whether any music-stream playback is active on the device, not only in this app.
        val musicActive = audioManager.isMusicActive;
        return musicActive;
    }

    /**
     * 是否静音
     */
    private fun isMicMute(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager;
        // Reports the system microphone-mute flag, not whether this app's recording is silenced.
        return audioManager.isMicrophoneMute;
    }

    /**
     * 获取音乐音量
     */
    private fun isMusicVolume(context: Context): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Returns the current volume index of the music stream; its upper bound depends on the
        // device.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * start_record_business_from
     * 获取录音的业务来源入口：from_to: int
     */
    fun obtainFromToIndex(name: String): String {
        // An empty name gives "-1". Known names map to "0" through "4" and any other name gives
        // "7", so "5" and "6" never come from here. The result is a string even though the header
        // describes an int.
        if (TextUtils.isEmpty(name)) {
            return "-1";
        }
        try {
            // For example, "EmergencyActivity" gives "3", while "push" gives "0".
            return when (name) {
                "push" -> "0";
                "DriverHomePageFragment" -> "1";
                "MainPassengerFragment" -> "2";
                "EmergencyActivity" -> "3";
                "RecordSettingActivity" -> "4";
                else -> "7";
            }
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                Timber.tag(TAG).d("obtainFromToIndex: ${e?.message}");
            }
            // "-2" is returned only if the match throws; it is kept apart from "-1" for empty
            // input.
            return "-2";
        }
    }

}
