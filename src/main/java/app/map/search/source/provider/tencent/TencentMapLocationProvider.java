package app.map.search.source.provider.tencent;

import android.content.Context;
import android.location.Location;

import com.evterix.didamap.location.entity.DDLocation;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;

import app.location.LocationProvider;
import app.location.listener.LocationUpdateListener;
import app.map.search.source.provider.MapLocationProvider;

/**
 * Feeds the Tencent map's my-location layer from the app's location service while the map has it
 * activated.
 */
public class TencentMapLocationProvider extends MapLocationProvider {

    public LocationSource.OnLocationChangedListener changedListener;

    public final LocationUpdateListener updateListener = new LocationUpdateListener() {
        @Override
        public void updateLocation(DDLocation location) {
            deliver(location);
        }
    };

    public TencentMapLocationProvider(Context context, LocationSource.OnLocationChangedListener listener) {
        super(context);
        this.changedListener = listener;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        changedListener = listener;
        LocationProvider.getInstance().addLocationListener(updateListener);
        deliver(LocationProvider.getInstance().getLastLocation());
    }

    @Override
    public void deactivate() {
        LocationProvider.getInstance().removeLocationListener(updateListener);
        changedListener = null;
    }

    public void deliver(DDLocation location) {
        LocationSource.OnLocationChangedListener listener = changedListener;
        if (listener == null || location == null) {
            return;
        }
        Location fix = new Location("tencent");
        fix.setLatitude(location.lat);
        fix.setLongitude(location.lng);
        fix.setAccuracy(location.accuracy);
        fix.setSpeed(location.speed);
        fix.setBearing((float) location.direction);
        fix.setAltitude(location.altitude);
        fix.setTime(location.timeStamp);
        listener.onLocationChanged(fix);
    }
}
