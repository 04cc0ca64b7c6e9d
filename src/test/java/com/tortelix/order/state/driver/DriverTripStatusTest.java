package com.tortelix.order.state.driver;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;

import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.UpdateRideParam;
import com.tortelix.order.state.core.Action;
import com.tortelix.order.state.core.StateDispatcher;
import com.tortelix.order.state.driver.action.*;
import com.tortelix.order.state.driver.state.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Journey 9 (run the trip): the driver's order page store moves the taken ride through arriving, aboard and arrived, as the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class DriverTripStatusTest {
    private final List<DOrderState> states = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(line -> { });
    private DOrderDetailVM page;
    private String ride;

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private <S extends DOrderState> S last(Class<S> type) throws InterruptedException {
        waitFor(() -> states.stream().anyMatch(type::isInstance));
        List<String> seen = states.stream().map(s -> s.getClass().getSimpleName()).toList();
        S state = states.stream().filter(type::isInstance).map(type::cast).reduce((a, b) -> b).orElseThrow(() -> new AssertionError(seen));
        states.clear();
        return state;
    }

    /** What DOrderBaseFragment.updateOrderStatus dispatches (the driver's role, 2), then the page's refresh; the state it shows. */
    private <S extends DOrderState> S step(Action action, Class<S> shown) throws InterruptedException {
        page.dispatch(action);
        assertEquals(0, last(DUpdateOrderState.class).getUpdateStatusResponse().getCode());
        page.refresh();
        return last(shown);
    }

    private UpdateRideParam to(int status) { return new UpdateRideParam("d-24", ride, String.valueOf(status), "2"); }

    @Test
    public void tripMovesOnAsTheDriverRunsIt() throws Exception {
        String url = startApp(server, "{cid:d-24,currentrole:2}");
        ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-24&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B")
                .getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-24&ride_id=" + ride);
        page = new DOrderDetailVM(); // DOrderDetailActivity.initViewModel: the ride's store
        page.startOrderTracking(ride, "", "", "", 0, "", 0, "0", 0, "", 0, "", "");
        page.store.subscribe((StateDispatcher<DOrderState>) states::add);
        page.refresh();
        assertEquals(20, last(DPreBidState.class).getRideStatus(0));

        assertEquals(50, step(new DArrivedStartAction(to(50)), DArrivedStartState.class).getRideStatus(0));
        assertEquals(60, step(new DDrivingStartAction(to(60)), DConfirmOnState.class).getRideStatus(0));
        assertEquals(70, step(new DArrivedEndAction(to(70)), DArrivedEndState.class).getRideStatus(0));
        page.dispatch(new DArrivedStartAction(to(50))); // no step back: the server's refusal reaches the page
        assertEquals(300, last(DUpdateOrderState.class).getUpdateStatusResponse().getCode());
    }
}
