package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.TaxiOrderArrivedFragment;
import com.belralor.booking.taxi.fragment.TaxiOrderPayFragment;
import com.belralor.booking.taxi.widget.TaxiMeterInputMoneyDialog;
import com.belralor.booking.util.TaxiOrderLauncher;
import java.time.Duration;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Taxi ride, its end: a nearby call has no price; the taxi's meter prices it on arrival, the passenger confirms that fare with the tolls on the order screen, and the pay screen takes both. */
@RunWith(RobolectricTestRunner.class)
public class TaxiMeterFareTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }
    private boolean answered(String start, String... sent) {
        return requests.stream().anyMatch(r -> r.startsWith("[stub-server] " + start + " ") && r.endsWith("code 0") && java.util.Arrays.stream(sent).allMatch(r::contains));
    }

    @Test
    public void meterFareConfirmedWithTheTollsIsWhatThePayScreenAsksFor() throws Exception {
        String url = startApp(server, "{cid:p13}"); // a nearby call, as the taxi home's one tap places it (no destination, no price)
        String id = call(url, "POST", "taxi/ride/passenger/alertnearby?user_cid=p13&start_lon=116.40&start_lat=39.90&start_short_addr=A&force=0", null).get("taxi_ride_id").getAsString();
        for (int i = 0; i < 5; i++) { // read as the order screen's poll reads it: placed, replied, driver arrived, aboard, arrived
            call(url, "GET", "taxi/base/ride?user_cid=p13&taxi_ride_id=" + id, null);
        }
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        waitFor(() -> screen.meterInputDialog != null && screen.meterInputDialog.getView() != null);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderArrivedFragment);
        TaxiMeterInputMoneyDialog fare = screen.meterInputDialog;
        assertEquals("13.00", ((TextView) fare.getView().findViewById(R.id.et_taxi_pay_dialog_price)).getText().toString()); // the meter: the start fare, no destination was set
        ((TextView) fare.getView().findViewById(R.id.et_taxi_pay_dialog_tollsfee)).setText("5");
        fare.getView().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderPayFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen hands the amounts to the pay screen 500 ms on
        waitFor(() -> answered("GET /payment/taxi/query/payInfo", "taxi_ride_id=" + id));
        assertTrue(requests.toString(), answered("POST /payment/taxi/check/passenger/money", "taxi_ride_id=" + id, "single_price=1300", "tolls_fee=500"));
        assertTrue(requests.toString(), answered("GET /payment/taxi/query/payInfo", "taxi_ride_id=" + id, "single_price=13.0", "tolls_fee=5.0"));
    }
}
