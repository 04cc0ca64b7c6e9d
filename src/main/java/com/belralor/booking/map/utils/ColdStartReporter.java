/*
 * Sends a single location report once a user cid is known and a fresh, valid location arrives.
 * requestLocationForReport registers a listener with LocationManager. Each update goes through
 * tryReport, which checks the cid and the coordinates, posts the cid, converted lat/lng, send time
 * and location time, and then sets the static reported flag. Once tryReport returns true the
 * listener unregisters itself, and the reported and requesting flags make later calls return at
 * once.
 */
package com.belralor.booking.map.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import app.location.listener.LocationUpdateListener;

import java.util.HashMap;
import java.util.Map;

public final class ColdStartReporter {
    
    /**
     * Set by tryReport after its post; from then on tryReport returns true without posting again.
     */
    public static boolean reported;
    public static boolean requesting;

    public ColdStartReporter() {
    }

    public static boolean canReport(DDLocation loc) {
        return tryReport(loc);
    }

    public static boolean isCoordinateValid(@Nullable DDLocation loc) {
        if (loc == null) return false;
        // Either coordinate exactly 0 counts as no fix, so a point at 0 latitude is rejected too.
        if (loc.lat == 0 || loc.lng == 0) return false;
        if (Double.isNaN(loc.lat) || Double.isNaN(loc.lng)) return false;
        return true;
    }

    public static void requestLocationForReport() {
        // requesting is set before the request, so a second call while waiting registers no second
        // listener.
        if (reported || requesting) return;
        requesting = true;
        LocationManager.getInstance().requestLocation(new LocationUpdateListener() {
            @Override
            public void updateLocation(@Nullable DDLocation loc) {
                if (ColdStartReporter.canReport(loc)) {
                    // The listener is removed only on true, so it keeps listening through cached
                    // or invalid fixes until one is reported.
                    LocationManager.getInstance().removeLocationCallback(this);
                }
            }
        });
    }

    /**
     * Prefers the location's own time string, then its timeStamp when positive, then the current
     * millis; e.g. an empty locationTime with timeStamp 0 gives System.currentTimeMillis().
     */
    public static String getLocationTime(DDLocation loc) {
        if (!TextUtils.isEmpty(loc.locationTime)) {
            return loc.locationTime;
        }
        if (loc.timeStamp > 0) {
            return String.valueOf(loc.timeStamp);
        }
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean tryReport(@Nullable DDLocation loc) {
        if (reported) return true;
        if (TextUtils.isEmpty(UserManager.getCid())) return false;
        // Validity is checked on loc.lat and loc.lng, but the posted values come from getBDLatLng.
        if (!isCoordinateValid(loc)) return false;
        // A cached fix returns false, so the listener keeps waiting for a new one.
        if (loc.isCache) return false;
        LatLng latLng = loc.getBDLatLng();
        if (latLng == null) return false;
        Map<String, String> params = new HashMap<>();
        params.put("cid", UserManager.getCid());
        params.put("lng", String.valueOf(latLng.lng));
        params.put("lat", String.valueOf(latLng.lat));
        params.put("sendTime", String.valueOf(System.currentTimeMillis()));
        params.put("locTime", getLocationTime(loc));
        ChannelHelper.getInstance().postAsync("ai/order_rescue/report/startcold_im_loc", params, null);
        // Set as soon as postAsync has been called, without waiting on any response, so later
        // calls return true at once.
        reported = true;
        return true;
    }
}
