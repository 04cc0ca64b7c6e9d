package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.nextStarted;
import static com.belralor.booking.StubApp.startApp;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.widget.DidaWheelView;
import com.google.gson.JsonParser;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 16 (driver usual routes): a route edited on its screen is the route read back; a deleted one is gone. */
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

    /** The dialog the screen shows under its log tag, once shown. */
    private static DialogFragment dialog(FragmentActivity screen, Class<? extends DialogFragment> type) throws Exception {
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return (DialogFragment) screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    @Test
    public void editedRouteIsReadBackAndDeletedOneIsGone() throws Exception {
        String url = startApp(server, "{cid:d-5,currentrole:2}");
        HttpURLConnection c = (HttpURLConnection) new URL(url + "carpool/support/driver/usualRoute").openConnection();
        c.setRequestMethod("POST"); // the route as the driver added it
        c.setDoOutput(true);
        c.getOutputStream().write(("user_cid=d-5&route_name=Work&plan_start_time=0830&push_state=0&push_days=31&start_lon=116.40"
                + "&start_lat=39.90&start_short_addr=Home&end_lon=116.50&end_lat=39.99&end_short_addr=Office").getBytes(StandardCharsets.UTF_8));
        String id = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("usual_route_id").getAsString();

        DriverUsualRouteAddActivity screen = open(id);
        assertEquals("08:30", screen.plan_start_time.getText().toString());
        screen.plan_start_time.performClick(); // the time picker: 07:30
        DialogFragment picker = dialog(screen, com.belralor.booking.dialog.RouteTimePickerDialog.class);
        ((DidaWheelView) picker.requireView().findViewById(R.id.wheelHour)).setDefault(7);
        picker.requireView().findViewById(R.id.btConfirm).performClick();
        screen.add_or_save_btn.performClick();
        dialog(screen, com.belralor.booking.driver.widget.DriverRouteEditConfirmDialog.class).requireView().findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] POST /carpool/support/driver/usualRoute {")
                && r.contains("usual_route_id=" + id) && r.contains("plan_start_time=0730") && r.contains("-> 200 code 0")));

        DriverUsualRouteAddActivity again = open(id); // read back
        assertEquals("07:30", again.plan_start_time.getText().toString());
        again.showDeleteConfirmDialog(); // what the title bar's "删除路线" (its scroll layout: bd.xml's layoutMode 1) opens
        dialog(again, com.belralor.booking.dialog.AlertDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        waitFor(again::isFinishing);
        assertTrue(again.isFinishing());
        DriverUsualRouteAddActivity.openEditRoute(again, id);
        waitFor(() -> asked.stream().filter(r -> r.startsWith("[stub-server] GET /carpool/support/driver/usualRoute {")).count() >= 3);
        assertTrue(String.valueOf(asked), asked.stream().filter(r -> r.startsWith("[stub-server] GET /carpool/support/driver/usualRoute {"))
                .reduce((a, b) -> b).get().endsWith("-> 200 code 300")); // gone
    }
}
