package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.RideNavigationHelper;
import com.tortelix.imservice.util.GsonUtil;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp;
import com.tortelix.order.state.driver.model.DRideModel;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 9 (finish): from the driver's order page a finished passenger's card opens the complete page; it shows the ride and what the driver receives after the fare waived. */
@RunWith(RobolectricTestRunner.class)
public class DriverOrderCompleteTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void finishedRideShowsWhatTheDriverReceives() throws Exception {
        String url = startApp(server, "{cid:d-51,currentrole:2}");
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-51&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B")
                .getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-51&ride_id=" + ride);
        call(url, "GET", "payment/carpool/driver/freeCharge?user_cid=d-51&free_type=1&free_amount=600&ride_id=" + ride, null); // a fifth off
        for (int status : new int[]{50, 60, 70}) { // arrived, aboard, at the end: finished
            assertEquals(0, call(url, "PUT", "carpooldriver/ride/status", "user_cid=d-51&role=2&ride_id=" + ride + "&status=" + status).get("code").getAsInt());
        }
        RideNavigationHelper.openDriverOrderDetailSimple(Robolectric.buildActivity(Activity.class).setup().get(), ride, false, "0", 0);
        DidaThreshActivity page = (DidaThreshActivity) Robolectric.buildActivity(ThreshDOrderDetailActivity.class, nextStarted()).setup().get();
        // the page's script: the finished passenger's card, with the ride as the page holds it
        DriverRideDetailResp detail = GsonUtil.gson.fromJson(call(url, "GET", "carpool/book/driver/ride/detail?user_cid=d-51&ride_id=" + ride, null), DriverRideDetailResp.class);
        base(page.getContextId(), "openRouter", "requestUrl", "belralor://go_ride_detail_fromTS", "params",
                new HashMap<>(Map.of("rideModel", GsonUtil.gson.toJson(new DRideModel(ride, detail)))));
        Intent next = nextStarted();
        assertEquals(DOrderCompleteActivity.class.getName(), next.getComponent().getClassName());
        DOrderCompleteActivity done = Robolectric.buildActivity(DOrderCompleteActivity.class, next).setup().visible().get();
        waitFor(() -> shows(done.findViewById(R.id.tv_price), "24")); // the page's own load of the order, as the stand-in keeps it
        assertTrue(asked.toString(), shows(done.findViewById(R.id.tv_price), "24"));
        assertTrue(shows(done.getWindow().getDecorView(), "，从「A"));
        assertTrue(shows(done.getWindow().getDecorView(), "「B"));
        assertEquals(70, done.rideModel.getDriverStatus());
    }
}
