package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.belralor.booking.R;
import com.belralor.booking.driver.fragment.DriverCollectionOrderFragment;
import com.belralor.booking.stubserver.StubServer;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journey 7-8 (find passengers, take several): the radar page's "collected orders" (script event colletOrderList) opens the collection page; it lists the rides waiting, and the driver picks one and bids: that ride is taken, the other still waits. */
@RunWith(RobolectricTestRunner.class)
public class DriverCollectionPageTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pickedRideIsTakenFromTheCollectionPage() throws Exception {
        String url = startApp(server, "{cid:d-43,currentrole:2}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String id = call(url, "POST", "carpool/support/driver/route", "user_cid=d-43&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office")
                .get("route_id").getAsString();
        String first = placeRide("p-1"), second = placeRide("p-2");
        ThreshDRadarActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Long.parseLong(id), 3, 0, null);
        ThreshDRadarActivity radar = Robolectric.buildActivity(ThreshDRadarActivity.class, nextStarted()).setup().get();
        EngineRegistry.getInstance().getEngine(radar.getContextId()).invokeNativeModule("base", "sendEvent", // the radar script's action
                Map.of("key", "colletOrderList", "data", Map.of("temporary_route_id", id, "usual_route_id", "0", "from_page", "1")), null);
        Intent opened = nextStarted();
        assertEquals(DriverCollectionOrderActivity.class.getName(), opened.getComponent().getClassName());
        DriverCollectionOrderActivity page = Robolectric.buildActivity(DriverCollectionOrderActivity.class, opened).setup().visible().get();
        waitFor(() -> page.orderFragment != null && page.orderFragment.pagerAdapter != null);
        DriverCollectionOrderFragment list = page.orderFragment;
        assertEquals(2, list.pagerAdapter.getCount());

        page.findViewById(R.id.ll_map_check).performClick(); // the first card's pick
        waitFor(() -> list.selectedRideIds.size() == 1); // the backend took the pick
        ViewGroup bar = (ViewGroup) list.requireView(); // the bottom bar's bid button (each card has one of that id too)
        View bid = null;
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i).getId() == R.id.btConfirm) bid = bar.getChildAt(i);
        long t = SystemClock.uptimeMillis(); // a tap gesture, as the button takes it
        bid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> DriverCollectionOrderFragment.getViewModel(list).getBidOrdersLiveData().getValue() != null);
        assertEquals(0, call(url, "GET", "carpool/book/ride/status?ride_id=" + first, null).get("valid_status").getAsInt());
        assertEquals(1, call(url, "GET", "carpool/book/ride/status?ride_id=" + second, null).get("valid_status").getAsInt());
    }
}
