package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.belralor.booking.R;
import com.belralor.booking.dialog.DriverRadarCancelDialog;
import com.belralor.booking.driver.widget.SeatNumberSettingFromPlaceAnOrderDialog;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonObject;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 7 (publish a trip): the driver changes the published trip from the radar page's sheet; the trip read back is the changed one. */
@RunWith(RobolectricTestRunner.class)
public class DriverAlterRouteTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void changedSeatsAreTheTripsSeats() throws Exception {
        String url = startApp(server, "{cid:d-22,currentrole:2}");
        String id = call(url, "POST", "carpool/support/driver/route", "user_cid=d-22&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office")
                .get("route_id").getAsString();
        String route = call(url, "GET", "carpool/support/driver/route?user_cid=d-22&route_id=" + id, null).get("info").toString();
        ThreshDRadarActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Long.parseLong(id), 3, 0, null);
        ThreshDRadarActivity radar = Robolectric.buildActivity(ThreshDRadarActivity.class, nextStarted()).setup().get();
        // the radar page's script: the trip it loaded, then its "more" button; the sheet's "修改行程"
        var script = EngineRegistry.getInstance().getEngine(radar.getContextId());
        script.invokeNativeModule("base", "sendEvent", Map.of("key", "route", "data", Map.of("data", route)), null);
        script.invokeNativeModule("base", "sendEvent", Map.of("key", "more"), null);
        shown(radar, DriverRadarCancelDialog.class).requireView().findViewById(R.id.tvAlterOrder).performClick();
        DriverAlterOrderActivity page = Robolectric.buildActivity(DriverAlterOrderActivity.class, nextStarted()).setup().visible().get();
        assertTrue(shows(page.layoutNum, "3个座位"));
        page.findViewById(R.id.clNum).performClick(); // the seats: one fewer
        SeatNumberSettingFromPlaceAnOrderDialog seats = shown(page, SeatNumberSettingFromPlaceAnOrderDialog.class);
        seats.requireView().findViewById(R.id.iv_sub_num).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after the looper ran
        seats.requireView().findViewById(R.id.btSelectConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(page.layoutNum, "2个座位"));
        page.btSubmit.performClick();
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] PUT /carpool/support/driver/route {")
                && r.contains("seats_count=2") && r.endsWith("code 0")));
        JsonObject read = call(url, "GET", "carpool/support/driver/route?user_cid=d-22&route_id=" + id, null).getAsJsonObject("info").getAsJsonObject("route_info");
        assertEquals(2, read.get("seats_count").getAsInt());
        assertEquals("202612160800/Office", read.get("plan_start_time").getAsString() + "/" + read.getAsJsonObject("end_point").get("short_address").getAsString());
        assertEquals("not another driver's to change", 300, call(url, "PUT", "carpool/support/driver/route", "user_cid=d-9&route_id=" + id + "&seats_count=1").get("code").getAsInt());
    }
}
