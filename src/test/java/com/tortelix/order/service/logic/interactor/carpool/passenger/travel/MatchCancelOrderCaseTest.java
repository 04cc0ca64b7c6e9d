package com.tortelix.order.service.logic.interactor.carpool.passenger.travel;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belralor.booking.passenger.activity.PRouteDetailViewModel;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp;
import com.tortelix.order.service.logic.interactor.carpool.driver.CancelRouteCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.PublishRouteCase;
import com.tortelix.order.service.logic.param.carpool.driver.CancelRouteParams;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route page opened from a ride push (PRouteDetailActivity page type 1): MatchCancelOrderCase joins the order and the route. */
@RunWith(RobolectricTestRunner.class)
public class MatchCancelOrderCaseTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception { // as DriverTripRequestTest: the README's stand-in setup
        server = new StubServer().setLog(line -> { });
        startApp(server, "{cid:p1}");
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pushedRoutePageJoinsOrderAndRouteAndEmptiesOnceTheRouteIsCancelled() throws Exception {
        String rideId = placeRide("p1");
        long routeId = run(new PublishRouteCase(), new PublishRouteParams("d1", 1, "2026-12-16 09:00", 3, 0, "116.40", "39.90", "A", "A st",
                1, "a", "121.47", "31.23", "B", "B st", 2, "b", 0, null, null, null, null, null, null, null, null, null, 0, 0, "")).route_id;
        // PRouteDetailActivity.onPostInitView, page type 1 with no entities in the intent: the case loads the order and the route
        PRouteDetailViewModel page = new PRouteDetailViewModel();
        page.initWithRide(rideId, routeId, "route", null, null, null, 1);
        page.loadRouteData(true);
        waitFor(() -> page.getRouteInfoLiveDataValue().getValue() != null); // the radar page is on by default (the stand-in sets no config)
        CarpoolRouteInfoResp route = page.getRouteInfoLiveDataValue().getValue();
        assertEquals(routeId, route.getInfo().getRoute_info().getId());
        assertEquals(rideId, page.getRideEntity().getId());
        assertEquals("d1", page.getDriverCid());
        assertEquals("2026-12-16 09:00", page.getPlanStartTime());
        // opened again with both entities in the intent after the driver cancelled: the route half is refused, the page empties
        assertEquals(0, run(new CancelRouteCase(), new CancelRouteParams("d1", routeId, 0)).getCode());
        PRouteDetailViewModel again = new PRouteDetailViewModel();
        again.initWithRide(rideId, routeId, "route", page.getRideEntity(), route, null, 1);
        assertNull(again.getEmptyRouteEventLiveData().getValue());
        again.loadRouteData(true);
        waitFor(() -> again.getEmptyRouteEventLiveData().getValue() != null);
        assertEquals(Boolean.TRUE, again.getEmptyRouteEventLiveData().getValue());
    }
}
