/*
 * Keeps process-wide map SDK settings in one shared instance reached through getInstance. init or
 * initWithOption builds the coordinate converter, the DefaultPersist store, the app context and
 * the logger, and can then start LocationService. The location classes read these values back
 * through MapSdk.getInstance(), so setup only reaches them when it runs on that instance. The
 * other settings are public fields with setters, and some setters return this for chaining. Log
 * and event calls go to the supplied Logger2 and EventListener2, and they are dropped while those
 * are null.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.os.RemoteException;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.location.entity.DefaultPersist;
import com.evterix.didamap.location.entity.LocationOption;
import com.evterix.didamap.map.model.TYPE;

import app.core.listener.EventListener2;
import app.core.listener.Logger2;
import app.core.location.LocationService;
import app.core.net.HttpConfig;
import app.geo.CoordinateConverter;
import app.map.search.source.provider.MapLocationProvider;
import app.map.search.source.provider.tencent.TencentMapLocationProvider;
import common.util.DebugLog;

import java.util.Map;

public class MapSdk {

    public static final String KEY_SMOOTH_EXTRA = "SMOOTH_EXTRA";
    public static final String KEY_SCTX_EXTRA = "SCTX_EXTRA";
    /**
     * Persist key for the mock-location flag. setMockLocation and isMockLocation use it, and
     * LocationService.init reads the flag through isMockLocation.
     */
    public static final String KEY_MOCK_LOCATION = "mock_loc_key";
    public static final String KEY_CARPOOL_CHANGE_CAR = "sp_carpool_change_car";
    public static final String KEY_NAVI_STRATEGY_CACHE = "sp_navi_strategy_cache";
    public static final String KEY_GD_POI_CACHE = "sp_gd_poi_cache";
    public static final String KEY_MULTI_ORDER_ROUTE = "sp_multi_order_route_key";
    public static final String KEY_MULTI_ORDER_ROUTE_PAG = "sp_multi_order_route_pag_key";
    public Logger2 logger;
    public Context appContext;
    /**
     * Defaults to BAIDU. createProvider only builds a provider for TENCENT, so with this default
     * it returns null.
     */
    public TYPE mapType = TYPE.BAIDU;
    public CoordinateConverter coordinateConverter = null;
    public boolean debugEnabled = false;
    /**
     * Stays null until init or initWithOption runs. While it is null, setMockLocation does
     * nothing, isMockLocation returns false and LocationCacheManager skips persisting.
     */
    public DefaultPersist persist = null;
    public int locationMode = 0;
    public boolean locationEnabled = false;
    /**
     * Starts empty. setAppKey and setAppCode return this, so the two calls can be chained.
     */
    public String appKey = "";
    public String appCode = "";
    public String deviceId = "";
    public boolean routeEnabled = false;
    /**
     * Whether routes are drawn in the light style (thinner, lighter textures).
     */
    public boolean lightRouteStyle = false;

    public boolean trackingEnabled = true;

    public EventListener2 eventListener;
    /**
     * LocationService.init reads this flag when mock location is off. false selects the V2
     * provider and true selects the Tencent provider.
     */
    public boolean guidanceEnabled = true;
    public Map<String, Integer> errorCodes;
    public HttpConfig httpConfig;

    public MapSdk() {
    }

    /**
     * Returns the same holder-owned instance on every call. The public constructor can still
     * create separate instances, and the location code does not read those.
     */
    public static MapSdk getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 通用的初始化方法（通用包裹初始化）
     *
     * @throws RemoteException
     */
    public void init(Application context, Logger2 logger, boolean needLocationInit) throws RemoteException {
        // The converter and the persist store are built first. persist must exist before
        // LocationService.init below, because that call reads isMockLocation from it.
        initCoordinateConverter(context);
        persist = new DefaultPersist(context);
        // LocationCacheManager reads appContext for its permission checks, so it must be set
        // before any location is requested.
        appContext = context;
        this.logger = logger;
        if (needLocationInit) {
            // Uses the default car-pool option. initWithOption accepts a caller-supplied option
            // instead.
            LocationOption option = LocationOption.getDefaultCarPoolOption().build();
            LocationService.getInstance().init(context, option);
        }
    }

    public MapSdk setAppKey(String key) {
        appKey = key;
        return this;
    }

    public String getAppCode() {
        return appCode;
    }

    public MapSdk setAppCode(String appCode) {
        this.appCode = appCode;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getLocationMode() {
        return locationMode;
    }

    public void setRouteEnabled(boolean routeEnabled) {
        this.routeEnabled = routeEnabled;
    }

    public boolean isRouteEnabled() {
        return routeEnabled;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    public boolean isGuidanceEnabled() {
        return guidanceEnabled;
    }

    public void setGuidanceEnabled(boolean guidanceEnabled) {
        this.guidanceEnabled = guidanceEnabled;
    }

    public void setEventListener(EventListener2 listener) {
        eventListener = listener;
    }

    public Logger2 getLogger() {
        return logger;
    }

    public boolean isAvailable() {
        return true;
    }

    public MapLocationProvider createProvider(Context context) {
        // Only TENCENT yields a provider, built with a null second argument. Every other type,
        // including the BAIDU default, returns null, so callers must check the result.
        if (mapType == TYPE.TENCENT) {
            return new TencentMapLocationProvider(context, null);
        }
        return null;
    }

    public DefaultPersist getPersist() {
        return persist;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }    public void initCoordinateConverter(Application context) {
        // Replaces any earlier converter. Until this first runs, convertCoordinate cannot work
        // because the field is still null.
        coordinateConverter = new CoordinateConverter(context);
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        // Also sets the global DebugLog switch, which LocationService.stopInternal checks before
        // writing its stop log.
        DebugLog.enabled = enabled;
    }

    public void trackEvent(String event, Map<String, Object> params) {
        // Events are silently dropped when no listener has been set.
        if (eventListener != null) {
            eventListener.onEvent(event, params);
        }
    }

    public LatLng convertCoordinate(double lat, double lng, TYPE from, TYPE to) {
        return coordinateConverter.convert(lat, lng, from, to);
    }

    public void log(LogSource logSource, LogLevel level, String message) {
        // Nothing is logged without a logger. INFO and any unlisted level go to logInfo only.
        // ERROR and WARN also go to the deprecated source-tagged call, so a logger receives those
        // messages twice.
        if (logger != null) {
            switch (level) {
                case INFO: {
                    logger.logInfo(message);
                    break;
                }
                case ERROR: {
                    logger.logError(message);
                    logger.logWithSource(logSource, message);
                    break;
                }
                case WARN: {
                    logger.logWarn(message);
                    logger.logWithSource(logSource, message);
                    break;
                }
                default:
                    logger.logInfo(message);
                    break;
            }
        }
    }

    /**
     * Called once a planned route has been drawn; noted in the SCTX log.
     */
    public void onRoutePlanSuccess() {
        log(LogSource.SCTX, LogLevel.INFO, "route plan success");
    }

    public void logWithCode(int code, String message) {
        // Coded and exception logs are dropped when no logger is set.
        if (logger != null) logger.logWithCode(code, message);
    }

    public void logException(Exception e) {
        if (logger != null) logger.logException(e);
    }

    public Map<String, Integer> getErrorCodes() {
        return errorCodes;
    }

    public void setErrorCodes(Map<String, Integer> errorCodes) {
        this.errorCodes = errorCodes;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public MapSdk setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The map service key is the app key set through setAppKey.
     */
    public String getMapKey() {
        return appKey;
    }

    public boolean isLightRouteStyle() {
        return lightRouteStyle;
    }

    public TYPE getMapType() {
        return mapType;
    }

    public void setMapType(TYPE type) {
        mapType = type;
    }

    public void setLocationMode(int mode) {
        locationMode = mode;
    }

    public void initWithOption(Application context, Logger2 logger, boolean needLocationInit,
                               LocationOption option) throws RemoteException {
        // Runs the same steps in the same order as init, but passes the caller's option to
        // LocationService. The option must be non-null when needLocationInit is true, because that
        // init dereferences it.
        initCoordinateConverter(context);
        persist = new DefaultPersist(context);
        appContext = context;
        this.logger = logger;
        if (needLocationInit) {
            LocationService.getInstance().init(context, option);
        }
    }

    public HttpConfig getHttpConfig() {
        return httpConfig;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    public void setMockLocation(boolean mock) {
        // Ignored before init creates persist. LocationService reads this flag only inside its own
        // init, so a change takes effect at the next init.
        if (persist != null) persist.saveBoolean(KEY_MOCK_LOCATION, mock);

    }    public static class SingletonHolder {
        /**
         * Created once, when the JVM initialises the holder class. The JVM's class-initialisation
         * guarantee makes this creation thread-safe without explicit locking.
         */
        public static final MapSdk instance = new MapSdk();

        public static MapSdk getInstance() {
            return instance;
        }
    }

    public boolean isMockLocation() {
        // Returns false when the flag was never saved and also before init has created the persist
        // store.
        return persist != null && persist.getBoolean(KEY_MOCK_LOCATION);
    }








}
