package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderVM;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.tortelix.order.service.data.api.response.taxi.TaxiSubmitRideResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.taxi.TaxiSubmitRideCase;
import com.tortelix.order.service.logic.param.taxi.placeorder.SubmitOrderParam;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Taxi ride: an order placed, moved on by the stand-in's taxi on each poll of the order screen, and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class TaxiOrderProgressTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private StubServer server;
    @Before
    public void setUp() throws Exception {
        server = new StubServer().setLog(requests::add);
        startApp(server, "{cid:p7}"); // the signed-in passenger, whose user_cid the net layer sends
    }
    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }
    static <T> T await(Supplier<T> value) throws InterruptedException { // also TaxiChangePhoneTest, TaxiRideEndTest
        waitFor(() -> value.get() != null);
        return value.get();
    }
    /** One status poll, as TaxiOrderActivity.refreshRideDetail makes it. */
    static TaxiRideEntity poll(TaxiOrderVM vm, long id) throws InterruptedException { // also TaxiChangePhoneTest
        vm.rideDetail.setValue(null);
        vm.loadRideDetail(id);
        return await(() -> vm.rideDetail.getValue() == null ? null : vm.rideDetail.getValue().t1);
    }
    @Test
    public void orderAdvancesOnEachPollAndCancelFollowsTheFaultRule() throws Exception {
        AtomicReference<TaxiSubmitRideResp> placed = new AtomicReference<>();
        new TaxiSubmitRideCase().execute(new SubmitOrderParam("0", "0", "p7", "116.40", "39.90", "A road 1", "A",
                "116.45", "39.95", "B road 2", "B", "20261216080000", "30", "35", "0", "1", "0", "1", "0",
                "", "", "", 1), new CustomCallBack<TaxiSubmitRideResp>() {
                    @Override public void onSuccess(TaxiSubmitRideResp r) { placed.set(r); } });
        long id = Long.parseLong(await(placed::get).taxi_ride_id);
        TaxiOrderVM vm = new TaxiOrderVM();
        TaxiRideEntity ride = poll(vm, id); // the first read shows the order as placed
        assertTrue(ride.getStatus() == TaxiRideEntity.NEW && "A".equals(ride.getFrom_poi().getShort_address()));
        assertNotNull(poll(vm, id).getDriver_info()); // replied: a driver took it
        ride = poll(vm, id); // the driver arrived: cancelling now is at fault, with a fee
        assertTrue(ride.getStatus() == TaxiRideEntity.DRIVER_ARRIVED && ride.getCompensation_amount_fen() == 500);
        vm.setResponsible(id, 0); // the free cancel shown before the driver arrived
        String refused = await(() -> requests.stream().filter(r -> r.contains("DELETE /taxi/ride/base/ride")).findFirst().orElse(null));
        assertTrue(refused, refused.contains("responsible=0") && refused.endsWith("code 300") && vm.requestCancelLive.getValue() == null);
        vm.setResponsible(id, 1);
        assertEquals(0, await(vm.requestCancelLive::getValue).getCode());
        ride = poll(vm, id);
        assertTrue(ride.getStatus() == TaxiRideEntity.CANCELLED && "1".equals(ride.getCancel_type()));
        assertEquals(TaxiRideEntity.CANCELLED, poll(vm, id).getStatus()); // the taxi moves it no further
    }
}
