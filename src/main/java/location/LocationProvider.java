package location;

import com.evterix.didamap.location.entity.DDLocation;

import app.core.location.LocationService;
import app.net.upload.ForegroundMonitor;

/**
 * The app's one location source as the map and shared-trip code sees it: the last fix, fixes
 * handed in by other sources (the navigator), and whether the app is in the background.
 */
public class LocationProvider {

    private static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider getInstance() {
        return INSTANCE;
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
}
