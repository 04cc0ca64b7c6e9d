package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import app.util2.PassengerOrderNavigator;
import com.belralor.booking.R;
import com.belralor.booking.driver.widget.DriverAutoBiddingCancelDialog;
import com.belralor.booking.stubserver.StubServer;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Driver's order page: once a ride he drives is taken, it lists his auto-bidding still on for the ride's day, and one is cancelled for that day. */
@RunWith(RobolectricTestRunner.class)
public class DriverAutoBidDayCancelTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void autoBiddingOfTheRidesDayIsListedAndCancelled() throws Exception {
        String url = startApp(server, "{cid:d-41,currentrole:2}");
        String route = call(url, "POST", "carpool/support/driver/usualRoute", "user_cid=d-41&route_name=Work&plan_start_time=0830&push_state=0"
                + "&start_lon=116.40&start_lat=39.90&start_short_addr=家&end_lon=116.50&end_lat=39.99&end_short_addr=公司").get("usual_route_id").getAsString();
        call(url, "POST", "carpool/support/driver/autoBidding", "user_cid=d-41&route_id=" + route + "&autobidding_type=1&plan_start_time=0830&seats_count=3");
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-41&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B")
                .getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-41&ride_id=" + ride);
        PassengerOrderNavigator.startDriverOrderDetail(Robolectric.buildActivity(Activity.class).setup().get(), ride, false, "push");
        DOrderDetailActivity page = Robolectric.buildActivity(DOrderDetailActivity.class, nextStarted()).setup().visible().get();
        DriverAutoBiddingCancelDialog dialog = shown(page, DriverAutoBiddingCancelDialog.class);
        waitFor(() -> shows(dialog.requireView(), "「家」"));
        assertTrue(log.toString(), shows(dialog.requireView(), "「家」") && shows(dialog.requireView(), "「公司」"));
        TextView cancel = dialog.requireView().findViewById(R.id.btCancel);
        cancel.performClick(); // that day only
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return shows(dialog.requireView(), page.getString(R.string.v9)); }); // the row rebound, marked cancelled
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] DELETE /carpool/support/driver/autoBidding/batch")
                && l.contains("publish_date=20261216") && l.endsWith("code 0")));
    }
}
