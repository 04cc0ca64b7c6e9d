package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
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

/** Part order: a waiting ride's cancel dialog shows its invite-driver entry only when the backend has same-way drivers (QueryUserActiveCase, GetInviteDriverInfoCase; stand-in RadarInviteDrivers). */
@RunWith(RobolectricTestRunner.class)
public class PassengerRadarInviteEntryTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The radar page's "more" menu, then its cancel item: the cancel dialog, once its backend questions were answered. */
    private PassengerCancelDialog cancelDialog(ThreshPassengerRadarActivity page, String answered) throws InterruptedException {
        base(page.getContextId(), "sendEvent", "key", "moreButtonDidClick", "data", Map.of("isNewRadar", false, "isShareFission", false, "isShowUpdate", false));
        shadowOf(Looper.getMainLooper()).idle();
        int before = asked.size();
        shown(page, PassengerRadarCancelDialog.class).requireView().findViewById(R.id.tv_cancel_order).performClick();
        PassengerCancelDialog dialog = shown(page, PassengerCancelDialog.class);
        waitFor(() -> since(asked, before).stream().anyMatch(r -> r.contains(answered)));
        return dialog;
    }

    /** The ride's radar page, opened as RideNavigationHelper opens a waiting ride, its script handing it the ride. */
    private static ThreshPassengerRadarActivity radar(String rideId) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ThreshPassengerRadarActivity.start(from, rideId, false, false, 0, 0, "0");
        ThreshPassengerRadarActivity page = Robolectric.buildActivity(ThreshPassengerRadarActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        base(page.getContextId(), "sendEvent", "key", "syncRideEntity", "data", Map.of("rideEntity", new Gson().toJson(run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)))));
        return page;
    }

    @Test
    public void inviteEntryFollowsTheRidesSameWayDrivers() throws Exception {
        String url = startApp(server, "{cid:p1}");
        String near = placeRide("p1"); // A (116.40, 39.90) to B (116.46, 39.95)
        String far = call(url, "POST", "carpool/book/passenger/new", "user_cid=p1&person_num=1&price=30&start_longitude=121.47&start_latitude=31.23"
                + "&end_longitude=121.50&end_latitude=31.25").getAsJsonObject("ride").get("id").getAsString();
        ThreshPassengerRadarActivity page = radar(near);
        cancelDialog(page, "GET /user/base/query/user/active").dismissAllowingStateLoss(); // no driver on the way: the list is not asked
        for (int i = 0; i < 40; i++, Thread.sleep(25)) shadowOf(Looper.getMainLooper()).idle(); // its answer taken in: a short look for the list asked after it
        assertFalse(asked.toString(), asked.stream().anyMatch(r -> r.contains("invite/driverList")));

        call(url, "POST", "carpool/support/driver/route", "user_cid=d-9&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.41&start_latitude=39.90&start_address=A2&end_longitude=116.46&end_latitude=39.96&end_address=B2");
        PassengerCancelDialog some = cancelDialog(page, "GET /carpool/passengerquery/invite/driverList"); // a same-way trip: the entry
        assertEquals(View.VISIBLE, some.getView().findViewById(R.id.groupInviteDriver).getVisibility()); // (also the layout's default)
        some.dismissAllowingStateLoss();

        PassengerCancelDialog none = cancelDialog(radar(far), "GET /carpool/passengerquery/invite/driverList"); // the other ride has none
        waitFor(() -> none.getView().findViewById(R.id.groupInviteDriver).getVisibility() == View.GONE);
        assertEquals(View.GONE, none.getView().findViewById(R.id.groupInviteDriver).getVisibility());
    }
}
