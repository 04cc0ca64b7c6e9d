package location;

import com.evterix.didamap.location.entity.DDLocation;

import app.core.location.LocationService;
import app.location.callback.LocationListener;
import app.location.listener.LocationUpdateListener;
import app.net.upload.ForegroundMonitor;
import app.util2.PermissionHelper;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's one location source as the map and shared-trip code sees it: the last fix, fixes
 * handed in by other sources (the navigator), and whether the app is in the background.
 */
public class LocationProvider {

    private static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    private final Map<LocationUpdateListener, LocationListener> listeners = new ConcurrentHashMap<>();

    /**
     * The listener gets every new fix LocationService hands out, until removeListener.
     */
    public void addListener(LocationUpdateListener listener) {
        if (listener == null || listeners.containsKey(listener)) {
            return;
        }
        LocationListener bridge = listener::updateLocation;
        listeners.put(listener, bridge);
        LocationService.getInstance().addListener(bridge);
    }

    public void removeListener(LocationUpdateListener listener) {
        if (listener == null) {
            return;
        }
        LocationListener bridge = listeners.remove(listener);
        if (bridge != null) {
            LocationService.getInstance().removeListener(bridge);
        }
    }

    /**
     * The latest fix: memory first, then a cached fix that is still valid; null when there is
     * none.
     */
    public DDLocation getLastLocation() {
        return LocationService.getInstance().getLocation();
    }

    /**
     * A fix from another source (from: its source type) becomes the latest one and reaches every
     * location listener.
     */
    public void updateLocation(int from, DDLocation location) {
        LocationService.getInstance().onResult(from, location);
    }

    public boolean isBackground() {
        return ForegroundMonitor.getInstance().isBackground();
    }

    public boolean isInBackground() {
        return isBackground();
    }

    public boolean isGpsOpen() {
        return PermissionHelper.isGpsOpen(DiDaApplicationContext.context);
    }

    /**
     * 1 when the app holds the location permission, else 0.
     */
    public int getPermissionState() {
        return PermissionHelper.hasLocationPermission(DiDaApplicationContext.context) ? 1 : 0;
    }
}
