package com.belralor.booking.driver.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.driver.activity.DriverCollectionOrderActivity;
import com.belralor.booking.shadows.ShadowMapView;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.driver.OrderMapMarkerEntity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The collection page's map: a tap on a ride's start marker turns the page's cards to that ride. */
@RunWith(RobolectricTestRunner.class)
public class OrderMapFragmentTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void tappingARidesStartMarkerShowsItsCard() throws Exception {
        String url = startApp(server, "{cid:d-44,currentrole:2}");
        String id = call(url, "POST", "carpool/support/driver/route", "user_cid=d-44&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office")
                .get("route_id").getAsString();
        placeRide("p-1");
        placeRide("p-2");
        DriverCollectionOrderActivity.start(Robolectric.buildActivity(FragmentActivity.class).setup().get(), 0, Long.parseLong(id), "1");
        DriverCollectionOrderActivity page = Robolectric.buildActivity(DriverCollectionOrderActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> page.orderFragment != null && page.orderFragment.pagerAdapter != null
                && page.mapFragment.rideMarkers.stream().anyMatch(m -> m.index == 1 && m.startMarker != null));
        OrderMapMarkerEntity second = page.mapFragment.rideMarkers.stream().filter(m -> m.index == 1).findFirst().get();
        assertEquals(0, page.orderFragment.viewPager.getCurrentItem());
        ShadowMapView.tapMarker(second.startMarker.getId());
        assertEquals(second.id, page.orderFragment.rideList.get(page.orderFragment.viewPager.getCurrentItem()).getId());
    }
}
