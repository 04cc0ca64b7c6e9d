/*
 * A singleton that collects tracker events and schedules their upload. start stores the config and
 * registers a ForegroundTracker. It then starts an upload timer, either repeating or one-shot, and
 * a 10-second heartbeat. Events arriving before start are dropped because initialized is still
 * false. The onEvent and onNetEvent overloads check eventFilter, pick a priority (2 for
 * whitelisted ids, 1 otherwise, 3 for net events) and hand the work to
 * TrackerExecutor.paramExecutor. There, each event is built as a TrackerEvent with device stats,
 * ids and state flags, is counted in TrackerStore and is submitted to TrackerExecutor. The cpu,
 * memory and battery fields are shared state, reused by events that do not refresh them.
 */
package com.evterix.tracker.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evterix.tracker.TrackerConfig;
import com.google.gson.Gson;

import app.lib.tracker.ReportSender;
import map.callback2.LocationProvider;
import tracker.core.ForegroundTracker;
import tracker.core.TrackerExecutor;
import event.TrackerEvent;
import app.lib.tracker.monitor.EventCenter;
import tracker.storage.TrackerStore;
import app.net.upload.AppInfo;
import app.net.upload.ChannelUtils;
import app.lib.tracker.util.JsonUtils;
import app.log2.Logger2;
import app.net.upload.NetworkInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 管理类
 */
public class TrackerManager {
    /**
     * 初始化标记
     */
    public volatile boolean initialized = false;
    /**
     * Null until start, or until a setter or getter here creates a default TrackerConfig. start
     * replaces any such default, so a user id or global params set before start are lost with it.
     */
    public TrackerConfig config;

    /**
     * user_cid
     */
    public String userCid = "";

    /**
     * Copied into every event built by onEvent and recordEvent.
     */
    public String bizId = "";


    /**
     * 上次cpu使用率
     */
    public int cpuRate = 0;

    /**
     * 上次内存占用率
     */
    public int memoryRate = 0;

    /**
     * 上次电池使用率
     */
    public int batteryLevel = 0;
    /**
     * Used only by recordEvent, to serialize the whole event for ReportSender.
     */
    public Gson gson = new Gson();

    /**
     * Both are set by start. application lets onEvent initialize EventCenter on first use when
     * start did not.
     */
    public static boolean debugMode;
    public static Application application;
    /**
     * start swaps this for the config's own list, or for an empty one when the config has none.
     */
    public List<String> eventWhitelist = new ArrayList<>();

    /**
     * hostIndex always points into hosts; setHosts resets it and rotateHost wraps it.
     */
    public List<String> hosts;
    public int hostIndex;

    /**
     * Passed to TrackerEvent.fillContext for each event; the default is 1.
     */
    public int reportType = 1;
    /**
     * Set once in start from the hook's isEnabled. An event gets hook data only when this and the
     * call's own enableHook are both true.
     */
    public boolean enableHook = false;

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportType() {
        return reportType;
    }

    /**
     * Events with this id are not logged, and recordEvent also does not send them to ReportSender;
     * they are still counted and queued.
     */
    public static final String SLA_REQUEST_EVENT = "ckd_sla_request_normal";

    /**
     * When checkCity returns true for an event id, every onEvent and onNetEvent overload drops
     * that event before queuing it.
     */
    public LocationProvider eventFilter;

    public TrackerManager() {

    }

