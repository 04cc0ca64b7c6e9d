package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.view.View;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.util.TaxiOrderLauncher;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Taxi ride, its error path: the order screen opened for an order the server refuses to show shows the failure page, whose retry asks again. */
@RunWith(RobolectricTestRunner.class)
public class TaxiOrderLoadFailTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void anOrderNotTheCallersShowsTheFailurePageAndItsRetryAsksAgain() throws Exception {
        String url = startApp(server, "{cid:p17}");
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p18&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString(); // another passenger's order
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        View failed = screen.findViewById(R.id.ll_empty);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(requests.toString(), View.VISIBLE, failed.getVisibility());
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail)); // no order page under it
        long asked = requests.stream().filter(r -> r.contains("GET /taxi/base/ride ")).count();
        screen.findViewById(R.id.tv_empty_retry).performClick();
        waitFor(() -> requests.stream().filter(r -> r.contains("GET /taxi/base/ride ")).count() > asked);
        assertTrue(requests.stream().filter(r -> r.contains("GET /taxi/base/ride ")).skip(asked).allMatch(r -> r.endsWith("code 300")));
        screen.findViewById(R.id.iv_empty_Back).performClick();
        assertTrue(screen.isFinishing());
    }
}
