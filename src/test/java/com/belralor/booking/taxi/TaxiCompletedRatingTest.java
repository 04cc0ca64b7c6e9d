package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.*;
import com.belralor.booking.taxi.widget.TaxiGotoEvaluateDialog;
import com.belralor.booking.taxi.fragment.TaxiOrderAboardFragment;
import com.belralor.booking.taxi.fragment.TaxiOrderCompleteFragment;
import com.belralor.booking.taxi.widget.TaxiOrderEvaluateItem;
import com.belralor.booking.util.TaxiOrderLauncher;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Taxi ride, its end: a ride followed on its order page from aboard to paid shows the completed page's evaluate prompt, is rated from the page's rating row, and the page then shows the rating. */
@RunWith(RobolectricTestRunner.class)
public class TaxiCompletedRatingTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }
    /** The page's first rating row. */
    private static TaxiOrderEvaluateItem rating(View v) {
        if (v instanceof TaxiOrderEvaluateItem) return (TaxiOrderEvaluateItem) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TaxiOrderEvaluateItem found = rating(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void paidRideIsRatedFromItsCompletedPage() throws Exception {
        String url = startApp(server, "{cid:p14}"); // an order placed as TaxiSubmitRideCase places it, driven to the destination and paid
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p14&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString();
        for (int i = 0; i < 3; i++) call(url, "GET", "taxi/base/ride?user_cid=p14&taxi_ride_id=" + id, null); // read as the order screen's poll reads it, up to the driver at the start
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderAboardFragment); // aboard: its pick-up popup asked for
        screen.refreshRideDetail(); // the page reads the order again (as on a status push): at the destination
        waitFor(() -> requests.stream().filter(r -> r.contains("GET /taxi/base/ride")).count() >= 5);
        String trade = call(url, "POST", "payment/taxi/order/pay/new", "user_cid=p14&taxi_ride_id=" + id + "&money=30.0&payment_channel_id=1").get("trade_order_id").getAsString();
        assertEquals(0, call(url, "POST", "payment/taxi/notify", "trade_order_id=" + trade + "&money=30.0").get("code").getAsInt()); // the pay provider's notice
        screen.refreshRideDetail(); // paid
        TaxiOrderEvaluateItem[] row = {null};
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderCompleteFragment
                && (row[0] = rating(screen.getWindow().getDecorView())) != null);
        assertNotNull(requests.toString(), row[0]);
        waitFor(() -> { // the completed page's evaluate prompt, half a second after the answer to its own ad request
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return screen.getSupportFragmentManager().getFragments().stream().anyMatch(TaxiGotoEvaluateDialog.class::isInstance);
        });
        shown(screen, TaxiGotoEvaluateDialog.class).dismiss();
        row[0].findViewById(R.id.viewGood).performClick();
        Intent opened = nextStarted();
        assertEquals(TaxiEvaluateActivity.EVALUATE_GOOD, opened.getIntExtra(TaxiEvaluateActivity.EXTRA_EVALUATE, 0));
        TaxiEvaluateActivity page = Robolectric.buildActivity(TaxiEvaluateActivity.class, opened).setup().get();
        RecyclerView tags = page.findViewById(R.id.rvEvaluateGood);
        waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() > 0);
        int exactly = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        tags.measure(exactly, exactly); tags.layout(0, 0, 2000, 2000);
        tags.getChildAt(0).performClick();
        page.findViewById(R.id.loadind_btn).performClick();
        waitFor(page::isFinishing);
        assertTrue(requests.toString(), page.isFinishing()); // closes once stored
        waitFor(() -> rating(screen.getWindow().getDecorView()) != null
                && "“值得称赞”".equals(((TextView) rating(screen.getWindow().getDecorView()).findViewById(R.id.tv_desc)).getText().toString()));
        assertEquals(requests.toString(), "“值得称赞”", ((TextView) rating(screen.getWindow().getDecorView()).findViewById(R.id.tv_desc)).getText().toString());
    }
}
