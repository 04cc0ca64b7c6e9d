package app.home.index;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DriverRadarCancelDialog;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 1, the other home selector (HomeNavigator.getMainActivityClass, through LoginNavigator.openMainTab): the driver
 *  cancels his published trip from its radar page; once the stand-in cancelled it, the page closes onto the program's tab home. */
@RunWith(RobolectricTestRunner.class)
public class HomeSelectorTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void cancelledTripsRadarClosesOntoTheTabHome() throws Exception {
        String url = startApp(server, "{cid:d-45,currentrole:2}");
        String tomorrow = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        String id = call(url, "POST", "carpool/support/driver/route", "user_cid=d-45&plan_start_time=" + tomorrow + "&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office")
                .get("route_id").getAsString();
        String route = call(url, "GET", "carpool/support/driver/route?user_cid=d-45&route_id=" + id, null).get("info").toString();
        ThreshDRadarActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Long.parseLong(id), 3, 0, null);
        ThreshDRadarActivity radar = Robolectric.buildActivity(ThreshDRadarActivity.class, nextStarted()).setup().get();
        base(radar.getContextId(), "sendEvent", "key", "route", "data", java.util.Map.of("data", route)); // the page's script: its trip
        base(radar.getContextId(), "sendEvent", "key", "more", "data", java.util.Map.of()); // then its "more" sheet
        shown(radar, DriverRadarCancelDialog.class).requireView().findViewById(R.id.tv_cancel_order).performClick();
        AlertDialog confirm = shown(radar, AlertDialog.class);
        waitFor(() -> confirm.getView() != null);
        confirm.getView().findViewById(R.id.btConfirm).performClick();

        waitFor(radar::isFinishing);
        assertTrue(asked.toString(), radar.isFinishing());
        assertNull("the trip is cancelled", call(url, "GET", "carpool/support/driver/route?user_cid=d-45&route_id=" + id, null).get("info"));
        Intent home = shadowOf(radar).getNextStartedActivity();
        assertEquals(DiDaTabMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("extra_selected_tab_index", -1));
    }
}
