package event;

import android.content.Context;

import com.evterix.tracker.entity.SessionInfo;

import app.net.upload.NetworkInfo2;
import app.tracker.core.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tracked event: what TrackerManager records, the tracker store keeps (one row a event, the
 * payload in e_info and the SLA values in extra) and the upload tasks send as JSON.
 */
public class TrackerEvent {
    public int id;
    public int type;
    public String eventId;
    public String eventInfo;
    public String cid;
    public String coldId;
    public String hotId;
    public long timestamp;
    public double latitude;
    public double longitude;
    public String net;
    public String sessionId;
    public String currentPageName;
    public String fromPageName;
    public int isCurrentPageAdvance;
    public String pageActionId;
    public long sequenceId;
    public String realPageName;
    public int currentRoleType;
    public String extraVersion;
    public int slaCpu;
    public int slaMem;
    public int slaFps;
    public int needUploadPerform;
    public int root;
    public int as;
    public int asl;
    public int aal;
    public int ard;
    public int cpuRate;
    public int memoryRate;
    public int batteryLevel;
    public int refreshStats;
    public String userId;
    public String userCid;
    public String bizId;
    public String appVersion;
    public int networkState;
    public int locationState;
    public int appState;
    public int permissionState;
    public int emulator;
    public String data;
    public int reportType;

    public TrackerEvent() {
    }

    public TrackerEvent(int type, String eventId) {
        this.type = type;
        this.eventId = eventId;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Stamps the event with the time, the network and the session's page state (taking the next
     * sequence id). The data itself is set by the caller.
     */
    public void fillContext(Context context, Object args, int reportType) {
        this.reportType = reportType;
        this.timestamp = System.currentTimeMillis();
        if (context != null) {
            this.net = NetworkInfo2.getNetworkType(context);
        }
        SessionInfo session = EventReporter.getInstance().getSessionInfo(true);
        this.sessionId = session.getSessionId();
        this.currentPageName = session.getCurrentPageName();
        this.realPageName = session.getRealPageName();
        this.fromPageName = session.getFromPageName();
        this.isCurrentPageAdvance = session.isCurrentPageAdvance();
        this.pageActionId = session.getPageActionId();
        this.sequenceId = session.getSequenceId();
        this.currentRoleType = session.getCureRoleType();
    }

    public String getEventName() {
        return eventId;
    }

    public long getEventTime() {
        return timestamp;
    }

    public double getLat() {
        return latitude;
    }

    public void setLat(double lat) {
        this.latitude = lat;
    }

    public double getLng() {
        return longitude;
    }

    public void setLng(double lng) {
        this.longitude = lng;
    }

