package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import app.util2.PassengerOrderNavigator;
import com.belralor.booking.driver.fragment.DOrderBaseFragment;
import com.belralor.booking.driver.fragment.DOrderCompleteInfoFragment;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.driver.fragment.DOrderToDesFragment;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 9 (run the trip): on the driver's order page the driver arrives, takes the passenger aboard and arrives at the end; the page follows to its complete page. */
@RunWith(RobolectricTestRunner.class)
public class DriverTripRunTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The driver's step (what the page's confirm button hands on), then the page's periodic refresh; the page's fragment after it. */
    private Object step(DOrderDetailActivity page, int status, Class<?> next) throws Exception {
        int before = asked.size();
        ((DOrderBaseFragment) page.fragment).changeOrderStatus(status);
        waitFor(() -> asked.subList(before, asked.size()).stream().anyMatch(r -> r.contains("ride/status {") && r.endsWith("-> 200 code 0")));
        DOrderDetailActivity.runPeriodicRefresh(page);
        waitFor(() -> next.isInstance(page.fragment));
        return page.fragment;
    }

    @Test
    public void tripRunsToItsEnd() throws Exception {
        String url = startApp(server, "{cid:d-23,currentrole:2}");
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-23&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B")
                .getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-23&ride_id=" + ride);
        PassengerOrderNavigator.startDriverOrderDetail(Robolectric.buildActivity(Activity.class).setup().get(), ride, false, "push");
        DOrderDetailActivity page = Robolectric.buildActivity(DOrderDetailActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> page.fragment instanceof DOrderOnRideFragment);
        assertTrue(page.fragment + " " + asked, page.fragment instanceof DOrderOnRideFragment);

        assertTrue(String.valueOf(page.fragment), step(page, 50, DOrderOnRideFragment.class) instanceof DOrderOnRideFragment);
        assertTrue(String.valueOf(page.fragment), step(page, 60, DOrderToDesFragment.class) instanceof DOrderToDesFragment);
        assertTrue(String.valueOf(page.fragment), step(page, 70, DOrderCompleteInfoFragment.class) instanceof DOrderCompleteInfoFragment);
        assertEquals(3, asked.stream().filter(r -> r.startsWith("[stub-server] PUT /carpooldriver/ride/status {") && r.endsWith("-> 200 code 0")).count());
        RideEntity shown = ((DOrderCompleteInfoFragment) page.fragment).ride; // the complete page's ride, as the stand-in kept it
        assertEquals(ride, shown.getId());
        assertEquals(70, shown.getDriver_status());
        assertEquals(30f, shown.getPrice(), 0.001f);
    }
}
