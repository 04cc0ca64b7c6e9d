package com.belralor.booking.passenger.viewmodel;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverNewBidCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.MultiOrderTaskSignUpCase;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskSignUpParam;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver's multi-order challenge as the pre-bid order page runs it (MultiOrderTaskVM: MultiOrderTaskCase, MultiOrderTaskSignUpCase). */
@RunWith(RobolectricTestRunner.class)
public class MultiOrderTaskTest {
    private final StubServer server = new StubServer();

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); System.clearProperty("https.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private MultiOrderTaskModel load(MultiOrderTaskVM vm) throws InterruptedException {
        vm.getTaskResult().setValue(null);
        vm.executeTask("app_after_detail"); // as DOrderPreBidNewFragment does
        waitFor(() -> vm.getTaskResult().getValue() != null);
        assertTrue(vm.getTaskResult().getValue());
        return vm.getTaskModel().getValue();
    }

    @Test
    public void signedUpDriverSeesTheOrdersTakenCountTowardsTheNextRung() throws Exception {
        startApp(server, "{cid:d1}");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultiOrderTaskVM vm = new ViewModelProvider(page).get(MultiOrderTaskVM.class);
        MultiOrderTaskModel offer = load(vm);
        assertTrue(offer.isOpen()); // not signed up yet
        assertEquals("再接3单 可得¥15现金券", offer.getTaskContent());
        vm.openTask(offer.getTaskId()); // the page's join button
        waitFor(() -> vm.getSignUpResult().getValue() != null);
        String rideId = placeRide("p1");
        run(new DriverNewBidCase(), new DriverBidParams("d1", rideId, 0, "radar", null,
                "2026-12-16 08:00", 0L, 5L, 0, 0, "", 0, false, null, null, null, null, "", 0, false));
        MultiOrderTaskModel joined = load(vm);
        assertFalse(joined.isOpen());
        assertEquals(1, joined.getCompleteCount());
        assertEquals("2", joined.getNextNumber());
        assertFalse(joined.isFinish());
    }

    @Test
    public void unknownActivityAndSecondSignUpAreRefused() throws Exception {
        startApp(server, "{cid:d1}");
        MultiOrderTaskSignUpCase signUp = new MultiOrderTaskSignUpCase();
        assertNull(run(signUp, new MultiOrderTaskSignUpParam("d1", "2", "no_such_task", "multi_order_driver", 1, "app_after_detail")));
        String code = load(new ViewModelProvider(Robolectric.buildActivity(FragmentActivity.class).setup().get()).get(MultiOrderTaskVM.class)).getTaskId();
        assertNotNull(run(signUp, new MultiOrderTaskSignUpParam("d1", "2", code, "multi_order_driver", 1, "app_after_detail")));
        assertNull(run(signUp, new MultiOrderTaskSignUpParam("d1", "2", code, "multi_order_driver", 1, "app_after_detail")));
    }
}
