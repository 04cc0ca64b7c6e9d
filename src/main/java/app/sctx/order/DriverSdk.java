package app.sctx.order;

import android.app.Activity;
import android.graphics.Rect;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.driver.dida.InfoReporter;
import com.evterix.didamap.sctx.driver.dida.TencentSctxManager;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;

import app.core.MapSdk;
import app.ride.order.OrderManager;
import app.ride.order.RideMapManager;
import app.ride.order.SctxManager;
import app.sctx.eta.EtaListener;
import app.view.LocationProvider;
import app.view.NaviListener;
import sctx.SCOrderMapManager;
import app.view.ActionCallback;
import sctx.NavigationOptions;

/**
 * Entry point of the driver side of the shared trip (SCTX). It keeps the listener that gets the
 * driver's ETA reports and route notices, and the business type of the current session.
 */
public class DriverSdk {

    private static volatile DriverSdk instance;

    public EtaListener etaListener;
    public int businessType;
    public int mode;
    public boolean active;
    public NavigationOptions options;
    public MapConfig config;
    public ActionCallback callback;
    public InfoReporter infoReporter;
    public TencentSctxManager sctxManager;
    public SCOrderManager orderManager;
    public Session session;
    public DriverPositionListener driverPositionListener;
    public LocationProvider locationProvider;

    /**
     * Gets the driver's position whenever the navigator moves the car.
     */
    public interface DriverPositionListener {
        void onDriverPositionChanged(LatLng latLng);
    }

    /**
     * The order whose route the navigator shows: starting an order draws its route, clearing
     * removes it.
     */
    public class Session {
        public String orderId;

        public void startOrder(String orderId) {
            this.orderId = orderId;
            if (orderManager != null) {
                orderManager.calculateAndDrawRoute();
            }
        }

        public void clear() {
            orderId = null;
            if (orderManager != null) {
                orderManager.clearRoute();
            }
        }
    }

    public static DriverSdk getInstance() {
        if (instance == null) {
            synchronized (DriverSdk.class) {
                if (instance == null) {
                    instance = new DriverSdk();
                }
            }
        }
        return instance;
    }

    /**
     * The listener gets the ETA reports and route notices of every later order; a previous one is
     * replaced.
     */
    public void setEtaListener(EtaListener listener) {
        this.etaListener = listener;
    }

    /**
     * 0 for taxi, otherwise carpool.
     */
    public int getBusinessType() {
        return businessType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isActive() {
        return active;
    }

    public void setOptions(NavigationOptions options) {
        this.options = options;
    }

    /**
     * The options set before init; null until then.
     */
    public NavigationOptions getNavConfig() {
        return options;
    }

    /**
     * Car number, route strategy and traffic restriction go into the navigation options.
     */
    public NavigationOptions getRouteController() {
        return options;
    }

    public NavigationOptions getDeviceInfo() {
        return options;
    }

    public MapConfig getConfig() {
        return config;
    }

    /**
     * Builds the reporter, the Tencent engine and the order manager in that order (each reads the
     * ones before it) and marks the navigator active. Engine events go to the callback.
     */
    public void init(Activity activity, ActionCallback callback, MapConfig config, boolean isDebug) {
        this.callback = callback;
        this.config = config;
        if (options == null) {
            options = new NavigationOptions();
        }
        infoReporter = new InfoReporter();
        sctxManager = new TencentSctxManager(activity, config);
        orderManager = new SCOrderManager(this);
        orderManager.setListener(etaListener);
        session = new Session();
        active = true;
    }

    public Session getSession() {
        return session;
    }

    public SCOrderManager getOrderManager() {
        return orderManager;
    }

    public TencentSctxManager getSctxManager() {
        return sctxManager;
    }

    public TencentSctxManager getTencentSctxManager() {
        return sctxManager;
    }

    /**
     * The map overlay of the current ride (traffic layer, zoom); null until one is created.
     */
    public RideMapManager getMapController() {
        return SctxManager.getInstance().getOverlay();
    }

    /**
     * The ride state of the navigator (current ride info, way points).
     */
    public OrderManager getRideManager() {
        return SctxManager.getInstance().getRideState();
    }

    /**
     * The listener gets the engine's route notices (navigation data and errors) of the order;
     * a previous one is replaced.
     */
    public void addRouteListener(NaviListener listener) {
        if (sctxManager != null) {
            sctxManager.setOrderCallback(listener);
        }
    }

    /**
     * Removes the listener only when it is the one currently set.
     */
    public void removeRouteListener(NaviListener listener) {
        if (sctxManager != null && sctxManager.orderCallback == listener) {
            sctxManager.setOrderCallback(null);
        }
    }

    /**
     * The engine that draws the order on the map; null before init.
     */
    public TencentSctxManager getSctxMapController() {
        return sctxManager;
    }

    /**
     * Where the driver's position is read from; null clears it.
     */
    public void setLocationProvider(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    /**
     * A map manager that shows the ride's route on the given map view through the engine. Nothing
     * is drawn until show is called.
     */
    public SCOrderMapManager createMapManager(SimpleRideInfo rideInfo, Activity activity, Rect padding,
                                              DiDaMapView mapView) {
        return new SCOrderMapManager(sctxManager, rideInfo, activity, padding, mapView);
    }

    public InfoReporter getInfoReporter() {
        return infoReporter;
    }

    public DriverPositionListener getDriverPositionListener() {
        return driverPositionListener;
    }

    public void notifyEvent(int type) {
        if (callback != null) {
            callback.onAction(type, "", "");
        }
    }

    /**
     * Pauses the engine's tracking; the order and its session stay.
     */
    public void stopTracking() {
        if (sctxManager != null) {
            sctxManager.pause();
        }
    }

    /**
     * Ends navigation: the engine is destroyed and the navigator is no longer active, so the next
     * init builds everything again.
     */
    public void stop() {
        if (sctxManager != null) {
            sctxManager.destroy();
        }
        session = null;
        active = false;
    }

    public void log(LogLevel level, String message) {
        MapSdk.getInstance().log(LogSource.SCTX, level, message);
    }
}
