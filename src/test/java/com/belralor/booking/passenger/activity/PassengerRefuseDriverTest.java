package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import com.belralor.booking.R;
import com.belralor.booking.dialog.RefuseDriverDialog;
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidFragment;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverNewBidCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The passenger refuses the driver who took the ride (the ride page a push opens); the trip waits again as a new ride. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRefuseDriverTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception { // the README's stand-in setup, the start after consent, a logged-in passenger
        server = new StubServer().setLog(line -> { });
        startApp(server, "{cid:p1}");
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static RideEntity ride(String id) throws InterruptedException {
        return run(new OrderDetailCase(), new OrderDetailParam("p1", id)).getRide();
    }

    @Test
    public void refusingTheDriverPlacesTheTripAgain() throws Exception {
        String rideId = placeRide("p1");
        run(new DriverNewBidCase(), new DriverBidParams("d1", rideId, 0, "radar", null,
                "2026-12-16 08:00", 0L, 5L, 0, 0, "", 0, false, null, null, null, null, "", 0, false));
        POrderDetailActivity.start(RuntimeEnvironment.getApplication(), rideId, false); // as the push (type 180) opens it
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        POrderDetailActivity page = Robolectric.buildActivity(POrderDetailActivity.class, opened).setup().get();
        waitFor(() -> page.fragment instanceof POrderDetailUnpaidFragment && page.fragment.getView() != null);
        POrderDetailUnpaidFragment booked = (POrderDetailUnpaidFragment) page.fragment;
        booked.tvCancelOrder.performClick();
        waitFor(() -> booked.getChildFragmentManager().findFragmentByTag(RefuseDriverDialog.class.getSimpleName()) != null);
        DialogFragment refuse = (DialogFragment) booked.getChildFragmentManager().findFragmentByTag(RefuseDriverDialog.class.getSimpleName());
        refuse.requireDialog().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> !rideId.equals(page.chatType));
        assertNotEquals(rideId, page.chatType); // the page reloads the new ride
        assertEquals("cancelled/90", ride(rideId).getStatus() + "/" + ride(rideId).getBigStatus());
        RideEntity again = ride(page.chatType);
        assertEquals("new/10", again.getStatus() + "/" + again.getBigStatus());
        assertEquals("B", again.getTo_poi().getShort_address());
        waitFor(page::isFinishing); // the new ride waits for a driver: the radar page takes over
        assertEquals(ThreshPassengerRadarActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refuseDialogShownDuringRotationCloses() throws Exception {
        String rideId = placeRide("p1");
        run(new DriverNewBidCase(), new DriverBidParams("d1", rideId, 0, "radar", null,
                "2026-12-16 08:00", 0L, 5L, 0, 0, "", 0, false, null, null, null, null, "", 0, false));
        POrderDetailActivity.start(RuntimeEnvironment.getApplication(), rideId, false);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<POrderDetailActivity> screen = Robolectric.buildActivity(POrderDetailActivity.class, opened).setup();
        waitFor(() -> screen.get().fragment instanceof POrderDetailUnpaidFragment && screen.get().fragment.getView() != null);
        POrderDetailUnpaidFragment booked = (POrderDetailUnpaidFragment) screen.get().fragment;
        booked.tvCancelOrder.performClick();
        waitFor(() -> booked.getChildFragmentManager().findFragmentByTag(RefuseDriverDialog.class.getSimpleName()) != null);
        screen.recreate(); // a rotation while the dialog shows: the restored one has no builder and closes
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> screen.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f.getChildFragmentManager().findFragmentByTag(RefuseDriverDialog.class.getSimpleName()) != null));
    }
}
