package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.belralor.booking.R;
import com.belralor.booking.dialog.BidConfirmDialog;
import app.util2.PassengerOrderNavigator;
import com.belralor.booking.driver.fragment.DOrderBaseFragment;
import com.belralor.booking.driver.fragment.DOrderCompleteInfoFragment;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.driver.fragment.DOrderPreBidNewFragment;
import com.belralor.booking.driver.fragment.DOrderToDesFragment;
import com.belralor.booking.stubserver.StubServer;
import app.core.location.LocationService;
import com.evterix.didamap.location.entity.DDLocation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Journey 9 (run the trip): on the driver's order page, kept open from the ride's pre-bid card through the bid and the passenger's prepay, the driver sets off, arrives at the start (each by the
 * page's own button), the passenger boards (his phone), the driver arrives at the end; the page follows to its complete page.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverTripRunTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page kept open: where it does not yet show what is awaited, its clock runs a second on, so its own refresh (1.5 s after each state while a ride is under way) comes. */
    private static boolean later(boolean shown) {
        if (!shown) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shown;
    }

    /** The page's step button tapped (and its check dialog confirmed when it asks), then the page's own refresh; the page's fragment after it. */
    private Object tap(DOrderDetailActivity page, boolean asks, Class<?> next) throws Exception {
        int before = asked.size();
        ((DOrderBaseFragment) page.fragment).btConfirm.performClick();
        if (asks) confirmAlert(page);
        waitFor(() -> since(asked, before).stream().anyMatch(r -> r.contains("ride/status {") && r.endsWith("-> 200 code 0")));
        waitFor(() -> later(next.isInstance(page.fragment)));
        return page.fragment;
    }

    private String button(DOrderDetailActivity page) {
        return ((DOrderBaseFragment) page.fragment).btConfirm.getText().toString();
    }

    @Test
    public void tripRunsToItsEnd() throws Exception {
        String url = startApp(server, "{cid:d-23,currentrole:2}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // allowed before
        LocationService.getInstance().onResult(2, new DDLocation(39.95, 116.45)); // the driver's fix: away from the start and the end
        String start = new java.text.SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() + 3 * 3600_000L)); // in three hours: setting off asks first
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-23&price=30&plan_start_time=" + start
                + "&start_longitude=116.40&start_latitude=39.90&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B")
                .getAsJsonObject("ride").get("id").getAsString();
        PassengerOrderNavigator.startDriverOrderDetail(Robolectric.buildActivity(Activity.class).setup().get(), ride, false, "push");
        DOrderDetailActivity page = Robolectric.buildActivity(DOrderDetailActivity.class, nextStarted()).setup().visible().get(); // opened before the bid: its pre-bid card
        waitFor(() -> page.fragment instanceof DOrderPreBidNewFragment && ((DOrderPreBidNewFragment) page.fragment).btConfirm.isShown());
        View bid = ((DOrderPreBidNewFragment) page.fragment).btConfirm; // the bid button (HideTextView) acts on a tap gesture
        long t = SystemClock.uptimeMillis();
        bid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shown(page, BidConfirmDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("/carpooldriver/ride/bid") && r.endsWith("-> 200 code 0")));
        String order = call(url, "POST", "payment/carpool/order/pay/new", "user_cid=p-23&ride_id=" + ride + "&money=30&payment_channel_id=2")
                .get("trade_order_id").getAsString(); // the passenger prepays on his phone
        call(url, "POST", "payment/carpool/notify", "trade_order_id=" + order + "&money=30");
        waitFor(() -> later(page.fragment instanceof DOrderOnRideFragment && "出发去接乘客".equals(button(page)))); // the page kept open follows
        assertEquals(asked.toString(), "出发去接乘客", button(page));

        assertTrue(tap(page, true, DOrderOnRideFragment.class) instanceof DOrderOnRideFragment); // early: asked, then sets off (40)
        waitFor(() -> later(button(page).startsWith("到达")));
        assertTrue(button(page), button(page).startsWith("到达「")); // "到达「…」的起点"
        assertTrue(tap(page, true, DOrderOnRideFragment.class) instanceof DOrderOnRideFragment); // away from the start: asked, then 50
        waitFor(() -> later(button(page).startsWith("等待")));
        assertTrue(button(page), button(page).startsWith("等待"));
        assertEquals(0, call(url, "PUT", "carpoolpassenger/ride/status", "user_cid=p-23&role=1&status=60&ride_id=" + ride).get("code").getAsInt()); // aboard
        waitFor(() -> later(page.fragment instanceof DOrderToDesFragment)); // the page kept open follows
        assertTrue(String.valueOf(page.fragment), tap(page, true, DOrderCompleteInfoFragment.class) instanceof DOrderCompleteInfoFragment); // before the end: asked, then 70
        assertEquals(3, asked.stream().filter(r -> r.startsWith("[stub-server] PUT /carpooldriver/ride/status {") && r.endsWith("-> 200 code 0")).count());
        RideEntity shown = ((DOrderCompleteInfoFragment) page.fragment).ride; // the complete page's ride, as the stand-in kept it
        assertEquals(ride, shown.getId());
        assertEquals(70, shown.getDriver_status());
        assertEquals(30f, shown.getPrice(), 0.001f);
    }
}
