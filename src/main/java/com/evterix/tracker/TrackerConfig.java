/*
 * Holds the settings for the event tracker: upload mode, network type and interval, batch and
 * timeout sizes, sample rates, exposure rules, app identity, and user and session data. Every
 * field starts from its initializer and has public getters and setters. TrackerManager reads the
 * mode, interval, batch and timeout values, whitelist, global params and event hook when it
 * starts, and reads the version, user id, session, channel and retry count for each event or
 * upload. update lets a server-sent JSON string overwrite six fields, keeping the current value
 * for any missing key. The nested types define the upload modes, the network types and the hook
 * that adds one parameter to map-shaped events.
 */
package com.evterix.tracker;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.solmevan.SolmeVanMonitor;

/**
 * 上报行为日志配置类
 */
public class TrackerConfig {

    /**
     * 默认时间间隔：30秒
     */
    public static final int DEFAULT_TIME_INTERVAL = 30 * 1000;

    /**
     * 上报模式，默认是START_AND_INTERVAL
     */
    public TrackerConfig.UpModel upModel = TrackerConfig.UpModel.START_AND_INTERVAL;

    /**
     * 上报网络类型，默认是全部网络下上报
     */
    public TrackerConfig.UpNetType upNetType = TrackerConfig.UpNetType.ALL;

    /**
     * 上报的间隔时间(毫秒)，默认是30秒
     */
    public int timeInterval = DEFAULT_TIME_INTERVAL;
    /**
     * Handed to EventCenter.setBatchCount when TrackerManager starts, and replaceable by the
     * "batchCount" key in update.
     */
    public int batchCount = 500;
    /**
     * Both timeouts are handed to EventCenter's setters when TrackerManager starts; changing them
     * afterwards does not reach EventCenter from this class.
     */
    public int socketTimeout = 1000;
    public int connectTimeout = 1500;
    /**
     * Returned by getCrashReportName; the default is used until setCrashReportName replaces it.
     */
    public String crashReportName = "ckd_crash_report";  //crash名称
    /**
     * Off by default; update can switch it through the "offlineEnabled" key.
     */
    public boolean offlineEnabled = false; //SDK离线标志

    /**
     * 应用的appKey
     */
    public String appKey;

    /**
     * 应用的版本号
     */
    public String version;

    /**
     * 应用的名字
     */
    public String appName;

    /**
     * 开发者自定义的全局附加参数
     */
    public Map<String, Object> globalParams;

    /**
     * Free-form JSON held for callers; nothing in this class reads its contents.
     */
    public JSONObject extraJson;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 是否启动debug模式
     */
    public boolean debugMode = false;

    /**
     * 控制事件上报的采样率,默认是上报
     */
    public double sampleRate = 1.;
    /**
     * 控制页面上报的采样率,默认是采样0.5
     */
    public double pageSampleRate = 0.5d;

    /**
     * Defaults to 10 and can be overwritten by the "batchSize" key in update; it is separate from
     * batchCount.
     */
    public int batchSize = 10;

    /**
     * 是否加密
     */
    public boolean encrypted = false;

    /**
     * Event ids in this list are queued by TrackerManager at priority 2 instead of 1. A null list
     * is replaced there by an empty one.
     */
    public List<String> eventWhitelist;  //白名单

    /**
     * An int field, so it is 0 until set; it is passed with every upload submission.
     */
    public int retryCount;

    /**
     * Both values are passed with every upload and stay null until set.
     */
    public String sessionId;
    public String channel;

    /**
     * Optional. When it is set and isEnabled returns true at start, TrackerManager calls
     * startTracking once and adds the hook's pair to events.
     */
    public EventHook eventHook;

    /**
     * Network quality monitor whose level the IM reports attach; a disabled default until one is set.
     */
    public SolmeVanMonitor solmeVanMonitor = new SolmeVanMonitor.Builder().build();

    public SolmeVanMonitor getSolmeVanMonitor() {
        return solmeVanMonitor;
    }

    /**
     * Reads the current network type for the reports and the order service's error kinds.
     */
    public TrackerNetworkInfo networkInfo = new TrackerNetworkInfo();

    public TrackerNetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    /**
     * Share of a view's area that must be on screen for an exposure to count; only values between
     * 0 and 1 are used.
     */
    public double visibleRatio = 0.5d;

    public double getVisibleRatio() {
        return visibleRatio;
    }

    /**
     * Exposure rules read by the exposure trackers: report once per view, and how long (ms) a view
     * must stay visible first; 0 reports at once.
     */
    public boolean exposeOnce;
    public long exposeDuration;

