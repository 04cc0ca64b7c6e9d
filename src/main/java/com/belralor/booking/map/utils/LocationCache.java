package com.belralor.booking.map.utils;

import app.core.location.LocationService;

/**
 * The in-memory location cache of the location service, dropped when location is torn down.
 */
public class LocationCache {

    public static void clear() {
        LocationService service = LocationService.getInstance();
        service.lastLocation = null;
        if (service.cacheManager != null) {
            service.cacheManager.cachedLocation = null;
        }
    }
}
