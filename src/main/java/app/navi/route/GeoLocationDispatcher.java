/*
 * Fans out location updates from a single observer object to two kinds of registered listeners.
 * Classic Tencent location listeners receive the wrapped location, status and reason, while
 * GeoListener callbacks receive the whole geo location. One process-wide instance is created
 * eagerly through the holder class. Listeners are added without duplicates and removed by
 * equality, and reset clears only the classic listeners.
 */
package app.navi.route;

import android.content.Context;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.navix.api.location.GeoLocationObserver;

import java.util.ArrayList;

public class GeoLocationDispatcher {

    public static GeoLocationDispatcher getInstance() {
        return GeoLocationDispatcher.SingletonHolder.getInstance();
    }

    /**
     * The instance is built in the holder's static initializer. JVM class initialization therefore
     * creates it exactly once, the first time the holder is used.
     */
    public static class SingletonHolder {

        public static final GeoLocationDispatcher INSTANCE;

        static {
            INSTANCE = new GeoLocationDispatcher();
        }

        public static GeoLocationDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public Context context;

    /**
     * These are plain ArrayLists. Dispatch iterates over copies, so a callback may add or remove
     * a listener.
     */
    public final ArrayList<TencentLocationListener> tencentListeners = new ArrayList<>();

    public final ArrayList<GeoListener> geoListeners = new ArrayList<>();

    /**
     * This observer must be registered with the location source to receive updates. Each update
     * goes first to every classic listener, then to every GeoListener, in registration order.
     */
    public final GeoLocationObserver geoObserver = new GeoLocationObserver() {
        @Override
        public void onGeoLocationChanged(TencentGeoLocation location) {
            for (TencentLocationListener listener : new ArrayList<>(tencentListeners)) {
                listener.onLocationChanged(location.getLocation(), location.getStatus(), location.getReason());
            }
            for (GeoListener listener : new ArrayList<>(geoListeners)) {
                listener.onLocation(location);
            }
        }
    };

    public void prepare() {
    }

    public void reset() {
        clearTencentListeners();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void removeTencentListener(TencentLocationListener listener) {
        if (listener != null) {
            tencentListeners.remove(listener);
        }
    }

    /**
     * A null listener is ignored, and one already present is not added again, so each listener
     * receives every update only once.
     */
    public void addTencentListener(TencentLocationListener listener) {
        if (listener != null) {
            if (!tencentListeners.contains(listener)) {
                tencentListeners.add(listener);
            }
        }
    }

    public void removeGeoListener(GeoListener listener) {
        if (listener != null) {
            geoListeners.remove(listener);
        }
    }

    public void clearTencentListeners() {
        tencentListeners.clear();
    }

    public void addGeoListener(GeoListener listener) {
        if (listener != null) {
            if (!geoListeners.contains(listener)) {
                geoListeners.add(listener);
            }
        }
    }

    public interface GeoListener {
        void onLocation(TencentGeoLocation location);
    }
}
