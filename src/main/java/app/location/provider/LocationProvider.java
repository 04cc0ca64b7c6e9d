/*
 * Base class for location sources. Subclasses start an underlying engine, push fixes to a
 * ResultListener and expose the latest fix, which getLocation can pass through a
 * LocationProcessor. The shared report methods build a map of fix details plus GPS, permission and
 * signal state from LocationService. They send that map as an analytics event through MapSdk,
 * picking the event name from the SDK's location mode. The two abnormal-report methods keep
 * per-instance time and source fields, so repeated reports from the same source are throttled.
 * Every report method catches and prints its own exceptions, so reporting never throws into the
 * caller.
 */
package app.location.provider;

import android.content.Context;

import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.location.entity.LocErrorInfo;
import com.evterix.didamap.location.entity.LocationOption;

import app.core.MapSdk;
import app.core.location.LocationProcessor;
import app.core.location.LocationService;
import app.location.callback.ResultListener;

import java.util.HashMap;
import java.util.Map;

public abstract class LocationProvider {
    /**
     * Assigned by each subclass's setListener; subclasses call it with each delivered fix and skip
     * the call while it is null.
     */
    public ResultListener listener;
    /**
     * Time and source of the last abnormal-coordinate report that was sent, used by the two-minute
     * throttle in reportAbnormal; 0 means none has been sent yet.
     */
    public long lastAbnormalTime = 0;
    public int lastErrorType;
    /**
     * The same time and source pair, kept separately for the 30-second throttle in
     * reportRadiusAbnormal.
     */
    public long lastRadiusTime = 0;
    public int lastRadiusType;
    /**
     * Most recent failure a subclass recorded before calling reportFailure.
     */
    public LocErrorInfo lastError;
    public LocationProcessor corrector;

    public void setCorrector(LocationProcessor corrector) {
        this.corrector = corrector;
    }

    public abstract void start(Context context, LocationOption option);

    public abstract void startProvider();

    public abstract void stopProvider();

    public abstract void onPause();

    public abstract void release();

    public abstract void restart();

    public abstract DDLocation getCurrentLocation();

    public abstract boolean isRunning();

    public final DDLocation getLocation() {
        // Without a corrector the raw fix is returned; otherwise the processor gets whatever
        // getCurrentLocation returns, including null.
        return corrector == null ? getCurrentLocation() : corrector.process(getCurrentLocation());
    }

    public abstract void setListener(ResultListener listener);

    public final void reportFailure(LocErrorInfo error) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("type", error.getFrom());
            map.put("code", error.getCode());
            // The GPS flag is inverted: 0 when GPS is enabled, 1 when it is off.
            map.put("pmsGps", LocationService.getInstance().isGpsEnabled() ? 0 : 1);
            map.put("pmsApp", LocationService.getInstance().getStatusFlags());
            map.put("phoneState", LocationService.getInstance().getSignalQuality());
            String event;
            // Location mode 0 selects the sjd_ event name; any other mode selects the ckd_ one.
            if (MapSdk.getInstance().getLocationMode() == 0) {
                event = "sjd_position_fail";// 上报定位错误事件
            } else event = "ckd_position_fail";
            MapSdk.getInstance().trackEvent(event, map);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void reportGpsStatus(LocErrorInfo error) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("time", error.getGetLocationTime());
            map.put("gps", LocationService.getInstance().isGpsEnabled() ? 0 : 1);
            map.put("location", LocationService.getInstance().getStatusFlags());
            map.put("status", error.getLocationStatus());
            map.put("type", error.getFrom());
            map.put("message", error.getMessage());
            // Unlike the other reports, this event name does not depend on the location mode.
            String event = "ckd_gps_status";
            MapSdk.getInstance().trackEvent(event, map);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    public final void reportAbnormal(int from, double lat, double lng, int locType) {
        try {
            // Throttle: a report with the same source within 120000 ms of the last sent one is
            // dropped, while a different source is always sent. Math.abs also keeps a clock set
            // backwards inside the window. Example: sent at t, the same source at t+60 s is
            // dropped and at t+130 s is sent.
            if (Math.abs(System.currentTimeMillis() - lastAbnormalTime) < 2 * 60 * 1000L && from == lastErrorType) {
                return;
            }
            HashMap<String, Object> hashMap = new HashMap();
            hashMap.put("baidu_lat", lat);// 字段名仍然沿用baidu
            hashMap.put("baidu_lng", lng);
            hashMap.put("type", from);
            hashMap.put("locType", locType);
            hashMap.put("pmsApp", LocationService.getInstance().getStatusFlags());
            hashMap.put("phoneState", LocationService.getInstance().getSignalQuality());
            // Here the GPS flag is stored as a String, while reportFailure stores an int.
            hashMap.put("pmsGps", String.valueOf(LocationService.getInstance().isGpsEnabled() ? 0 : 1));
            String eventId;
            if (MapSdk.getInstance().getLocationMode() == 0) {
                eventId = "sjd_position_abnormal";
            } else {
                eventId = "ckd_position_abnormal";
            }
            MapSdk.getInstance().trackEvent(eventId, hashMap);
            // Throttle state updates only after trackEvent returns, so a report that threw is
            // tried again on the next call.
            lastAbnormalTime = System.currentTimeMillis();
            lastErrorType = from;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void reportRadiusAbnormal(int from, double lat, double lng, double radius, int locType) {
        try {
            // Same throttle as reportAbnormal, but with a 30000 ms window and its own time and
            // source fields.
            if (Math.abs(System.currentTimeMillis() - lastRadiusTime) < 30 * 1000L && from == lastRadiusType) {
                return;
            }
            HashMap<String, Object> hashMap = new HashMap();
            hashMap.put("lat", lat);
            hashMap.put("lng", lng);
            hashMap.put("type", from);
            hashMap.put("locType", locType);
            hashMap.put("radius", radius);
            hashMap.put("pmsApp", LocationService.getInstance().getStatusFlags());
            hashMap.put("phoneState", LocationService.getInstance().getSignalQuality());
            hashMap.put("pmsGps", String.valueOf(LocationService.getInstance().isGpsEnabled() ? 0 : 1));
            String eventId;
            if (MapSdk.getInstance().getLocationMode() == 0) {
                eventId = "sjd_position_radius_abnormal";
            } else {
                eventId = "ckd_position_radius_abnormal";
            }
            MapSdk.getInstance().trackEvent(eventId, hashMap);
            lastRadiusTime = System.currentTimeMillis();
            lastRadiusType = from;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
