package com.tortelix.order.service.logic.interactor.carpool.driver;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import com.belralor.booking.driverstation.activity.DStationOrderDetailActivity;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.logic.param.carpool.driverstation.CancelStationOrderParams;
import com.tortelix.order.service.logic.param.carpool.driverstation.OrderStatusChangeParams;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The driver cancels a passenger's station ride on the station order page (DStationOrderDetailActivity.cancelRide), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StationCancelOrderCaseTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception { // as DriverTripRequestTest: the README's stand-in setup
        server = new StubServer().setLog(line -> { });
        startApp(server, "{cid:d1}");
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static void taken(String stationRideId) throws InterruptedException {
        OrderStatusChangeParams params = new OrderStatusChangeParams();
        params.setUserCid("d1");
        params.setStationRideId(stationRideId);
        params.setStationRouteId("route1");
        params.setStatus(30);
        params.setRole(DStationOrderDetailActivity.ROLE_DRIVER);
        assertEquals(0, run(new StationChangeStatusCase(), params).getCode());
    }

    private static List<String> shown(DStationOrderDetailActivity screen, int count) throws InterruptedException {
        waitFor(() -> screen.detailModel != null && screen.detailModel.getPassengerRides().size() == count);
        return screen.detailModel.getPassengerRides().stream().map(r -> r.getStation_ride_id()).collect(Collectors.toList());
    }

    @Test
    public void cancelledRideLeavesTheStationOrderPage() throws Exception {
        taken("sr1");
        taken("sr2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DStationOrderDetailActivity.class)
                .putExtra(DStationOrderDetailActivity.EXTRA_ROUTE_ID, "route1");
        DStationOrderDetailActivity screen = Robolectric.buildActivity(DStationOrderDetailActivity.class, intent).setup().get();
        assertEquals(List.of("sr1", "sr2"), shown(screen, 2));
        screen.cancelRide(screen.detailModel.getPassengerRides().get(0));
        assertEquals("the page reloads without the cancelled ride", List.of("sr2"), shown(screen, 1));
        // the same ride cancelled again is refused: the case hands on no answer
        assertNull(run(new StationCancelOrderCase(), new CancelStationOrderParams("d1", DStationOrderDetailActivity.ROLE_DRIVER, "sr1")));
    }
}
