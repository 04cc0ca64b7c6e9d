package com.belralor.booking.home.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.dialog.OrderPushSettingDialog;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.stubserver.StubServer;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Journey 8's order-push reminders: the driver's radar page opens its trip's reminder settings (jumpDOrderRemindSettingPage); the hours are
 * picked natively, and the page's "switched off" closes it with the state for the radar. */
@RunWith(RobolectricTestRunner.class)
public class DriverRemindSettingTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void radarOpensTheTripsRemindersAndSwitchingOffReturnsToIt() throws Exception {
        String url = startApp(server, "{cid:d-31,currentrole:2}");
        String id = call(url, "POST", "carpool/support/driver/route", "user_cid=d-31&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office")
                .get("route_id").getAsString();
        ThreshDRadarActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Long.parseLong(id), 3, 0, null);
        ThreshDRadarActivity radar = Robolectric.buildActivity(ThreshDRadarActivity.class, nextStarted()).setup().get();
        base(radar.getContextId(), "openRouter", "requestUrl", "belralor://jumpDOrderRemindSettingPage", "params",
                new HashMap<>(Map.of("routeId", id, "routeType", 3, "nearType", 1))); // the radar page's reminder button
        Intent opened = shadowOf(radar).getNextStartedActivityForResult().intent;
        Map<?, ?> parameter = (Map<?, ?>) opened.getSerializableExtra("parameter");
        assertEquals("d-31 " + id + " 3 1", parameter.get("userCid") + " " + parameter.get("routeId") + " " + parameter.get("routeType") + " " + parameter.get("nearType"));
        ThreshDriverRemindSettingActivity settings = Robolectric.buildActivity(ThreshDriverRemindSettingActivity.class, opened).setup().get();

        base(settings.getContextId(), "sendEvent", "key", "selectTime", "data", new HashMap<>(Map.of("pushStartTime", 7, "pushEndTime", 22)));
        TextView hours = shown(settings, OrderPushSettingDialog.class).requireView().findViewById(R.id.tv_push_setting_time);
        assertEquals("7:00-22:00", hours.getText().toString()); // the native hour picker over the page's range (its pick goes back as selectTimeComplete)
        base(settings.getContextId(), "sendEvent", "key", "updateRouteSettingNotification", "data", new HashMap<>(Map.of("isSwitchOpen", 0)));
        assertTrue(settings.isFinishing());
        assertEquals("订单推送已成功关闭", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(0, shadowOf(settings).getResultIntent().getIntExtra("isSwitchOpen", -1));
    }

    @Test
    public void closeIconClosesTheHourPicker() throws Exception {
        startApp(server, "{cid:d-31,currentrole:2}");
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new OrderPushSettingDialog().show(settings.getSupportFragmentManager(), "hours"); // as the settings page's selectTime shows it
        shown(settings, OrderPushSettingDialog.class).requireView().findViewById(R.id.icon_close).performClick();
        waitFor("the picker closed", () -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // its 100 ms delay and exit animation
            return settings.getSupportFragmentManager().getFragments().stream().noneMatch(OrderPushSettingDialog.class::isInstance); });
    }
}
