package app.location;

import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.location.entity.LocationOption;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.location.LocationService;
import android.content.Context;

import app.location.callback.LocationListener;
import app.location.listener.ToggleListener;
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

    public void init(Context context, LocationOption option) {
        LocationService.getInstance().init(context, option);
    }

    /**
     * The listener decides whether locating keeps running when the app goes to the background.
     */
    public void setToggleListener(ToggleListener listener) {
        LocationService.getInstance().setInterceptor(listener == null ? null : listener::onToggle);
    }

    /**
     * The last known location, read from storage on first use; the context is not needed.
     */
    public DDLocation getCachedLocation(Context context) {
        return LocationService.getInstance().getCachedLocation();
    }

    public void stopLocationMonitor() {
        if (LocationService.getInstance().watchdog != null) {
            LocationService.getInstance().watchdog.stopMonitor();
        }
    }

    /**
     * Stops locating; the sources and listeners stay, so a later request starts locating again.
     */
    public void destroy() {
        LocationService.getInstance().stopLocating();
    }

    public DDLocation getLocation() {
        return LocationService.getInstance().getLocation();
    }

    /**
     * Delivers the next location to the listener once, starting locating if needed.
     */
    public void requestLocation(LocationUpdateListener listener) {
        if (listener == null) {
            return;
        }
        LocationListener[] once = new LocationListener[1];
        once[0] = location -> {
            LocationService.getInstance().removeListener(once[0]);
            listener.updateLocation(location);
        };
        LocationService.getInstance().addListener(once[0]);
        if (!LocationService.getInstance().isRunning()) {
            LocationService.getInstance().startLocating();
        }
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
