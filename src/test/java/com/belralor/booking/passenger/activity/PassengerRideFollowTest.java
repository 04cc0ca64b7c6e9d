package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.belralor.booking.passenger.fragment.POrderConfirmOnFragment;
import com.belralor.booking.passenger.fragment.POrderOnRideFragment;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverNewBidCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.state.passenger.state.POnRideState;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the passenger's ride page follows the driver's trip: on his way (40) the pick-up page, aboard (60) the on-ride page. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRideFollowTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void ridePageFollowsTheDriverToPickUpAndAboard() throws Exception {
        String url = startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        run(new DriverNewBidCase(), new DriverBidParams("d1", rideId, 0, "radar", null,
                "2026-12-16 08:00", 0L, 5L, 0, 0, "", 0, false, null, null, null, null, "", 0, false));
        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&ride_id=" + rideId + "&status=40"); // the driver sets off
        POrderDetailActivity.start(RuntimeEnvironment.getApplication(), rideId, false); // as the push (type 180) opens it
        POrderDetailActivity page = Robolectric.buildActivity(POrderDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> page.fragment instanceof POrderConfirmOnFragment && page.fragment.getView() != null);
        assertEquals(log.toString(), POrderConfirmOnFragment.class, page.fragment.getClass());
        assertEquals("上车前请核验车主信息", ((POrderConfirmOnFragment) page.fragment).pickUpState.getTitle());

        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&ride_id=" + rideId + "&status=60"); // the passenger is aboard
        page.requestOrderDetail(); // the page's refresh (pushes 154/173/332, its return to the front)
        waitFor(() -> page.fragment instanceof POrderOnRideFragment);
        assertEquals(log.toString(), POrderOnRideFragment.class, page.fragment.getClass());
        assertEquals(60, ((POnRideState) page.actionDispatcher.getState()).getStatus());
    }
}
