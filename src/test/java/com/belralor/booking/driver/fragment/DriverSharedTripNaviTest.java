package com.belralor.booking.driver.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import androidx.test.platform.app.InstrumentationRegistry;
import app.core.location.LocationService;
import app.util2.PassengerOrderNavigator;
import com.belralor.booking.dialog.SelectNavigationAppDialog;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.widget.PassengerInfoInBottomCard;
import com.belralor.booking.entity.MarkerData;
import com.belralor.booking.map.tencentMap.TencentNaviActivity;
import com.belralor.booking.shadows.ShadowMapView;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.didamap.location.entity.DDLocation;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Journey 9, a shared trip (two rides the driver took as a pack): on the driver's order page a stop tapped on the map, then "check route"
 *  and the chooser's built-in navigation, hands the navigator the stops on the way to it, the tapped one last (where it ends). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class DriverSharedTripNaviTest {
    private final StubServer server = new StubServer();
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** Rides a (p-31) and b (p-32), taken as a pack: the page's stops are a's and b's pick-ups, then their drop-offs (mapPoints 0-3). */
    private String navigateTo(int order, int statusOfA, boolean pageOfA) throws Exception {
        String url = startApp(server, "{cid:d-31,currentrole:2}");
        String a = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-31&start_longitude=116.40&start_latitude=39.90&end_longitude=116.50"
                + "&end_latitude=39.99&plan_start_time=202612160800&start_address=S&end_address=E").getAsJsonObject("ride").get("id").getAsString();
        String b = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-32&start_longitude=116.42&start_latitude=39.92&end_longitude=116.48"
                + "&end_latitude=39.97&plan_start_time=202612160800&start_address=S&end_address=E").getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/packRide/bid", "user_cid=d-31&ride_id=" + a + "&other_ride_id=" + b);
        if (statusOfA > 20) call(url, "PUT", "carpooldriver/ride/status", "user_cid=d-31&ride_id=" + a + "&status=" + statusOfA);
        LocationService.getInstance().onResult(2, new DDLocation(39.85, 116.35)); // the driver's fix
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone's screen, touched: no view holds focus
        PassengerOrderNavigator.startDriverOrderDetail(Robolectric.buildActivity(Activity.class).setup().get(), pageOfA ? a : b, false, "push");
        DOrderDetailActivity page = Robolectric.buildActivity(DOrderDetailActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> page.multiMapFragment != null && page.multiMapFragment.markerDataMap.size() >= 3 && page.fragment instanceof DOrderOnRideFragment);
        DMultiMapFragment map = page.multiMapFragment;
        MarkerData stop = map.markerDataMap.values().stream().filter(m -> m.order == order).findFirst().get();
        map.avatarCache.put(stop.rideId, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)); // the passenger's avatar, as a first tap's load keeps it (none on the stand-in)
        ShadowMapView.tapMarker(stop.markerId);
        PassengerInfoInBottomCard card = ((DOrderOnRideFragment) page.fragment).passengerInfoCard;
        waitFor(() -> card.mapClickEntity != null);
        card.mLLMapCheck.performClick(); // "check route"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // longer than the helper's 1 s start debounce
        shown(page, SelectNavigationAppDialog.class).getDialog().findViewById(SelectNavigationAppDialog.ID_BUILT_IN_NAV).performClick();
        Intent navi = shadowOf(page).getNextStartedActivity();
        assertEquals(TencentNaviActivity.class.getName(), navi.getComponent().getClassName());
        return String.valueOf(navi.getParcelableArrayListExtra("wayPoints")); // planRoute goes through all but the last, where it ends
    }

    @Test
    public void tappedDropOffNavigatesThroughTheStopsBeforeIt() throws Exception {
        assertEquals("[39.92,116.42, 39.99,116.5]", navigateTo(2, 20, true)); // a's drop-off: through b's pick-up
    }

    @Test
    public void atTheFirstPickUpTheLastDropOffNavigatesThroughTheOthers() throws Exception { // b's page; the map draws a's to b's pick-up only
        assertEquals("[39.92,116.42, 39.99,116.5, 39.97,116.48]", navigateTo(3, 50, false)); // b's drop-off: through b's pick-up and a's drop-off
    }
}
