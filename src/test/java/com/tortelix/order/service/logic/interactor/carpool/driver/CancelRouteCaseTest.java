package com.tortelix.order.service.logic.interactor.carpool.driver;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.belralor.booking.driver.viewmodel.ThreshDriverRadarVM;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.logic.interactor.carpool.common.GetRouteInfoCase;
import com.tortelix.order.service.logic.param.carpool.driver.CancelRouteParams;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRouteInfoParam;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The driver cancels a published trip from the radar page (ThreshDriverRadarVM.cancelRoute, CancelRouteCase), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CancelRouteCaseTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception { // as DriverTripRequestTest: the README's stand-in setup
        server = new StubServer().setLog(line -> { });
        startApp(server, "{cid:d1}");
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static long publish(String driver) throws InterruptedException {
        return run(new PublishRouteCase(), new PublishRouteParams(driver, 1, "2026-12-16 08:00", 3, 0, "116.40", "39.90", "A", "A st", 1, "a",
                "121.47", "31.23", "B", "B st", 2, "b", 0, null, null, null, null, null, null, null, null, null, 0, 0, "")).route_id;
    }

    private static Object routeInfo(String driver, long routeId) throws InterruptedException {
        return run(new GetRouteInfoCase(), new GetRouteInfoParam(driver, null, null, String.valueOf(routeId), null));
    }

    @Test
    public void radarPageCancelsThePublishedTrip() throws Exception {
        long routeId = publish("d1");
        assertNotNull(routeInfo("d1", routeId));
        ThreshDriverRadarVM radar = new ThreshDriverRadarVM();
        radar.cancelRoute(routeId, 0);
        waitFor(() -> radar.getCancelResultLiveData().getValue() != null);
        assertEquals(0, radar.getCancelResultLiveData().getValue().getCode());
        assertNull("the cancelled trip is gone", routeInfo("d1", routeId));
        // a second cancel of the same trip is refused: the case hands on no answer
        assertNull(run(new CancelRouteCase(), new CancelRouteParams("d1", routeId, 0)));
    }

    @Test
    public void anotherDriversTripIsNotCancelled() throws Exception {
        long routeId = publish("d2");
        assertNull(run(new CancelRouteCase(), new CancelRouteParams("d1", routeId, 0)));
        assertNotNull("the trip stays", routeInfo("d2", routeId));
    }
}
