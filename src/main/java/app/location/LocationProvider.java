package app.location;

import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.location.entity.LocationOption;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.location.LocationService;
import app.location.callback.LocationListener;
import app.location.listener.LocationUpdateListener;

/**
 * The app-facing entry to locating: hands each call to LocationService under the names the map
 * pages use.
 */
public class LocationProvider {

    public static final LocationProvider INSTANCE = new LocationProvider();

    /**
     * The LocationListener registered with the service for each update listener, so removal finds it.
     */
    public final Map<LocationUpdateListener, LocationListener> registered = new ConcurrentHashMap<>();

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return LocationService.isInitialized();
    }

    public LocationOption getConfig() {
        return LocationService.getInstance().getLocationOption();
    }

    public boolean isLocating() {
        return LocationService.getInstance().isRunning();
    }

    public boolean startLocation() {
        return LocationService.getInstance().startLocating();
    }

    public void stopLocation() {
        LocationService.getInstance().stopLocating();
    }

    public DDLocation getLastLocation() {
        return LocationService.getInstance().getLocation();
    }

    public void addLocationListener(LocationUpdateListener listener) {
        if (listener == null || registered.containsKey(listener)) {
            return;
        }
        LocationListener wrapper = listener::updateLocation;
        registered.put(listener, wrapper);
        LocationService.getInstance().addListener(wrapper);
    }

    public void removeLocationListener(LocationUpdateListener listener) {
        if (listener == null) {
            return;
        }
        LocationListener wrapper = registered.remove(listener);
        if (wrapper != null) {
            LocationService.getInstance().removeListener(wrapper);
        }
    }
}
