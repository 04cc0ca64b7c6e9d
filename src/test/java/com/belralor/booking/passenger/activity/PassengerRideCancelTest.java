package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.passenger.fragment.POrderConfirmOnFragment;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverNewBidCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5, the cancel once the driver is at the start (50): the pick-up page's cancel row, the cancel page, the reason page with its tip. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRideCancelTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void thePickUpPageCancelsTheRideAndAsksItsReason() throws Exception {
        String url = startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        run(new DriverNewBidCase(), new DriverBidParams("d1", rideId, 0, "radar", null,
                "2026-12-16 08:00", 0L, 5L, 0, 0, "", 0, false, null, null, null, null, "", 0, false));
        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&ride_id=" + rideId + "&status=40");
        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&ride_id=" + rideId + "&status=50"); // at the start
        POrderDetailActivity.start(RuntimeEnvironment.getApplication(), rideId, false);
        POrderDetailActivity page = Robolectric.buildActivity(POrderDetailActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> page.fragment instanceof POrderConfirmOnFragment && page.fragment.getView() != null);
        RecyclerView list = ((POrderConfirmOnFragment) page.fragment).recycleView;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> page.findViewById(R.id.menu_cancel_order) != null);
        page.findViewById(R.id.menu_cancel_order).performClick(); // "取消行程"

        Intent cancel = nextStarted();
        assertEquals(log.toString(), CancelTripActivity.class.getName(), cancel.getComponent().getClassName());
        CancelTripActivity trip = Robolectric.buildActivity(CancelTripActivity.class, cancel).setup().visible().get();
        trip.findViewById(R.id.btn_cancel_confirm).performClick();
        Intent reason = nextStarted();
        assertEquals(RideCancelReasonActivityNew.class.getName(), reason.getComponent().getClassName());
        Robolectric.buildActivity(RideCancelReasonActivityNew.class, reason).setup().visible();
        waitFor(() -> log.stream().anyMatch(l -> l.contains("GET /carpool/passengerquery/ride/cancel/tip") && l.contains("ride_id=" + rideId) && l.endsWith("code 0")));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("DELETE /carpool/book/passenger/ride") && l.contains("ride_id=" + rideId) && l.endsWith("code 0")));
    }
}
