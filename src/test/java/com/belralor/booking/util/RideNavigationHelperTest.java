package com.belralor.booking.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import com.belralor.booking.passenger.activity.PassengerDetailUnPaidActivity;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.passenger.activity.ThreshPassengerRadarActivity;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.OrderHttpReplies;
import com.tortelix.order.service.config.OrderConfig;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Opening a passenger's ride asks the server for its detail and opens the page its state needs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class RideNavigationHelperTest {
    final List<String> sent = new ArrayList<>();
    String reply;

    @Before
    public void serve() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        OrderHttpReplies.install(sent, request -> reply, Schedulers.trampoline());
    }

    @After
    public void reset() { RxJavaPlugins.reset(); OrderEngine.getInstance().setOrderConfig(new OrderConfig()); }

    Intent open(int passengerStatus, String accepted) {
        reply = "{\"code\":0," + accepted + "\"ride\":{\"passenger_status\":" + passengerStatus + ",\"driver_status\":0}}";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RideNavigationHelper.openPassengerOrder(from, "9001", true);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void pageFollowsTheRideState() {
        Intent radar = open(5, "");
        assertTrue(sent.get(0), sent.get(0).startsWith("GET /carpool/book/passenger/ride/detail?"));
        assertTrue(sent.get(0), sent.get(0).contains("ride_id=9001"));
        assertEquals(ThreshPassengerRadarActivity.class.getName(), radar.getComponent().getClassName());
        assertEquals("9001", radar.getStringExtra("rideId"));
        assertTrue(radar.getBooleanExtra("backToHome", false));

        Intent unpaid = open(25, "");
        assertEquals(PassengerDetailUnPaidActivity.class.getName(), unpaid.getComponent().getClassName());
        assertTrue(String.valueOf(((Map<?, ?>) unpaid.getSerializableExtra("parameter")).get("ride")).contains("\"passenger_status\":25"));

        Intent onRide = open(35, "");
        assertEquals(PassengerOnRideActivity.class.getName(), onRide.getComponent().getClassName());
        assertEquals("9001", onRide.getStringExtra("rideId"));
        assertTrue(String.valueOf(((Map<?, ?>) onRide.getSerializableExtra("parameter")).get("detailResp")).contains("\"passenger_status\":35"));
        assertEquals(3, sent.size());
    }

    @Test
    public void taxiAcceptedRideOpensTheTaxiOrder() {
        Intent taxi = open(5, "\"acceptedType\":\"TAXI\",\"unirideId\":\"55\",");
        assertEquals(TaxiOrderActivity.class.getName(), taxi.getComponent().getClassName());
        assertEquals(55L, taxi.getLongExtra(TaxiOrderActivity.EXTRA_TAXI_RIDE_ID, 0));
        // a taxi-accepted ride whose taxi id is missing stays on the carpool pages
        assertEquals(ThreshPassengerRadarActivity.class.getName(), open(5, "\"acceptedType\":\"TAXI\",").getComponent().getClassName());
    }
}
