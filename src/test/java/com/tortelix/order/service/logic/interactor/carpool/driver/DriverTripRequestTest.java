package com.tortelix.order.service.logic.interactor.carpool.driver;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belralor.booking.driverstation.activity.BaseStationOrderDetailActivity;
import com.belralor.booking.driverstation.activity.DStationOrderDetailActivity;
import com.belralor.booking.driverstation.viewmodel.DStationOrderBaseViewModel;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.common.GetRouteInfoCase;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRouteInfoParam;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/** Journeys 7-9: the requests the driver's publish, bid and station-status cases send to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriverTripRequestTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception { // the README's stand-in setup; the Application starts the order engine
        server = new StubServer().setLog(requests::add);
        startApp(server, null);
    }

    @After
    public void tearDown() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null); // each test's app chains its crash handlers anew in this JVM
    }

    /** The first request that the stand-in logged starting with the line (the start's own requests come first). */
    private String sent(String line) throws InterruptedException {
        waitFor(() -> requests.stream().anyMatch(request -> request.startsWith("[stub-server] " + line)));
        return requests.stream().filter(request -> request.startsWith("[stub-server] " + line)).findFirst().orElse(String.valueOf(requests));
    }

    private static DefaultCallBack ignore() {
        return new DefaultCallBack() {
            public void success(com.tortelix.order.service.data.api.response.BaseEntity d) { }
            public void failure() { }
        };
    }

    private void assertSent(String line, String... parts) throws InterruptedException {
        String request = sent(line);
        for (String part : parts) {
            assertTrue(request, request.contains(part));
        }
    }

    /** The data the case hands to its callback (null on failure), waited for. */
    private <T extends com.tortelix.order.service.data.api.response.BaseEntity> T answer(java.util.function.Consumer<DefaultCallBack<T>> call) throws InterruptedException {
        List<T> got = new CopyOnWriteArrayList<>();
        List<Boolean> done = new CopyOnWriteArrayList<>();
        call.accept(new DefaultCallBack<T>() {
            public void success(T data) { if (data != null) got.add(data); done.add(true); }
            public void failure() { done.add(false); }
        });
        waitFor(() -> !done.isEmpty());
        return got.isEmpty() ? null : got.get(0);
    }

    @Test
    public void publishRouteSendsTheTrip() throws Exception {
        PublishRouteResp published = answer(back -> new PublishRouteCase().execute(new PublishRouteParams("cid1", 1, "2026-12-16 08:00", 3, 0,
                "116.40", "39.90", "A", "A st", 1, "a", "121.47", "31.23", "B", "B st", 2, "b", 0, null,
                null, null, null, null, null, null, null, null, 0, 0, ""), back));
        assertSent("POST /carpool/support/driver/route {", "user_cid=cid1", "plan_start_time=2026-12-16 08:00",
                "seats_count=3", "start_longitude=116.40", "end_baidu_city_id=2");
        // the route detail reads the published trip back
        CarpoolRouteInfoResp read = answer(back -> new GetRouteInfoCase().execute(
                new GetRouteInfoParam("cid1", null, null, String.valueOf(published.route_id), null), back));
        assertEquals(published.route_id, read.info.route_info.getId());
        assertEquals("2026-12-16 08:00", read.info.route_info.getPlan_start_time());
        assertEquals(3, read.info.route_info.getSeats_count());
        assertEquals("cid1", read.info.driver_user_info.cid);
    }

    @Test
    public void acceptingAnOrderSendsTheBid() throws Exception {
        new DriverNewBidCase().execute(new DriverBidParams("cid1", "ride9", 0, "radar", null, "2026-12-16 08:00", 0L, 5L,
                0, 0, "", 0, false, null, null, null, null, "", 0, false), ignore());
        assertSent("PUT /carpooldriver/ride/bid {", "user_cid=cid1", "ride_id=ride9", "from_type=radar");
    }

    /** The status of the first ride the screen shows, once it is the one expected. */
    private int rideStatusShown(DStationOrderDetailActivity screen, int expected) throws InterruptedException {
        waitFor(() -> screen.detailModel != null && screen.detailModel.getCurrentRideStatus() == expected);
        assertTrue(String.valueOf(requests), screen.detailModel != null);
        return screen.detailModel.getPassengerRides().get(0).getStatus();
    }

    @Test
    public void stationRideAdvancesToTheNextStatus() throws Exception {
        new DStationOrderBaseViewModel().changeOrderStatus("sr1", "route1", BaseStationOrderDetailActivity.nextStatus(10));
        assertSent("POST /carpool/station/driver/status {", "station_ride_id=sr1", "status=20", "role=2");
        // The station order screen loads the stored status, advances the ride and shows the reloaded detail
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DStationOrderDetailActivity.class)
                .putExtra(DStationOrderDetailActivity.EXTRA_ROUTE_ID, "route1");
        DStationOrderDetailActivity screen = Robolectric.buildActivity(DStationOrderDetailActivity.class, intent).setup().get();
        assertEquals(20, rideStatusShown(screen, 20));
        screen.completeRide(screen.detailModel.getPassengerRides().get(0));
        assertEquals(30, rideStatusShown(screen, 30));
        assertEquals("sr1,", screen.detailModel.getCurrentStationRideIds());
    }

    @Test
    public void completingTwiceOnTheScreenAdvancesTheRideTwice() throws Exception {
        new DStationOrderBaseViewModel().changeOrderStatus("sr1", "route1", 20);
        assertSent("POST /carpool/station/driver/status {", "station_ride_id=sr1", "status=20");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DStationOrderDetailActivity.class)
                .putExtra(DStationOrderDetailActivity.EXTRA_ROUTE_ID, "route1");
        DStationOrderDetailActivity screen = Robolectric.buildActivity(DStationOrderDetailActivity.class, intent).setup().get();
        assertEquals(20, rideStatusShown(screen, 20));
        screen.findViewById(com.belralor.booking.R.id.tvStationComplete).performClick();
        assertEquals(30, rideStatusShown(screen, 30));
        // the reloaded ride is the one completed next, so it moves on from 30
        screen.findViewById(com.belralor.booking.R.id.tvStationComplete).performClick();
        assertEquals(40, rideStatusShown(screen, 40));
    }
}
