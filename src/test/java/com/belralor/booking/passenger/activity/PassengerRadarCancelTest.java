package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.base;
import static com.belralor.booking.StubApp.nextStarted;
import static com.belralor.booking.StubApp.placeRide;
import static com.belralor.booking.StubApp.run;
import static com.belralor.booking.StubApp.shown;
import static com.belralor.booking.StubApp.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.belralor.booking.R;
import com.belralor.booking.dialog.PassengerCancelDialog;
import com.belralor.booking.dialog.PassengerRadarCancelDialog;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Waiting for a match: the passenger cancels the waiting ride from the radar page's "more" menu. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRadarCancelTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's script calling the page's sendEvent bridge. */
    private static void script(ThreshPassengerRadarActivity page, String key, Map<String, Object> data) {
        base(page.getContextId(), "sendEvent", "key", key, "data", data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void waitingRideIsCancelledFromTheMoreMenu() throws Exception {
        startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ThreshPassengerRadarActivity.start(from, rideId, false, false, 0, 0, "0"); // as RideNavigationHelper opens a waiting ride
        ThreshPassengerRadarActivity page = Robolectric.buildActivity(ThreshPassengerRadarActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        script(page, "syncRideEntity", Map.of("rideEntity", new Gson().toJson(run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)))));
        script(page, "moreButtonDidClick", Map.of("isNewRadar", false, "isShareFission", false, "isShowUpdate", false));

        shown(page, PassengerRadarCancelDialog.class).requireView().findViewById(R.id.tv_cancel_order).performClick();
        shown(page, PassengerCancelDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        Intent next = nextStarted(); // cancelled: the page opens the ride's page for its new state
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("[stub-server] DELETE /carpool/book/passenger/ride {")
                && r.contains("ride_id=" + rideId) && r.endsWith("code 0")));
        assertEquals(PassengerOnRideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rideId, next.getStringExtra("rideId"));
        assertEquals("cancelled", run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide().getStatus());
    }
}