    public boolean isExposeOnce() {
        return exposeOnce;
    }

    public long getExposeDuration() {
        return exposeDuration;
    }

    public void setUpModel(UpModel upModel) {
        this.upModel = upModel;
    }

    public void setCrashReportName(String crashReportName) {
        this.crashReportName = crashReportName;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCrashReportName() {
        return crashReportName;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Empty: every default comes from the field initializers, so each instance builds its own
     * SolmeVanMonitor and TrackerNetworkInfo.
     */
    public TrackerConfig() {
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    public Map<String, Object> getGlobalParams() {
        return globalParams;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public List<String> getEventWhitelist() {
        return eventWhitelist;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public String getChannel() {
        return channel;
    }

    public EventHook getEventHook() {
        return eventHook;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * 获取配置信息的上报间隔时间
     */
    public int getTimeInterval() {
        return timeInterval;
    }

    /**
     * 获取上报模式
     */
    public UpModel getUpModel() {
        return upModel;
    }

    /**
     * 获取上报的网络类型
     */
    public UpNetType getUpNetType() {
        return upNetType;
    }

    /**
     * 获取用户id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Includes only six fields; appKey, sample rates, batch sizes and the other settings are left
     * out.
     */
    @Override
    public String toString() {
        return "TrackerConfig{" +
                "upModel=" + upModel +
                ", upNetType=" + upNetType +
                ", timeInterval=" + timeInterval +
                ", userId='" + userId + '\'' +
                ", version='" + version + '\'' +
                ", globalParams=" + globalParams +
                '}';
    }

    public double getPageSampleRate() {
        return pageSampleRate;
    }

    public String getVersion() {
        return version;
    }

    public boolean isOfflineEnabled() {
        return offlineEnabled;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setUpNetType(UpNetType upNetType) {
        this.upNetType = upNetType;
    }

    public String getAppName() {
        return appName;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getSampleRate() {
        return sampleRate;
    }

    public void setGlobalParams(Map<String, Object> globalParams) {
        this.globalParams = globalParams;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public void setPageSampleRate(double pageSampleRate) {
        this.pageSampleRate = pageSampleRate;
    }


    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setOfflineEnabled(boolean offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
    }

    public void setEventWhitelist(List<String> eventWhitelist) {
        this.eventWhitelist = eventWhitelist;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setEventHook(EventHook eventHook) {
        this.eventHook = eventHook;
    }

    /**
     * A hook that adds its own parameter to the tracker's Map-shaped event data while enabled.
     */
    public interface EventHook {
        /**
         * TrackerManager reads this once, in start; a later change does not switch the hook on or
         * off there.
         */
        boolean isEnabled();

        void startTracking();

        String getParamKey();

        /**
         * Called for each hooked event with that event's context. The value goes under getParamKey
         * and replaces any entry with the same key.
         */
        Object getParamValue(Context context);
    }

    /**
     * 用服务端下发的配置（JSON 字符串）更新上报参数；缺省的键保持当前值，空串或解析失败时不变。
     */
    public void update(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            // Malformed JSON throws here before any field is assigned, so a bad string never
            // leaves a partial update.
            JSONObject object = new JSONObject(json);
            // A key of the wrong type makes the opt call return the fallback. For example,
            // {"batchSize":"x","timeInterval":60000} changes only timeInterval. No range is
            // checked, so a sampleRate of 2.0 is stored as given.
            timeInterval = object.optInt("timeInterval", timeInterval);
            batchCount = object.optInt("batchCount", batchCount);
            batchSize = object.optInt("batchSize", batchSize);
            sampleRate = object.optDouble("sampleRate", sampleRate);
            pageSampleRate = object.optDouble("pageSampleRate", pageSampleRate);
            offlineEnabled = object.optBoolean("offlineEnabled", offlineEnabled);
        } catch (Exception e) {
            // 配置格式错误时沿用当前配置
        }
    }

    /**
     * 上报模式
     */
    public enum UpModel {
        /**
         * 启动后延迟一个间隔时间上报一次
         */
        START,
        /**
         * 按固定间隔上报
         */
        INTERVAL,
        /**
         * 按固定间隔上报
         */
        START_AND_INTERVAL;
    }

    /**
     * 上报网络类型
     */
    public enum UpNetType {
        /**
         * 全部网络下均可上报
         */
        ALL,
        /**
         * 只在wifi网络条件下上报
         */
        WIFI;
    }
}
