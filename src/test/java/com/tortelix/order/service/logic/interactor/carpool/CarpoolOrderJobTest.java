package com.tortelix.order.service.logic.interactor.carpool;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverBidResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInnerNearByRideListCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverNewBidCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.PassengerPlaceOrderCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.CancelOrderCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParams;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.PassengerPlaceOrderParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.CancelOrderParam;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.List;

/** Journey: a passenger's ride is taken by a driver's bid and then cancelled, through the app's cases against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolOrderJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception { // as DriverTripRequestTest: the README's stand-in setup
        server = new StubServer().setLog(line -> { });
        startApp(server, null);
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The case's success model, null when it failed. */
    /** The ride's status and bigStatus (the order page's state) as the passenger's order page reads them. */
    private static String passengerView(String rideId) throws InterruptedException {
        RideEntity ride = run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide();
        return ride.getStatus() + "/" + ride.getBigStatus();
    }

    /** The ids of the rides the driver's near-order list shows. */
    private static List<String> driverList(String driver) throws InterruptedException {
        return run(new DInnerNearByRideListCase(), new DriverNearbyRideParams(driver, "0", 0, "116.40", "39.90", 0, "", "",
                1, 20, "", "", "", 0, "", "")).getList().stream().map(item -> String.valueOf(item.getId())).toList();
    }

    private static DriverBidResp bid(String driver, String rideId) throws InterruptedException {
        return run(new DriverNewBidCase(), new DriverBidParams(driver, rideId, 0, "radar", null,
                "2026-12-16 08:00", 0L, 5L, 0, 0, "", 0, false, null, null, null, null, "", 0, false));
    }

    @Test
    public void placedRideIsTakenByTheBidAndCancelledForBothSides() throws Exception {
        RideEntity placed = run(new PassengerPlaceOrderCase(), new PassengerPlaceOrderParam("p1", "116.40", "39.90", "A", "A st",
                "121.47", "31.23", "B", "B st", "30", "0", "1", "0", "1", "0", null, null, "2026-12-16 08:00", null, null, null,
                null, null, null, null, null, "0", "", null, null, "0", 0, null, 1, 0, null, null, null, null, null)).getRide();
        assertEquals("new/10", passengerView(placed.getId()));
        assertEquals(List.of(placed.getId()), driverList("d1"));
        assertEquals("replied", bid("d1", placed.getId()).getRide().getStatus());
        assertEquals("booked for the passenger", "replied/20", passengerView(placed.getId()));
        assertEquals("taken rides leave the list", List.of(), driverList("d2"));
        assertNull("a taken ride cannot be bid on again", bid("d2", placed.getId()));
        assertEquals(0, run(new CancelOrderCase(), new CancelOrderParam(placed.getId(), "p1", 1, 1, 0)).getCode());
        assertEquals("cancelled/90", passengerView(placed.getId()));
        assertNull("cancelled for the driver too", run(new CancelOrderCase(), new CancelOrderParam(placed.getId(), "d1", 1, 2, 0)));
    }
}
