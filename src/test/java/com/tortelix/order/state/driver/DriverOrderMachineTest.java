package com.tortelix.order.state.driver;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.passenger.viewmodel.CancelOrderViewModel;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.PassengerPlaceOrderCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.PassengerPlaceOrderParam;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.state.core.StateDispatcher;
import com.tortelix.order.state.driver.action.DBidAction;
import com.tortelix.order.state.driver.state.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The driver order machine (dReducers behind DBusinessMiddleware) as the driver's order page drives it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriverOrderMachineTest {
    private final List<DOrderState> states = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception { // as DriverTripRequestTest: the README's stand-in setup
        server = new StubServer().setLog(line -> { });
        startApp(server, "{cid:d1}");
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The last state of the type the store handed its subscribers, waited for; the record is then cleared. */
    private <S extends DOrderState> S last(Class<S> type) throws InterruptedException {
        waitFor(() -> states.stream().anyMatch(type::isInstance));
        List<String> seen = states.stream().map(s -> s.getClass().getSimpleName()).toList();
        S state = states.stream().filter(type::isInstance).map(type::cast).reduce((a, b) -> b).orElseThrow(() -> new AssertionError(seen));
        states.clear();
        return state;
    }

    private static DBidAction bid(String rideId) { // as DOrderPreBidNewFragment.doBidRequest hands it to DOrderDetailActivity.showMap
        return new DBidAction(new DriverBidParams("d1", rideId, 0, "radar", null, "2026-12-16 08:00", 0L, 5L, 0, 0, "", 0, false,
                null, null, null, null, "", 0, false), new DriverBidOtherParams(null, null, null, 0, "", "", 0, 0, 0, 0));
    }

    @Test
    public void orderPageMovesThroughItsStatesAsTheServerAnswers() throws Exception {
        String[] placed = new String[1];
        new PassengerPlaceOrderCase().execute(new PassengerPlaceOrderParam("p1", "116.40", "39.90", "A", "A st", "121.47", "31.23", "B", "B st",
                "30", "0", "1", "0", "1", "0", null, null, "2026-12-16 08:00", null, null, null, null, null, null, null, null, "0", "", null,
                null, "0", 0, null, 1, 0, null, null, null, null, null), new CustomCallBack<RequestRideResp>() {
            public void onSuccess(RequestRideResp r) { placed[0] = r.getRide().getId(); } });
        waitFor(() -> placed[0] != null);
        String rideId = placed[0];
        // DOrderDetailActivity: the VM takes the ride's store and refreshes it
        DOrderDetailVM page = new DOrderDetailVM();
        page.startOrderTracking(rideId, "", "", "", 0, "", 0, "0", 0, "", 0, "", "");
        page.store.subscribe((StateDispatcher<DOrderState>) states::add);
        page.refresh();
        DInitState fresh = last(DInitState.class);
        assertEquals(rideId, fresh.getRideId(0));
        assertEquals(10, fresh.getRideStatus(0));
        page.dispatch(bid(rideId));
        DBidState taken = last(DBidState.class);
        assertEquals(0, taken.getBidResp().getCode());
        assertSame("the bid keeps the status it was made in", fresh, taken.getStatusState());
        page.refresh();
        assertEquals(20, last(DPreBidState.class).getRideStatus(0));
        // the cancel page (CancelTripActivity) reaches the same store through CancelOrderViewModel
        CancelOrderViewModel cancel = new CancelOrderViewModel();
        cancel.observeOrder(rideId, 2);
        cancel.cancelOrder(rideId, 1, null, 2, 0);
        assertEquals(0, last(DCancelOrderState.class).getCancelOrderResp().getCode());
        page.refresh();
        assertEquals(90, last(DCancelState.class).getRideStatus(0));
        // a bid on the cancelled ride is refused: the server's code and message reach the bid state
        page.dispatch(bid(rideId));
        DBidState refused = last(DBidState.class);
        assertEquals(300, refused.getBidResp().getCode());
        assertEquals("该订单已被接走或已取消", refused.getBidResp().getMessage());
        // no server: the refresh falls back to the init state holding the failed reply
        server.stop();
        page.refresh();
        assertEquals(-1, last(DInitState.class).getRideResp(0).getCode());
    }
}
