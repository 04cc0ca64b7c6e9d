package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.*;
import com.belralor.booking.taxi.fragment.TaxiOrderRepliedFragment;
import com.belralor.booking.util.TaxiOrderLauncher;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Taxi ride: on the order screen with the driver at the pick-up point, the driver called through the ride's virtual number, and the at-fault cancel made on TaxiCancelActivity. */
@RunWith(RobolectricTestRunner.class)
public class TaxiReplyCancelCallTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    private String id;
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }
    private boolean answered(String start, String sent) { return requests.stream().anyMatch(r -> r.startsWith("[stub-server] " + start + " ") && r.contains(sent) && r.endsWith("code 0")); }
    private static Intent started(Predicate<Intent> wanted) throws InterruptedException { Intent next; do next = nextStarted(); while (next != null && !wanted.test(next)); return next; }
    private String read(String url) throws Exception { return new String(new URL(url + "taxi/base/ride?user_cid=p6&taxi_ride_id=" + id).openStream().readAllBytes(), StandardCharsets.UTF_8); } // the order, read as the order screen's poll reads it
    /** An order replied by a driver, opened by TaxiOrderLauncher: the screen's own poll brings the driver to the pick-up point (3). */
    private TaxiOrderRepliedFragment openOrder() throws Exception {
        String url = startApp(server, "{cid:p6}");
        HttpURLConnection place = (HttpURLConnection) new URL(url + "taxi/ride/passenger/ride").openConnection();
        place.setDoOutput(true); // placed as TaxiSubmitRideCase places it, then read twice: placed, replied
        place.getOutputStream().write("user_cid=p6&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000".getBytes(StandardCharsets.UTF_8));
        id = new String(place.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s).*\"taxi_ride_id\":\"(\\d+)\".*", "$1");
        read(url); read(url);
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        Object[] shown = {null}; // the order's card once laid out
        waitFor(() -> (shown[0] = screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail)) instanceof TaxiOrderRepliedFragment && ((TaxiOrderRepliedFragment) shown[0]).getView() != null);
        return (TaxiOrderRepliedFragment) shown[0];
    }
    @Test
    public void atFaultCancelIsMadeOnTheStateShownAndOpensTheReasons() throws Exception {
        TaxiOrderRepliedFragment order = openOrder();
        order.getView().findViewById(R.id.ivCancel).performClick(); // the verification (at fault now), then the cancel screen
        Intent intent = started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(TaxiCancelActivity.class.getName()));
        assertEquals(1, order.cancelResponsible);
        TaxiCancelActivity page = Robolectric.buildActivity(TaxiCancelActivity.class, intent).setup().get();
        TextView sure = page.findViewById(R.id.btn_sure_cancel);
        waitFor(() -> sure.getText().length() > 0); // bound on its own read of the ride: still at the pick-up point, with the fee
        assertTrue(sure.getText() + "", "取消并支付".contentEquals(sure.getText()) && page.rideEntity.getStatus() == 3);
        sure.performClick(); // verified again: unchanged, so cancelled at once
        waitFor(page::isFinishing);
        assertTrue(requests.toString(), answered("DELETE /taxi/ride/base/ride", "responsible=1"));
        assertTrue(shadowOf(page).getNextStartedActivity().toUri(0).matches(".*RideCancelReasonActivity.*" + id + ".*")); // the reasons, for this ride
        String ride = read(server.getBaseUrl()); assertTrue(ride, ride.contains("\"status\":8") && ride.contains("\"cancel_blame\":1") && ride.contains("\"compensation_amount_fen\":500"));
    }
    @Test
    public void driverIsCalledThroughTheRidesVirtualNumber() throws Exception {
        openOrder().getView().findViewById(R.id.taxi_call).performClick(); // the driver card's phone
        Intent dial = started(i -> Intent.ACTION_DIAL.equals(i.getAction()));
        assertTrue(requests.toString(), answered("GET /taxi/base/virtualNum", "taxi_ride_id=" + id));
        assertEquals("tel:171" + String.format("%08d", Long.parseLong(id)), dial.getDataString());
    }
}
