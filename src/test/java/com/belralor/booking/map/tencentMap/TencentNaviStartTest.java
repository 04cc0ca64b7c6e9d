package com.belralor.booking.map.tencentMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.belralor.booking.StubApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import app.core.location.LocationService;
import com.evterix.didamap.location.entity.DDLocation;
import app.util.NavigationHelper;
import com.belralor.booking.R;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.map.gdmap.IndependentRouteSearchActivity;
import com.tencent.navix.api.model.NavDriveRoute;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.SelectNavigationAppDialog;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.navigator.NavigatorDrive;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Journey 9: on a driver's trip page the navigation chooser's built-in choice opens TencentNaviActivity, which plans from the driver through the
 * stops and guides; chosen again while guiding, it opens the route overview IndependentRouteSearchActivity instead of a second navigator. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class TencentNaviStartTest {
    /** A driver's trip page (DOrderDetailActivity, DriverPackNewFragment's host): a BaseActivity with its map helper. */
    public static class TripPage extends BaseActivity {
        @Override public boolean shouldApplyStatusBar() { return false; }
    }
    @After public void reset() { Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void builtInChoiceGuidesThroughTheStopsThenShowsTheRouteWhileGuiding() throws Exception {
        TripPage trip = Robolectric.buildActivity(TripPage.class).setup().get();
        LocationService.getInstance().onResult(2, new DDLocation(39.90, 116.38)); // the driver's fix
        PointInfo end = new PointInfo();
        end.setOriginLatLng(new LatLng(39.915, 116.404)); // the ride's end as the server gives it (BD-09)
        end.setShortAddress("东方广场");
        ArrayList<LatLng> stops = new ArrayList<>(List.of(new LatLng(39.91, 116.39, TYPE.TENCENT), end.getLatLng())); // the stops, the end last
        new NavigationHelper(trip).showSelectNavigationDialog(end, stops); // as the page's navigate button does
        shadowOf(Looper.getMainLooper()).idle();
        SelectNavigationAppDialog chooser = (SelectNavigationAppDialog) trip.getSupportFragmentManager().findFragmentByTag(SelectNavigationAppDialog.class.getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // a phone is up longer than the helper's 1 s start debounce
        chooser.getDialog().findViewById(SelectNavigationAppDialog.ID_BUILT_IN_NAV).performClick();
        Intent opened = shadowOf(trip).getNextStartedActivity();
        assertEquals(TencentNaviActivity.class.getName(), opened.getComponent().getClassName());
        TencentNaviActivity navi = Robolectric.buildActivity(TencentNaviActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NavigatorDrive navigator = NavigatorZygote.with(navi).navigator(NavigatorDrive.class);
        assertTrue(navigator.isNavigating());
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> route = navigator.getNavRouteDataInfo().getRoutes().get(0).getRoutePoints();
        assertEquals(3, route.size());
        assertPoint(39.90, 116.38, route.get(0)); // from the driver's fix
        assertPoint(39.91, 116.39, route.get(1)); // through the stop
        assertPoint(39.90865673957631, 116.39762729119315, route.get(2)); // to the end, BD-09 made GCJ-02

        // while guiding: the same choice again
        new NavigationHelper(trip).showSelectNavigationDialog(end, stops);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        ((SelectNavigationAppDialog) trip.getSupportFragmentManager().findFragmentByTag(SelectNavigationAppDialog.class.getSimpleName()))
                .getDialog().findViewById(SelectNavigationAppDialog.ID_BUILT_IN_NAV).performClick();
        Intent second = shadowOf(trip).getNextStartedActivity();
        assertEquals(IndependentRouteSearchActivity.class.getName(), second.getComponent().getClassName());
        IndependentRouteSearchActivity overview = Robolectric.buildActivity(IndependentRouteSearchActivity.class, second).setup().get();
        waitFor(() -> overview.navRoutes != null && overview.navRoutes.size() == 1);
        NavDriveRoute planned = overview.navRoutes.get(0);
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> previewed = planned.getRoutePoints();
        assertPoint(39.90, 116.38, previewed.get(0));
        assertPoint(39.91, 116.39, previewed.get(1));
        assertPoint(39.90865673957631, 116.39762729119315, previewed.get(previewed.size() - 1));
        waitFor(() -> ((TextView) overview.findViewById(R.id.tv_single_distance)).length() > 0);
        assertEquals(NumberUtils.formatOneDecimal(planned.getDistance() / 1000f) + "公里", ((TextView) overview.findViewById(R.id.tv_single_distance)).getText().toString());
    }

    private static void assertPoint(double lat, double lng, com.tencent.tencentmap.mapsdk.maps.model.LatLng point) {
        assertEquals(lat, point.latitude, 1e-5);
        assertEquals(lng, point.longitude, 1e-5);
    }
}