    /**
     * INSTANCE is created when SingletonHolder is first loaded, which is on the first call here.
     */
    public static TrackerManager getInstance() {
        return TrackerManager.SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        public static final TrackerManager INSTANCE = new TrackerManager();

        public static TrackerManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Call once. Each call registers another lifecycle callback and starts another upload timer
     * and another heartbeat timer. initialized is set once config is assigned so events recorded
     * after this point are accepted.
     */
    public void start(Application app, TrackerConfig config, boolean debug, boolean encrypted, LocationProvider eventFilter) {
        debugMode = debug;
        application = app;
        // config and initialized are set before the timers and startUpload run, because those read
        // config.
        this.config = config;
        initialized = true;
        app.registerActivityLifecycleCallbacks(new ForegroundTracker());
        // setHosts also resets hostIndex to 0.
        setHosts(AppInfo.getHosts());
        this.eventFilter = eventFilter;
        // A null whitelist becomes an empty list, so the contains checks in onEvent never see
        // null.
        if (config.getEventWhitelist() == null) {
            eventWhitelist = new ArrayList<>();
        } else {
            eventWhitelist = config.getEventWhitelist();
        }
        startUpload(app);
        scheduleUpload(app);
        scheduleHeartbeat(app);
        EventCenter.getInstance().setBatchCount(config.getBatchCount());
        EventCenter.getInstance().setSocketTimeout(config.getSocketTimeout());
        EventCenter.getInstance().setConnectTimeout(config.getConnectTimeout());
        // With encrypted true, EventCenter starts now. Otherwise onEvent starts it the first time
        // an event asks for fresh stats.
        if (encrypted) {
            EventCenter.getInstance().init(application, false);
        }

        // The hook's enabled state is sampled only here; startTracking runs once, and only when a
        // hook is present and enabled.
        if (config.getEventHook() != null) {
            enableHook = config.getEventHook().isEnabled();
        }

        if (enableHook) config.getEventHook().startTracking();
    }

    public LocationProvider getEventFilter() {
        return eventFilter;
    }

    /**
     * Before start this creates a default config, and start then discards it together with the id.
     */
    public void setUserId(String userId) {
        if (config == null) {
            config = new TrackerConfig();
        }
        config.setUserId(userId);
    }

    /**
     * 获取配置信息
     */
    public TrackerConfig getConfig() {
        if (config == null) {
            config = new TrackerConfig();
        }
        return config;
    }


    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizId() {
        return bizId;
    }

    /**
     * Worked example with the defaults START_AND_INTERVAL and 30000 ms: the first upload runs at
     * 30 s and then every 30 s. START uploads once after 30 s. The Timer is not stored, so nothing
     * here cancels it.
     */
    private void scheduleUpload(final Context context) {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                upload(context);
            }
        };