    /**
     * The payload kept in the store: the text read back from it, or for a new event its data and
     * the device and user state it was recorded with.
     */
    public String getEventInfo() {
        if (eventInfo != null) {
            return eventInfo;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("data", data);
            info.put("cpu_rate", cpuRate);
            info.put("memory_rate", memoryRate);
            info.put("battery_level", batteryLevel);
            info.put("refresh_stats", refreshStats);
            info.put("user_id", userId);
            info.put("user_cid", userCid);
            info.put("biz_id", bizId);
            info.put("app_version", appVersion);
            info.put("network_state", networkState);
            info.put("location_state", locationState);
            info.put("app_state", appState);
            info.put("permission_state", permissionState);
            info.put("emulator", emulator);
            info.put("report_type", reportType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * The event as the upload tasks send it, keyed like the store's columns.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("e_id", eventId);
            object.put("e_info", getEventInfo());
            object.put("cid", cid);
            object.put("cold_id", coldId);
            object.put("hot_id", hotId);
            object.put("ts", timestamp);
            object.put("lat", latitude);
            object.put("lng", longitude);
            object.put("net", net);
            object.put("type", type);
            object.put("session_id", sessionId);
            object.put("currentPageName", currentPageName);
            object.put("fromPageName", fromPageName);
            object.put("isCurrentPageAdvance", isCurrentPageAdvance);
            object.put("pageActionID", pageActionId);
            object.put("sequenceID", sequenceId);
            object.put("realPageName", realPageName);
            object.put("current_role_type", currentRoleType);
            object.put("extra_version", extraVersion);
            object.put("sla_cpu", slaCpu);
            object.put("sla_mem", slaMem);
            object.put("sla_fps", slaFps);
            object.put("need_upload_perform", needUploadPerform);
            object.put("root", root);
            object.put("as", as);
            object.put("asl", asl);
            object.put("aal", aal);
            object.put("ard", ard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString() {
        return toJsonObject().toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventInfo(String eventInfo) {
        this.eventInfo = eventInfo;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getColdId() {
        return coldId;
    }

    public void setColdId(String coldId) {
        this.coldId = coldId;
    }

    public String getHotId() {
        return hotId;
    }

    public void setHotId(String hotId) {
        this.hotId = hotId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    public void setCurrentPageName(String currentPageName) {
        this.currentPageName = currentPageName;
    }

    public String getFromPageName() {
        return fromPageName;
    }

    public void setFromPageName(String fromPageName) {
        this.fromPageName = fromPageName;
    }

    public int getIsCurrentPageAdvance() {
        return isCurrentPageAdvance;
    }

    public void setIsCurrentPageAdvance(int isCurrentPageAdvance) {
        this.isCurrentPageAdvance = isCurrentPageAdvance;
    }

    public String getPageActionId() {
        return pageActionId;
    }

    public void setPageActionId(String pageActionId) {
        this.pageActionId = pageActionId;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getRealPageName() {
        return realPageName;
    }

    public void setRealPageName(String realPageName) {
        this.realPageName = realPageName;
    }

    public int getCurrentRoleType() {
        return currentRoleType;
    }

    public void setCurrentRoleType(int currentRoleType) {
        this.currentRoleType = currentRoleType;
    }

    public String getExtraVersion() {
        return extraVersion;
    }

    public void setExtraVersion(String extraVersion) {
        this.extraVersion = extraVersion;
    }

    public int getSlaCpu() {
        return slaCpu;
    }

    public void setSlaCpu(int slaCpu) {
        this.slaCpu = slaCpu;
    }

    public int getSlaMem() {
        return slaMem;
    }

    public void setSlaMem(int slaMem) {
        this.slaMem = slaMem;
    }

    public int getSlaFps() {
        return slaFps;
    }

    public void setSlaFps(int slaFps) {
        this.slaFps = slaFps;
    }

    public int getNeedUploadPerform() {
        return needUploadPerform;
    }

    public void setNeedUploadPerform(int needUploadPerform) {
        this.needUploadPerform = needUploadPerform;
    }

    public int getRoot() {
        return root;
    }

    public void setRoot(int root) {
        this.root = root;
    }

    public int getAs() {
        return as;
    }

    public void setAs(int as) {
        this.as = as;
    }

    public int getAsl() {
        return asl;
    }

    public void setAsl(int asl) {
        this.asl = asl;
    }

    public int getAal() {
        return aal;
    }

    public void setAal(int aal) {
        this.aal = aal;
    }

    public int getArd() {
        return ard;
    }

    public void setArd(int ard) {
        this.ard = ard;
    }

    public int getCpuRate() {
        return cpuRate;
    }

    public void setCpuRate(int cpuRate) {
        this.cpuRate = cpuRate;
    }

    public int getMemoryRate() {
        return memoryRate;
    }

    public void setMemoryRate(int memoryRate) {
        this.memoryRate = memoryRate;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getRefreshStats() {
        return refreshStats;
    }

    public void setRefreshStats(int refreshStats) {
        this.refreshStats = refreshStats;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getNetworkState() {
        return networkState;
    }

    public void setNetworkState(int networkState) {
        this.networkState = networkState;
    }

    public int getLocationState() {
        return locationState;
    }

    public void setLocationState(int locationState) {
        this.locationState = locationState;
    }

    public int getAppState() {
        return appState;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    public int getPermissionState() {
        return permissionState;
    }

    public void setPermissionState(int permissionState) {
        this.permissionState = permissionState;
    }

    public int getEmulator() {
        return emulator;
    }

    public void setEmulator(int emulator) {
        this.emulator = emulator;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }
}
