/*
 * Keeps one in-memory location backed by the DefaultPersist store and can seed it from the Android
 * system's last GPS fix. updateCache writes incoming fixes through only when they are at least ten
 * minutes newer by location time. getFreshLocation fills an empty cache from whichever of the
 * persisted and system fixes is newer. It returns that fix only if it is younger than the caller's
 * limit. The persist store and app context come from the MapSdk singleton, so MapSdk init must run
 * first.
 */
package app.core.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.location.entity.DefaultPersist;

import app.core.MapSdk;
import common.util.CoordinateUtils;

public class LocationCacheManager {
    /**
     * Volatile, so the double-checked fill in getFreshLocation publishes the fix safely to other
     * threads.
     */
    public volatile DDLocation cachedLocation;
    public LocationManager locationManager;

    public LocationCacheManager(LocationManager service) {
        locationManager = service;
    }

    private DDLocation readSystemLocation() {
        DDLocation gcj02DDLocation = null;
        if (locationManager == null) {
            return null;
        }
        try {
            // Requires either fine or coarse location permission and GPS reported as enabled by
            // LocationService. If any of these checks fails, the method returns null.
            if (ContextCompat.checkSelfPermission(MapSdk.getInstance().appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(MapSdk.getInstance().appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            if (!LocationService.getInstance().isGpsEnabled()) {
                return null;
            }
            // With no last GPS fix this value is null and the next line throws. The catch then
            // returns null, because the result has not been assigned yet.
            Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // convertBack takes longitude first, and its result is read in swapped order when the
            // location is built.
            double[] wgs84To = CoordinateUtils.convertBack(lastKnownLocation.getLongitude(), lastKnownLocation.getLatitude());
            gcj02DDLocation = new DDLocation(wgs84To[1], wgs84To[0]);

            gcj02DDLocation.type = 6;
            gcj02DDLocation.from = 2;
            gcj02DDLocation.timeStamp = lastKnownLocation.getTime();
            gcj02DDLocation.accuracy = lastKnownLocation.getAccuracy();
            gcj02DDLocation.speed = lastKnownLocation.getSpeed();
            gcj02DDLocation.altitude = lastKnownLocation.getAltitude();
            gcj02DDLocation.direction = lastKnownLocation.getBearing();
            gcj02DDLocation.isCache = true;
            gcj02DDLocation.locationTime = String.valueOf(lastKnownLocation.getTime());
            gcj02DDLocation.setLocationFromType(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gcj02DDLocation;
    }

    public void updateCache(@Nullable DDLocation location) {
        //10分钟调用一次
        if (cachedLocation != null && location != null && location.timeStamp - cachedLocation.timeStamp < 10 * 60 * 1000) return;
        cachedLocation = location;
        final DefaultPersist persist = MapSdk.getInstance().getPersist();
        if (persist != null && location != null) {
            persist.saveLocation(location);
        }
    }

    public DDLocation getPersistedLocation(){
        final DefaultPersist persist = MapSdk.getInstance().getPersist();
        if (persist != null) {
            return persist.getCacheLocation();
        }
        return null;
    }

    public DDLocation getFreshLocation(long valid) {
        // Double-checked: only the first caller that finds the cache empty reads disk and the
        // system fix under the lock.
        if (cachedLocation == null) {
            synchronized (this) {
                if (cachedLocation == null) {
                    DDLocation persisted = null;
                    final DefaultPersist persist = MapSdk.getInstance().getPersist();
                    if (persist != null) persisted = persist.getCacheLocation();
                    DDLocation sdCache = readSystemLocation();
                    if (persisted == null) {
                        cachedLocation = sdCache;
                    } else if (sdCache == null) {
                        cachedLocation = persisted;
                    } else if (persisted.timeStamp - sdCache.timeStamp <= 0) {
                        cachedLocation = sdCache;
                    } else {
                        cachedLocation = persisted;
                    }
                }
            }
        }
        if (cachedLocation != null) {
            long now = System.currentTimeMillis();
            // Age is measured against the wall clock. With valid 60,000 and an age of 90,000 ms
            // the method returns null, but the stale fix stays cached.
            return (now - cachedLocation.timeStamp) < valid ? cachedLocation : null;
        }
        return null;
    }
}
