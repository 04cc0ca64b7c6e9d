package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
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

/** Driver's order page: two rows of the auto-bidding dialog cancelled one after the other, each marked cancelled by its own answer. */
@RunWith(RobolectricTestRunner.class)
public class DriverAutoBidRowsCancelTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void twoRowsCancelledOneAfterTheOtherAreEachMarked() throws Exception {
        String url = startApp(server, "{cid:d-42,currentrole:2}");
        for (String[] way : new String[][]{{"家", "公司"}, {"学校", "公园"}}) {
            String route = call(url, "POST", "carpool/support/driver/usualRoute", "user_cid=d-42&route_name=R&plan_start_time=0830&push_state=0"
                    + "&start_lon=116.40&start_lat=39.90&start_short_addr=" + way[0] + "&end_lon=116.50&end_lat=39.99&end_short_addr=" + way[1]).get("usual_route_id").getAsString();
            call(url, "POST", "carpool/support/driver/autoBidding", "user_cid=d-42&route_id=" + route + "&autobidding_type=1&plan_start_time=0830&seats_count=3");
        }
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-42&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B")
                .getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-42&ride_id=" + ride);
        PassengerOrderNavigator.startDriverOrderDetail(Robolectric.buildActivity(Activity.class).setup().get(), ride, false, "push");
        DOrderDetailActivity page = Robolectric.buildActivity(DOrderDetailActivity.class, nextStarted()).setup().visible().get();
        DriverAutoBiddingCancelDialog dialog = shown(page, DriverAutoBiddingCancelDialog.class);
        RecyclerView rows = dialog.requireView().findViewById(R.id.rvAutoBidding);
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btCancel).performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btCancel).performClick(); // before the first answer is back
        waitFor(() -> log.stream().filter(l -> l.startsWith("[stub-server] DELETE /carpool/support/driver/autoBidding/batch") && l.endsWith("code 0")).count() == 2);
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return dialog.adapter.getItems().get(1).getIsCanceled(); });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(dialog.adapter.getItems().get(0).getIsCanceled()); // each row marked by its own answer
        assertTrue(shows(rows.findViewHolderForAdapterPosition(0).itemView, page.getString(R.string.v9)));
    }
}
