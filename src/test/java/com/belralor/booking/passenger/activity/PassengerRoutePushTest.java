package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static com.xiaomi.mipush.sdk.PushMessageReceiver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.belralor.booking.push.MiPushReceiver;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.mipush.sdk.MiPushMessage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A driver's trip matching the passenger's route (type 5001), or her ride's match with it falling through (328), is pushed; tapping it offers that trip to book. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRoutePushTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void stop() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The push tapped, as the Xiaomi SDK hands the tap to the receiver; the page it opens (over the home when no screen was open). */
    private static Intent tap(MiPushMessage message) throws InterruptedException {
        new MiPushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_MESSAGE_TYPE, MESSAGE_TYPE_CLICKED));
        Intent page = nextStarted();
        return page.getComponent().getClassName().equals(DiDaTabMainActivity.class.getName()) ? nextStarted() : page;
    }

    /** The passenger's order as the preview page is handed it. */
    private static JsonObject order(Intent page) {
        return JsonParser.parseString((String) ((Map<?, ?>) page.getSerializableExtra("parameter")).get("psgOrderEntity")).getAsJsonObject();
    }

    private static long publish(String url) throws Exception { // a driver's trip near the passenger's A to B
        return call(url, "POST", "carpool/support/driver/route", "user_cid=d1&plan_start_time=202612160800&seats_count=3&start_longitude=116.41"
                + "&start_latitude=39.91&start_address=A2&end_longitude=116.46&end_latitude=39.96&end_address=B2").get("route_id").getAsLong();
    }

    @Test
    public void routePushTapOpensTheDriversTrip() throws Exception {
        String url = startApp(server, "{cid:p1}");
        long trip = publish(url);
        MiPushMessage message = new MiPushMessage();
        Map<String, String> extra = new HashMap<>(Map.of("pushInfoType", "5001", "pushId", "9", "routeId", String.valueOf(trip), "type", "1",
                "matchPercent", "90", "ss", "1400", "ee", "1100")); // the trip's start and end from hers, m
        extra.putAll(Map.of("rideStartLatitude", "39.90", "rideStartLongitude", "116.40", "rideStartAddress", "A", "rideEndLatitude", "39.95",
                "rideEndLongitude", "116.46")); // her usual route
        message.setExtra(extra);
        Intent page = tap(message);
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("GET /carpool/support/driver/route {") && r.contains("route_id=" + trip)));
        assertEquals(PassengerPreviewOrderDetailPageActivity.class.getName(), page.getComponent().getClassName()); // the backend config's radar pages
        Robolectric.buildActivity(PassengerPreviewOrderDetailPageActivity.class, page).setup();
        JsonObject order = order(page);
        assertEquals(trip, order.getAsJsonObject("routeInfo").getAsJsonObject("info").getAsJsonObject("route_info").get("id").getAsLong());
        assertEquals("A", order.getAsJsonObject("rideEntity").getAsJsonObject("from_poi").get("short_address").getAsString()); // her route, from the push
        JsonObject preview = order.getAsJsonObject("previewOrderEntity");
        assertEquals("4", preview.get("fromType").getAsString()); // a route push
        assertTrue(preview.toString(), preview.get("startDistance").getAsString().contains("1.4") && preview.get("endDistance").getAsString().contains("1.1")); // km
    }

    @Test
    public void matchCancelledPushTapOffersHerRideWithTheTrip() throws Exception {
        String url = startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        long trip = publish(url);
        MiPushMessage message = new MiPushMessage(); // type 328: her ride's match with the trip fell through (pushId: the ride)
        message.setExtra(Map.of("pushInfoType", "328", "pushId", rideId, "routeId", String.valueOf(trip), "type", "1"));
        Intent page = tap(message);
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("GET /carpool/book/passenger/ride/detail {") && r.contains("ride_id=" + rideId)));
        assertEquals(PassengerPreviewOrderDetailPageActivity.class.getName(), page.getComponent().getClassName());
        JsonObject order = order(page);
        assertEquals(rideId + " " + trip, order.getAsJsonObject("rideEntity").get("id").getAsString() + " "
                + order.getAsJsonObject("routeInfo").getAsJsonObject("info").getAsJsonObject("route_info").get("id").getAsLong());
        assertEquals("3", order.getAsJsonObject("previewOrderEntity").get("fromType").getAsString()); // a ride push
    }
}
