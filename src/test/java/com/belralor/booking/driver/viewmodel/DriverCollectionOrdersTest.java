package com.belralor.booking.driver.viewmodel;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.interactor.carpool.driver.BidCollectionOrdersCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.CollectionOrderCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.PublishRouteCase;
import com.tortelix.order.service.logic.param.carpool.driver.BidCollectionOrdersParams;
import com.tortelix.order.service.logic.param.carpool.driver.CollectionOrderParams;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The driver's collection page (DriverCollectionOrderActivity and its fragment, through DriverCollectionVM): a trip's
 *  marked rides, picked, unpicked, removed and bid on together, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriverCollectionOrdersTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception { server = new StubServer().setLog(line -> { }); startApp(server, "{cid:d1}"); }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static long publish(String driver) throws InterruptedException {
        return run(new PublishRouteCase(), new PublishRouteParams(driver, 1, "2026-12-16 08:00", 3, 0, "116.40", "39.90", "A", "A st", 1, "a",
                "116.46", "39.95", "B", "B st", 2, "b", 0, null, null, null, null, null, null, null, null, null, 0, 0, "")).route_id;
    }

    private static List<String> ids(List<RideEntity> rides) {
        return rides.stream().map(RideEntity::getId).collect(Collectors.toList());
    }

    @Test
    public void pickedRidesAreTakenByOneBid() throws Exception {
        long route = publish("d1");
        String r1 = placeRide("p1"), r2 = placeRide("p2");
        DriverCollectionVM vm = new DriverCollectionVM();
        vm.collectionOrder(0, route, "detail"); // DriverCollectionOrderActivity.requestDetail
        waitFor(() -> vm.getCollectionResultLiveData().getValue() != null);
        assertEquals(List.of(r1, r2), ids(vm.getCollectionResultLiveData().getValue().getMapMarkRidesInfo().getRideList()));
        vm.selectCollectionOrder(0, route, r1); // a ride's pick button
        waitFor(() -> vm.getSelectResultLiveData().getValue() != null);
        vm.selectCollectionOrder(0, route, r2);
        waitFor(() -> vm.getSelectResultLiveData().getValue().getMapMarkRidesInfo().getSelectedRidesCount() == 2);
        assertEquals(6000, vm.getSelectResultLiveData().getValue().getMapMarkRidesInfo().getSelectedRidesPrice()); // 2 x 30 yuan, in fen
        vm.cancelCollectionOrder(0, route, r2); // picked again: unpicked
        waitFor(() -> vm.getCancelResultLiveData().getValue() != null);
        assertEquals(1, vm.getCancelResultLiveData().getValue().getMapMarkRidesInfo().getSelectedRidesCount());
        vm.bidCollectionOrders(0, route, r1, "90"); // the bottom bar's bid
        waitFor(() -> vm.getBidOrdersLiveData().getValue() != null);
        assertEquals(List.of(r1), vm.getBidOrdersLiveData().getValue().getRide_ids());
        assertEquals("the taken ride leaves the map", List.of(r2), ids(run(new CollectionOrderCase(),
                new CollectionOrderParams("d1", 0, route, "detail")).getMapMarkRidesInfo().getRideList()));
    }

    @Test
    public void aRideAnotherDriverTookIsRefusedWithTheCodeThePageDrops() throws Exception {
        long route = publish("d1");
        String ride = placeRide("p1");
        run(new BidCollectionOrdersCase(), new BidCollectionOrdersParams("d2", 0, publish("d2"), ride, "90"));
        DriverCollectionVM vm = new DriverCollectionVM();
        vm.selectCollectionOrder(0, route, ride);
        waitFor(() -> vm.getSelectResultLiveData().getValue() != null);
        assertEquals(DriverCollectionVM.CODE_116020, vm.getSelectResultLiveData().getValue().getCode());
        assertNull("a bid on it takes nothing", run(new BidCollectionOrdersCase(), new BidCollectionOrdersParams("d1", 0, route, ride, "90")));
        vm.deleteCollectionOrder(0, route, placeRide("p2"), "detail"); // a card's remove: that ride leaves the map
        waitFor(() -> vm.getDeleteResultLiveData().getValue() != null);
        assertEquals(0, vm.getDeleteResultLiveData().getValue().getMapMarkRidesInfo().getRideList().size());
        assertNull("another driver's trip is refused", run(new CollectionOrderCase(), new CollectionOrderParams("d2", 0, route, "detail")));
    }
}
