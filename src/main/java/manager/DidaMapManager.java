package manager;

import android.content.Context;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.location.entity.DefaultPersist;
import com.evterix.didamap.map.model.TYPE;

import app.core.MapSdk;

import java.util.Map;

/**
 * The map SDK's entry point as the map and navigation code calls it. All state lives in
 * MapSdk; this forwards to it.
 */
public class DidaMapManager {

    private static final DidaMapManager INSTANCE = new DidaMapManager();

    /**
     * The application context MapSdk was initialised with; null before init.
     */
    public Context context;

    public static DidaMapManager getInstance() {
        INSTANCE.context = MapSdk.getInstance().appContext;
        return INSTANCE;
    }

    public void log(LogSource source, LogLevel level, String message) {
        MapSdk.getInstance().log(source, level, message);
    }

    @SuppressWarnings("unchecked")
    public void trackEvent(String event, Map<String, ?> params) {
        MapSdk.getInstance().trackEvent(event, (Map<String, Object>) params);
    }

    public void reportEvent(String event, Map<String, ?> params) {
        trackEvent(event, params);
    }

    public void logEvent(String event, Map<String, ?> params) {
        trackEvent(event, params);
    }

    public TYPE getMapType() {
        return MapSdk.getInstance().getMapType();
    }

    public void setMapType(TYPE type) {
        MapSdk.getInstance().setMapType(type);
    }

    public TYPE getConfigMapType() {
        return getMapType();
    }

    public boolean isTencentMap() {
        TYPE type = getMapType();
        return type == TYPE.TENCENT || type == TYPE.TENCENT_TEXTURE;
    }

    public LatLng convertCoordinate(double lat, double lng, TYPE from, TYPE to) {
        return MapSdk.getInstance().convertCoordinate(lat, lng, from, to);
    }

    public LatLng convertLatLng(double lat, double lng, TYPE from, TYPE to) {
        return convertCoordinate(lat, lng, from, to);
    }

    public LatLng convert(double lat, double lng, TYPE from, TYPE to) {
        return convertCoordinate(lat, lng, from, to);
    }

    /**
     * Mock location mode, which also drives navigation along the route as a simulation.
     */
    public boolean isMockLocationEnabled() {
        return MapSdk.getInstance().isMockLocation();
    }

    public void setMockLocationEnabled(boolean enabled) {
        MapSdk.getInstance().setMockLocation(enabled);
    }

    public boolean isSimulateNavEnabled() {
        return isMockLocationEnabled();
    }

    public boolean isSimulatedNavigation() {
        return isMockLocationEnabled();
    }

    /**
     * Simulated navigation runs at the caller's default speed.
     */
    public int getSimulateSpeed(int defaultSpeed) {
        return defaultSpeed;
    }

    public boolean isNavLocationReportEnabled() {
        return MapSdk.getInstance().isGuidanceEnabled();
    }

    public DefaultPersist getPersist() {
        return MapSdk.getInstance().getPersist();
    }

    public DefaultPersist getStorage() {
        return getPersist();
    }

    public boolean isDebugMode() {
        return MapSdk.getInstance().isDebugEnabled();
    }

    /**
     * The Tencent map key MapSdk was set up with.
     */
    public String getTencentConfigKey() {
        return MapSdk.getInstance().getAppKey();
    }

    public String getTencentKey() {
        return getTencentConfigKey();
    }
}
