package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.NewOrderFragment;
import com.belralor.booking.taxi.fragment.TaxiPassengerSCTXFragment;
import com.belralor.booking.util.TaxiOrderLauncher;
import com.evterix.didamap.sctx.entity.GetTencentRouteEntity;
import com.evterix.didamap.sctx.passenger.v1.DidaTXSyncHelper;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

/** Taxi ride: a placed order waits on the screen's map with its pick-up named; on the road the order screen's map follows the ride on the same-screen view (TaxiPassengerSCTXFragment) with the route the stand-in gives, until the ride is over. */
@RunWith(RobolectricTestRunner.class)
public class TaxiSameScreenMapTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aboardRideIsFollowedOnTheSameScreenMapUntilItArrives() throws Exception {
        String url = startApp(server, "{cid:p6}");
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p6&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95"
                + "&end_short_addr=B&single_price=30&plan_start_time=20261216080000").toString().replaceAll("(?s).*\"taxi_ride_id\":\"(\\d+)\".*", "$1");
        for (int i = 0; i < 3; i++) call(url, "GET", "taxi/base/ride?user_cid=p6&taxi_ride_id=" + id, null); // placed as TaxiSubmitRideCase places it, then read: placed, replied, driver arrived
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id)); // the screen's own poll: aboard (4)
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().visible().get();
        TaxiPassengerSCTXFragment[] sctx = {null};
        waitFor(() -> screen.mapFragment != null && (sctx[0] = (TaxiPassengerSCTXFragment) screen.mapFragment.getChildFragmentManager().findFragmentByTag(screen.mapFragment.sctxTag)) != null
                && sctx[0].mapHelper instanceof DidaTXSyncHelper && ((DidaTXSyncHelper) sctx[0].mapHelper).routeEntity != null);
        assertNotNull(requests.toString(), sctx[0]);
        assertTrue(sctx[0].isSctxRide() && sctx[0].rideStage == 4); // a booked (not real-time) ride: the kept-alive link, at the aboard stage
        DidaTXSyncHelper helper = (DidaTXSyncHelper) sctx[0].mapHelper;
        GetTencentRouteEntity route = helper.routeEntity; // asked of the stand-in for this ride and its driver
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("[stub-server] GET /im/sctx/v2/obtain/path") && r.contains(id)
                && r.contains("driver_cid=taxi-driver-1") && r.endsWith("code 0")));
        assertEquals(39.90, route.getLat(), 1e-6);
        assertEquals(2, route.getPath_info().getRoutePoints().size());
        assertEquals(116.45, route.getPath_info().getRoutePoints().get(1).lng, 1e-6);
        screen.refreshRideDetail(); // the next poll: the taxi is at the destination (5), the same-screen view lets go
        waitFor(() -> helper.released);
        assertTrue(helper.released);
    }

    @Test
    public void placedOrderWaitsOnTheMapWithItsPickUpNamed() throws Exception {
        String url = startApp(server, "{cid:p6}");
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p6&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95"
                + "&end_short_addr=B&single_price=30&plan_start_time=20261216080000").toString().replaceAll("(?s).*\"taxi_ride_id\":\"(\\d+)\".*", "$1");
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id)); // the screen's own poll: placed (1)
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f)); // animations off, as a phone's animator scale 0 (the wait animation repeats 65535 times: hours of the test's frame clock)
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().visible().get();
        NewOrderFragment[] waiting = {null};
        waitFor(() -> screen.mapFragment != null && (waiting[0] = (NewOrderFragment) screen.mapFragment.getChildFragmentManager()
                .findFragmentByTag(screen.mapFragment.newOrderTag)) != null && waiting[0].getView() != null);
        assertNotNull(requests.toString(), waiting[0]);
        assertTrue(shows(waiting[0].getView(), "A"));
    }
}