package com.tortelix.order.state.passenger;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.belralor.booking.passenger.viewmodel.CancelOrderViewModel;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverBidResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverNewBidCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.core.StateDispatcher;
import com.tortelix.order.state.passenger.action.PCreateAction;
import com.tortelix.order.state.passenger.action.PRefreshAction;
import com.tortelix.order.state.passenger.state.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import passenger.order.PassengerOrderStore;

/** The passenger order machine (pReducers behind PBusinessMiddleware) as its screens drive it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PassengerOrderMachineTest {
    private final List<POrderState> states = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception { // as DriverTripRequestTest: the README's stand-in setup
        server = new StubServer().setLog(line -> { });
        startApp(server, "{cid:p1}");
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The states the store handed its subscribers since the last call, once one of the type came. */
    private List<String> until(Class<? extends POrderState> type) throws InterruptedException {
        waitFor(() -> states.stream().anyMatch(type::isInstance));
        return states.stream().map(s -> s.getClass().getSimpleName()).toList();
    }

    private <S extends POrderState> S last(Class<S> type) throws InterruptedException {
        List<String> seen = until(type);
        S state = states.stream().filter(type::isInstance).map(type::cast).reduce((a, b) -> b).orElseThrow(() -> new AssertionError(seen));
        states.clear();
        return state;
    }

    @Test
    public void orderMovesThroughItsStatesAsTheServerAnswers() throws Exception {
        // FreeRideSubmitController.initOrderService / submit: the shared "createOrder" store, a PCreateAction
        PassengerOrderStore<POrderState> store = OrderService.INSTANCE.getOrCreatePOrder(null);
        store.subscribe((StateDispatcher<POrderState>) states::add);
        store.dispatch(new PCreateAction("p1", "116.40", "39.90", "A", "A st", "121.47", "31.23", "B", "B st", "30", "0", "1", "0", "1", "0",
                null, null, "2026-12-16 08:00", null, null, null, null, null, null, null, null, "1", "", null, null, "0", 0, null, 0, null,
                null, null, null, -1, -1, "0", null, -1, -1));
        assertEquals(List.of("PCreateState", "PNewState"), until(PNewState.class));
        String rideId = ((PCreateState) states.get(0)).getRideId();
        PNewState placed = last(PNewState.class);
        assertEquals(rideId, placed.getRideId());
        assertEquals(10, placed.getStatus());
        assertEquals("the store now answers for the placed ride", rideId, store.getRideId());
        assertSame(store, OrderService.INSTANCE.findPOrder(rideId));
        // a driver takes it; the order page (POrderDetailActivity) refreshes
        boolean[] taken = new boolean[1];
        new DriverNewBidCase().execute(new DriverBidParams("d1", rideId, 0, "radar", null, "2026-12-16 08:00", 0L, 5L,
                0, 0, "", 0, false, null, null, null, null, "", 0, false), new CustomCallBack<DriverBidResp>() {
            public void onSuccess(DriverBidResp r) { taken[0] = true; } });
        waitFor(() -> taken[0]);
        store.dispatch(new PRefreshAction("p1", rideId, null, null));
        assertEquals(20, last(PPreBidState.class).getStatus());
        // CancelTripActivity cancels through CancelOrderViewModel; the refresh then shows the cancelled order
        CancelOrderViewModel cancel = new CancelOrderViewModel();
        cancel.observeOrder(rideId, 1);
        cancel.cancelOrder(rideId, 1, null, 1, 0);
        assertEquals(0, last(PCancelState.class).getCode());
        store.dispatch(new PRefreshAction("p1", rideId, null, null));
        PCancelFinishState cancelled = last(PCancelFinishState.class);
        assertEquals(90, cancelled.getStatus());
        assertNull("d1 has no car on file: no car to show", cancelled.getCarModel());
        // a second cancel is refused by the server: the refusal's code and message reach the cancel state
        cancel.cancelOrder(rideId, 1, null, 1, 0);
        PCancelState refused = last(PCancelState.class);
        assertEquals(300, refused.getCode());
        assertEquals("订单无法取消", refused.getMessage());
        // no server: the refresh ends in the fail state for the ride
        server.stop();
        store.dispatch(new PRefreshAction("p1", rideId, null, null));
        PRefreshFailState failed = last(PRefreshFailState.class);
        assertEquals(rideId, failed.getRideId());
        assertEquals(-1, failed.getCode());
    }
}
