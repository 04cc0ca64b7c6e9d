package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.call;
import static com.belralor.booking.StubApp.find;
import static com.belralor.booking.StubApp.nextStarted;
import static com.belralor.booking.StubApp.shown;
import static com.belralor.booking.StubApp.startApp;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.DialogFragment;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.widget.DidaWheelView;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Driver usual routes: a route edited on its screen is the route read back; a deleted one is gone. */
@RunWith(RobolectricTestRunner.class)
public class DriverUsualRouteEditTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The route's screen as the deep link "editDriverUsualRoute" opens it: the route is asked for first. */
    private static DriverUsualRouteAddActivity open(String routeId) throws Exception {
        DriverUsualRouteAddActivity.openEditRoute(Robolectric.buildActivity(Activity.class).setup().get(), routeId);
        return Robolectric.buildActivity(DriverUsualRouteAddActivity.class, nextStarted()).setup().visible().get();
    }

    @Test
    public void editedRouteIsReadBackAndDeletedOneIsGone() throws Exception {
        String url = startApp(server, "{cid:d-5,currentrole:2}");
        String id = call(url, "POST", "carpool/support/driver/usualRoute", "user_cid=d-5&route_name=Work&plan_start_time=0830&push_state=0" // as the driver added it
                + "&push_days=31&start_lon=116.40&start_lat=39.90&start_short_addr=Home&end_lon=116.50&end_lat=39.99&end_short_addr=Office").get("usual_route_id").getAsString();

        DriverUsualRouteAddActivity screen = open(id);
        assertEquals("08:30", screen.plan_start_time.getText().toString());
        screen.plan_start_time.performClick(); // the time picker: 07:30
        DialogFragment picker = shown(screen, com.belralor.booking.dialog.RouteTimePickerDialog.class);
        ((DidaWheelView) picker.requireView().findViewById(R.id.wheelHour)).setDefault(7);
        picker.requireView().findViewById(R.id.btConfirm).performClick();
        screen.add_or_save_btn.performClick();
        shown(screen, com.belralor.booking.driver.widget.DriverRouteEditConfirmDialog.class).requireView().findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] POST /carpool/support/driver/usualRoute {")
                && r.contains("usual_route_id=" + id) && r.contains("plan_start_time=0730") && r.contains("-> 200 code 0")));

        DriverUsualRouteAddActivity again = open(id); // read back
        assertEquals("07:30", again.plan_start_time.getText().toString());
        find(again.getWindow().getDecorView(), "删除路线").performClick(); // the title bar's
        shown(again, com.belralor.booking.dialog.AlertDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        waitFor(again::isFinishing);
        assertTrue(again.isFinishing());
        DriverUsualRouteAddActivity.openEditRoute(again, id);
        waitFor(() -> asked.stream().filter(r -> r.startsWith("[stub-server] GET /carpool/support/driver/usualRoute {")).count() >= 3);
        assertTrue(String.valueOf(asked), asked.stream().filter(r -> r.startsWith("[stub-server] GET /carpool/support/driver/usualRoute {"))
                .reduce((a, b) -> b).get().endsWith("-> 200 code 300")); // gone
    }
}