        if (config.getUpModel() == TrackerConfig.UpModel.INTERVAL || config.getUpModel() == TrackerConfig.UpModel.START_AND_INTERVAL) {
            timer.schedule(timerTask, config.getTimeInterval(), config.getTimeInterval());
        } else if (config.getUpModel() == TrackerConfig.UpModel.START) {
            timer.schedule(timerTask, config.getTimeInterval());
        }
    }

    /**
     * Every 10 s, after a first 10 s delay, submits a null event at priority 1 as a heartbeat.
     */
    private void scheduleHeartbeat(final Context context) {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                TrackerExecutor.getInstance().submitAdd(context, null, 1);
            }
        }, 10000, 10000);
    }

    public String getUserCid() {
        return userCid;
    }

    public void setUserCid(String uid) {
        this.userCid = uid;
    }

    /**
     * 启动upload
     */
    public void startUpload(Context context) {
        TrackerExecutor.getInstance().submitConfig(context);
    }

    /**
     * 不再上报日志
     */
    public void stopUpload(Context context) {
        TrackerExecutor.getInstance().submitFlush(context);
    }

    /**
     * 手动上报
     */
    public void upload(Context context) {
        // Reads config, so it needs start or a config-creating call to have run first; with a null
        // config this throws NullPointerException.
        switch (config.getUpNetType()) {
            case ALL:
                TrackerExecutor.getInstance().submitUpload(context,
                        AppInfo.buildUrl(context, config.getVersion()),
                        this.getCurrentHost(),
                        config.getSessionId(),
                        config.getChannel(),
                        config.getRetryCount());
                break;
            case WIFI:
                // Only a type equal to "wifi" uploads; on any other network this tick is skipped
                // and the next timer run tries again.
                if (NetworkInfo2.getNetworkType(context).equals("wifi")) {
                    TrackerExecutor.getInstance().submitUpload(context,
                            AppInfo.buildUrl(context, config.getVersion()),
                            this.getCurrentHost(),
                            config.getSessionId(),
                            config.getChannel(),
                            config.getRetryCount());
                }
                break;
        }
    }

    /**
     * String arguments go through recordEvent, which uses the string as the event data verbatim.
     */
    public void onEvent(final Context context, final EventType type, final String eventId, final String args, final boolean useName) {
        if (null != eventFilter && eventFilter.checkCity(eventId)) {
            return;
        }
        if (!eventWhitelist.isEmpty() && eventWhitelist.contains(eventId)) {
            TrackerExecutor.paramExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    recordEvent(context, type, eventId, args, useName, 2);
                }
            });
        } else {
            TrackerExecutor.paramExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    recordEvent(context, type, eventId, args, useName, 1);
                }
            });
        }
    }

    /**
     * List arguments always pass useName true, so every such event refreshes the cpu, memory and
     * battery values.
     */
    public void onEvent(final Context context, final EventType type, final String eventId, final List<Object> args, final boolean enableHook) {
        if (null != eventFilter && eventFilter.checkCity(eventId)) {
            return;
        }

        if (!eventWhitelist.isEmpty() && eventWhitelist.contains(eventId)) {
            TrackerExecutor.paramExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    onEvent(context, type, eventId, args, true, 2, enableHook);
                }
            });
        } else {
            TrackerExecutor.paramExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    onEvent(context, type, eventId, args, true, 1, enableHook);
                }
            });
        }
    }

    /**
     * Net events skip the whitelist and are always queued at priority 3, with the hook allowed.
     */
    public void onNetEvent(final Context context, final EventType type, final String eventId, final Map<String, Object> args, final boolean useName) {
        if (null != eventFilter && eventFilter.checkCity(eventId)) {
            return;
        }
        TrackerExecutor.paramExecutor.submit(new Runnable() {
            @Override
            public void run() {
                onEvent(context, type, eventId, args, useName, 3, true);
            }
        });
    }

    public void onNetEvent(final Context context, final EventType type, final String eventId, final List<Object> args, final boolean enableHook) {
        if (null != eventFilter && eventFilter.checkCity(eventId)) {
            return;
        }
        TrackerExecutor.paramExecutor.submit(new Runnable() {
            @Override
            public void run() {
                onEvent(context, type, eventId, args, true, 3, enableHook);
            }
        });
    }

    /**
     * Map arguments keep the caller's useName. The whitelist picks priority 2 or 1, as in the
     * other overloads.
     */
    public void onEvent(final Context context, final EventType type, final String eventId, final Map<String, Object> args, final boolean useName, final boolean enableHook) {
        if (null != eventFilter && eventFilter.checkCity(eventId)) {
            return;
        }

        if (!eventWhitelist.isEmpty() && eventWhitelist.contains(eventId)) {
            TrackerExecutor.paramExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    onEvent(context, type, eventId, args, useName, 2, enableHook);
                }
            });
        } else {
            TrackerExecutor.paramExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    onEvent(context, type, eventId, args, useName, 1, enableHook);
                }
            });

        }
    }

    public void onEvent(Context context, EventType type, String eventId, Object args, boolean useName, int priority, boolean enableHook) {
        // This check runs on the executor thread, so an event queued just before start can still
        // be dropped.
        if (!initialized) return;
        if (config == null) {
            config = new TrackerConfig();
        }
        TrackerEvent event = new TrackerEvent(type.ordinal(), eventId);
        if (useName) {
            // EventCenter 尚未初始化时先初始化，再采样最新值
            if (!EventCenter.getInstance().isInitialized() && application != null) {
                // When EventCenter is not initialized and application is null, neither branch
                // runs. The previous shared values are reused while the refresh flag still says 1.
                EventCenter.getInstance().init(application, false);
                cpuRate = (int) EventCenter.getInstance().getCpuRate();
                memoryRate = (int) EventCenter.getInstance().getMemoryRate();
                batteryLevel = EventCenter.getInstance().getBatteryLevel();
            } else if (EventCenter.getInstance().isInitialized()) {
                cpuRate = (int) EventCenter.getInstance().getCpuRate();
                memoryRate = (int) EventCenter.getInstance().getMemoryRate();
                batteryLevel = EventCenter.getInstance().getBatteryLevel();
            }
            event.setCpuRate(cpuRate);
            event.setMemoryRate(memoryRate);
            event.setBatteryLevel(batteryLevel);
            event.setRefreshStats(1);
        } else {
            // Without a refresh, the event carries whatever the last refreshing event stored, or 0
            // before any refresh.
            event.setCpuRate(cpuRate);
            event.setMemoryRate(memoryRate);
            event.setBatteryLevel(batteryLevel);
            event.setRefreshStats(0);
        }
        event.fillContext(context, args, reportType);
        event.setUserId(config.getUserId());
        event.setUserCid(userCid);
        event.setBizId(bizId);
        event.setAppVersion(config.getVersion());
        // The state flags use 1 for true and 2 for false; the emulator flag alone uses 1 and 0.
        event.setNetworkState(ChannelUtils.isNetworkAvailable(context) ? 1 : 2);
        event.setLocationState(ChannelUtils.isLocationEnabled(context) ? 1 : 2);
        event.setAppState(ChannelUtils.isScreenOn(context) ? 1 : 2);
        event.setPermissionState(ChannelUtils.isForeground(context) ? 1 : 2);
        event.setEmulator(ChannelUtils.isEmulator() ? 1 : 0);

        if (args != null) {
            // Global params are written into the caller's own map and overwrite keys with the same
            // name. List arguments get neither global params nor hook data.
            if (config.getGlobalParams() != null && args instanceof Map) {
                ((Map) args).putAll(config.getGlobalParams());
            }
            if (args instanceof Map) {
                // The hook pair is added after the global params, so it wins when the keys clash.
                if (this.enableHook && enableHook) ((Map) args).put(config.getEventHook().getParamKey(), config.getEventHook().getParamValue(context));
                event.setData(JsonUtils.toJson((Map<String, Object>) args));
            } else if (args instanceof List) {
                event.setData(JsonUtils.toJson((List<Object>) args));
            }

        } else {
            // With null args, data is set only when the hook applies, and then holds just that one
            // pair.
            if (this.enableHook && enableHook) {
                Map<String, Object> data = new HashMap<>();
                data.put(config.getEventHook().getParamKey(), config.getEventHook().getParamValue(context));
                event.setData(JsonUtils.toJson(data));
            }
        }

        if (!SLA_REQUEST_EVENT.equals(eventId)) {
            Logger2.log("EventInfo", event.toString());
        }

        // The event is counted before it is queued at the chosen priority.
        TrackerStore.getInstance(context).countEvent(event);
        TrackerExecutor.getInstance().submitAdd(context, event, priority);
    }

    /**
     * @param useName 是否刷新cpu、内存、电量数据
     */
    public void recordEvent(Context context, EventType type, String eventId, String args, boolean useName, int priority) {
        if (!initialized) return;
        if (config == null) {
            config = new TrackerConfig();
        }
        TrackerEvent event = new TrackerEvent(type.ordinal(), eventId);
        if (useName) {
            // EventCenter 尚未初始化时先初始化，再采样最新值
            if (!EventCenter.getInstance().isInitialized() && application != null) {
                EventCenter.getInstance().init(application, false);
                cpuRate = (int) EventCenter.getInstance().getCpuRate();
                memoryRate = (int) EventCenter.getInstance().getMemoryRate();
                batteryLevel = EventCenter.getInstance().getBatteryLevel();
            } else if (EventCenter.getInstance().isInitialized()) {
                cpuRate = (int) EventCenter.getInstance().getCpuRate();
                memoryRate = (int) EventCenter.getInstance().getMemoryRate();
                batteryLevel = EventCenter.getInstance().getBatteryLevel();
            }
            event.setCpuRate(cpuRate);
            event.setMemoryRate(memoryRate);
            event.setBatteryLevel(batteryLevel);
            event.setRefreshStats(1);
        } else {
            event.setCpuRate(cpuRate);
            event.setMemoryRate(memoryRate);
            event.setBatteryLevel(batteryLevel);
            event.setRefreshStats(0);
        }
        event.fillContext(context, args, reportType);
        event.setUserId(config.getUserId());
        event.setUserCid(userCid);
        event.setBizId(bizId);
        event.setAppVersion(config.getVersion());
        event.setNetworkState(ChannelUtils.isNetworkAvailable(context) ? 1 : 2);
        event.setLocationState(ChannelUtils.isLocationEnabled(context) ? 1 : 2);
        event.setAppState(ChannelUtils.isScreenOn(context) ? 1 : 2);
        event.setPermissionState(ChannelUtils.isForeground(context) ? 1 : 2);
        event.setEmulator(ChannelUtils.isEmulator() ? 1 : 0);

        if (args != null) {
            event.setData(args);
        }

        if (!SLA_REQUEST_EVENT.equals(eventId)) {
            Logger2.log("EventInfo", event.toString());
            ReportSender.send(gson.toJson(event));
        }

        TrackerStore.getInstance(context).countEvent(event);
        TrackerExecutor.getInstance().submitAdd(context, event, priority);
    }

    /**
     * Builds {"event_json":{...}} with a 32-character hyphen-free UUID and a millisecond local
     * timestamp. event_data is omitted when null. This path skips the initialized check, the
     * filter and the whitelist.
     */
    public void sendRawEvent(Context context, String appKey, String userCid, String eventName,
                             Map<String, Object> eventData, Map<String, String> extras) {
        HashMap<String, Object> eventJson = new HashMap<>();
        eventJson.put("event_name", eventName);
        eventJson.put("source", "app");
        eventJson.put("UUID", UUID.randomUUID().toString().replace("-", ""));
        eventJson.put("user_cid", userCid);
        eventJson.put("local_time_stamp", System.currentTimeMillis());
        if (eventData != null) {
            eventJson.put("event_data", eventData);
        }

        HashMap<String, Object> event = new HashMap<>();
        event.put("event_json", eventJson);

        String json = JsonUtils.toJson(event);
        TrackerExecutor.getInstance().submitEvent(context, appKey, extras, json);
    }

    /**
     * 设置上报的host列表
     */
    public void setHosts(List<String> host) {
        // The index is reset so it stays inside the new list.
        this.hosts = host;
        this.hostIndex = 0;
    }

    /**
     * 设置全局参数
     */
    public void setGlobalParams(Map<String, Object> params) {
        if (config == null) {
            config = new TrackerConfig();
        }
        config.setGlobalParams(params);
    }

    /**
     * 返回当前的host
     */
    private String getCurrentHost() {
        // A null or empty host list yields an empty string instead of an index error.
        if (hosts == null || hosts.size() < 1) {
            return "";
        }
        return hosts.get(hostIndex);
    }

    /**
     * 切换到下一个host，到末尾后从头开始
     */
    public void rotateHost() {
        // Wraps around: with three hosts the index goes 0, 1, 2, 0. With an empty list it stays 0;
        // hosts must not be null.
        hostIndex = (hostIndex + 1) > (hosts.size() - 1) ? 0 : hostIndex + 1;
    }

    /**
     * The event id is the activity's class name and the page id goes into the data. Stats are not
     * refreshed and the hook is off, but the whitelist can still raise the priority.
     */
    public void trackPage(Activity activity,String pageId) {
        Map<String,Object> pageData = new HashMap<>();
        pageData.put("page_event",pageId);
        pageData.put("page_type","aty");
        onEvent(activity.getApplicationContext(),EventType.EVENT_PAGE,activity.getComponentName().getClassName(),pageData,false,false);
    }

    public void suspend(Context context) {
        TrackerExecutor.getInstance().submitInit(context);
    }

    /**
     * EventTracker events store the ordinal, so order sets the codes: EVENT_PAGE is 0 and EVENT_AD
     * is 4, and reordering changes what is reported.
     */
    public enum EventType {
        /**
         * 页面统计
         */
        EVENT_PAGE,
        /**
         * 业务统计
         */
        EVENT_BUSINESS,
        /**
         * 网络统计
         */
        EVENT_NET,
        /**
         * 错误统计
         */
        EVENT_ERROR,
        /**
         * 广告SDK统计
         */
        EVENT_AD;
    }
}
