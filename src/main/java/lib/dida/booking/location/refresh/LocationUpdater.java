package lib.dida.booking.location.refresh;

import app.location.LocationProvider;

/**
 * Asks the location provider for a fresh fix (the home page calls it when it comes back to the
 * front).
 */
public class LocationUpdater {

    private static final LocationUpdater INSTANCE = new LocationUpdater();

    public static LocationUpdater getInstance() {
        return INSTANCE;
    }

    public void update() {
        if (LocationProvider.isInitialized()) {
            LocationProvider.getInstance().startLocation();
        }
    }
}
