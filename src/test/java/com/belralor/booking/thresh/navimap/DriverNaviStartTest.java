package com.belralor.booking.thresh.navimap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import app.core.location.LocationService;
import com.belralor.booking.thresh.navimap.action.DidaNaviMapStartNaviAction;
import com.evterix.didamap.location.entity.DDLocation;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Driver navigation: the trip page's start action plans from the driver's position through the stops to the end and starts guidance. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class DriverNaviStartTest {
    @Test
    public void startActionPlansThroughTheStopsAndGuides() {
        Activity trip = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(trip.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putString(trip.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");
        DDLocation here = new DDLocation(39.90, 116.38);
        LocationService.getInstance().onResult(2, here); // the driver's Tencent (GCJ-02) fix, as the location source hands it over
        DiDaNaviMapView view = new DiDaNaviMapView(trip);

        // as the page sends it: BD-09 points in JSON strings
        new DidaNaviMapStartNaviAction().executeWithMapView(null, view, Map.of(
                "endMapPoint", "{\"latitude\":\"39.915\",\"longitude\":\"116.404\"}",
                "wayPointList", "[{\"latitude\":\"39.915\",\"longitude\":\"116.404\",\"originLatitude\":\"39.91\",\"originLongitude\":\"116.39\",\"fromType\":2}]",
                "routeId", "ride-7"), null);
        shadowOf(Looper.getMainLooper()).idle();

        NavigatorDrive navigator = NavigatorZygote.with(trip).navigator(NavigatorDrive.class);
        assertTrue(navigator.isNavigating());
        assertEquals(navigator.getNavRouteDataInfo().getRoutes().get(0).getRouteId(), navigator.getMainRouteId());
        List<LatLng> points = navigator.getNavRouteDataInfo().getRoutes().get(0).getRoutePoints();
        assertEquals(3, points.size());
        assertPoint(39.90, 116.38, points.get(0)); // from the driver
        assertPoint(39.91, 116.39, points.get(1)); // the stop, its Tencent origin as it is
        assertPoint(39.90865673957631, 116.39762729119315, points.get(2)); // the end, BD-09 made GCJ-02 for the map
    }

    private static void assertPoint(double lat, double lng, LatLng point) {
        assertEquals(lat, point.getLatitude(), 1e-9);
        assertEquals(lng, point.getLongitude(), 1e-9);
    }
}
