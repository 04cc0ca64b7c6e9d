package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.belralor.booking.R;
import com.belralor.booking.dialog.DriverTimePointDialog;
import com.belralor.booking.dialog.DriverTimeSlotDialog;
import com.belralor.booking.widget.DidaWheelView;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonObject;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journey 7 (publish a trip): from a trip's radar page the driver publishes the return trip on the publish screen; the trip kept runs back, at the time picked, and its radar opens. */
@RunWith(RobolectricTestRunner.class)
public class DriverPublishTripTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void returnTripIsPublishedAndItsRadarOpens() throws Exception {
        String url = startApp(server, "{cid:d-41,currentrole:2}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String id = call(url, "POST", "carpool/support/driver/route", "user_cid=d-41&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office")
                .get("route_id").getAsString();
        String route = call(url, "GET", "carpool/support/driver/route?user_cid=d-41&route_id=" + id, null).get("info").toString();
        ThreshDRadarActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Long.parseLong(id), 3, 0, null);
        ThreshDRadarActivity radar = Robolectric.buildActivity(ThreshDRadarActivity.class, nextStarted()).setup().get();
        // the radar page's script: the trip it loaded, then its "publish the return trip" action
        var script = EngineRegistry.getInstance().getEngine(radar.getContextId());
        script.invokeNativeModule("base", "sendEvent", Map.of("key", "route", "data", Map.of("data", route)), null);
        script.invokeNativeModule("base", "sendEvent", Map.of("key", "DriverRoutePublish"), null);
        Intent publish = nextStarted(); // once the stand-in told the trip's cross-city type
        assertEquals(asked.toString(), DriverPlaceAnOrderActivity.class.getName(), publish.getComponent().getClassName());
        DriverPlaceAnOrderActivity page = Robolectric.buildActivity(DriverPlaceAnOrderActivity.class, publish).setup().visible().get();

        page.tvPlaceOrder.performClick(); // no time yet: the time picker, then publish again
        DriverTimePointDialog time = shown(page, DriverTimePointDialog.class);
        shadowOf(Looper.getMainLooper()).idle();
        time.requireView().findViewById(R.id.btConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.tvPlaceOrder.performClick();
        Intent opened = nextStarted();
        assertEquals(asked.toString(), ThreshDRadarActivity.class.getName(), opened.getComponent().getClassName());
        String newId = String.valueOf(opened.getExtras().get("routeId"));
        assertNotEquals(id, newId);
        JsonObject kept = call(url, "GET", "carpool/support/driver/route?user_cid=d-41&route_id=" + newId, null).getAsJsonObject("info").getAsJsonObject("route_info");
        assertEquals("Office", kept.getAsJsonObject("start_point").get("short_address").getAsString());
        assertEquals("Home", kept.getAsJsonObject("end_point").get("short_address").getAsString());
        String picked = kept.get("plan_start_time").getAsString(); // the picker's time, ahead of now
        assertTrue(picked, picked.compareTo(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())) > 0);
    }

    @Test
    public void slotWhoseEndPassesTheWindowIsConfirmed() throws Exception {
        String url = startApp(server, "{cid:d-42,currentrole:2}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String id = call(url, "POST", "carpool/support/driver/route", "user_cid=d-42&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office")
                .get("route_id").getAsString();
        String route = call(url, "GET", "carpool/support/driver/route?user_cid=d-42&route_id=" + id, null).get("info").toString();
        ThreshDRadarActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Long.parseLong(id), 3, 0, null);
        ThreshDRadarActivity radar = Robolectric.buildActivity(ThreshDRadarActivity.class, nextStarted()).setup().get();
        var script = EngineRegistry.getInstance().getEngine(radar.getContextId());
        script.invokeNativeModule("base", "sendEvent", Map.of("key", "route", "data", Map.of("data", route)), null);
        script.invokeNativeModule("base", "sendEvent", Map.of("key", "DriverRoutePublish"), null);
        DriverPlaceAnOrderActivity page = Robolectric.buildActivity(DriverPlaceAnOrderActivity.class, nextStarted()).setup().visible().get();
        assertFalse("an in-city trip (hours 0-1 and 5-24)", page.isInterCity);
        if (!page.ivOpenAutoBidding.isSelected()) page.ivOpenAutoBidding.performClick(); // auto grab: the slot picker
        shadowOf(Looper.getMainLooper()).idle();
        page.tvPlaceOrder.performClick();
        DriverTimeSlotDialog slot = shown(page, DriverTimeSlotDialog.class);
        shadowOf(Looper.getMainLooper()).idle();
        // tomorrow 00:50: its end (00:50 + 15) falls in the gap after 01:00, so the end is pinned
        scrollTo(slot.requireView().findViewById(R.id.time_first_wheel_day), 1);
        scrollTo(slot.requireView().findViewById(R.id.time_first_wheel_hour), 0);
        scrollTo(slot.requireView().findViewById(R.id.time_first_wheel_minute), 10);
        slot.requireView().findViewById(R.id.tv_confirm).performClick(); // the start: on to the end
        shadowOf(Looper.getMainLooper()).idle();
        slot.requireView().findViewById(R.id.tv_confirm).performClick(); // the end: done
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.departureTime, page.departureTime.endsWith("005000"));
    }

    /** A wheel scrolled by the user to this index: its fling ends on that item. */
    private static void scrollTo(DidaWheelView wheel, int index) {
        wheel.setDefault(index);
        wheel.settleAfterFling(1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
