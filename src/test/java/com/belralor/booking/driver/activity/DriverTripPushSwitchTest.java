package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DriverRadarCancelDialog;
import com.belralor.booking.driver.viewmodel.ThreshDriverRadarVM;
import com.belralor.booking.home.fragment.SelectRideFromListDialog;
import com.belralor.booking.stubserver.StubServer;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Part order, the driver's trip page (ThreshDRadarActivity): its sheet's reminder item switches the trip's order push (DriverRoutePushCase) on the stand-in's DriverTripPage. */
@RunWith(RobolectricTestRunner.class)
public class DriverTripPushSwitchTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static int pushStatus(String url, String id) throws Exception {
        return call(url, "GET", "carpool/support/driver/route?user_cid=d-41&route_id=" + id, null).getAsJsonObject("info").getAsJsonObject("route_info").get("push_status").getAsInt();
    }

    /** The page's "more" button, then the sheet's reminder item. */
    private static void reminder(ThreshDRadarActivity radar) throws InterruptedException {
        EngineRegistry.getInstance().getEngine(radar.getContextId()).invokeNativeModule("base", "sendEvent", Map.of("key", "more"), null);
        shown(radar, DriverRadarCancelDialog.class).requireView().findViewById(R.id.ll_notify).performClick();
    }

    /** A trip the driver cid published (its id), opened on its page as the app opens it, the page's script handing it the trip. */
    private static ThreshDRadarActivity tripPage(String url, String cid, String[] id) throws Exception {
        id[0] = call(url, "POST", "carpool/support/driver/route", "user_cid=" + cid + "&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office")
                .get("route_id").getAsString();
        ThreshDRadarActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Long.parseLong(id[0]), 3, 0, null);
        ThreshDRadarActivity radar = Robolectric.buildActivity(ThreshDRadarActivity.class, nextStarted()).setup().get();
        String route = call(url, "GET", "carpool/support/driver/route?user_cid=" + cid + "&route_id=" + id[0], null).get("info").toString();
        EngineRegistry.getInstance().getEngine(radar.getContextId()).invokeNativeModule("base", "sendEvent", Map.of("key", "route", "data", Map.of("data", route)), null);
        return radar;
    }

    @Test
    public void reminderTurnsPushOnThenTheDialogTurnsItOffAndALostServerToasts() throws Exception {
        String url = startApp(server, "{cid:d-41,currentrole:2}");
        String[] trip = new String[1];
        ThreshDRadarActivity radar = tripPage(url, "d-41", trip);
        String id = trip[0];

        reminder(radar); // push off (0): the page asks the backend to switch it on
        ThreshDriverRadarVM page = new ViewModelProvider(radar).get(ThreshDriverRadarVM.class);
        waitFor(() -> Integer.valueOf(1).equals(page.getPushStatusLiveData().getValue())); // the page took the answer
        assertEquals(1, pushStatus(url, id));

        reminder(radar); // now on: the page asks first; its "关闭" switches it off
        AlertDialog ask = shown(radar, AlertDialog.class);
        ask.requireView().findViewById(R.id.btCancle).performClick();
        waitFor(() -> Integer.valueOf(0).equals(page.getPushStatusLiveData().getValue()));
        assertEquals(0, pushStatus(url, id));

        server.stop(); // the network error's path: a toast, the switch left as it was
        reminder(radar);
        waitFor(() -> ShadowToast.getLatestToast() != null && "操作失败，请检查网络后重试".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        assertEquals("操作失败，请检查网络后重试", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void filterTappedBeforeThePageHandsTheTripOpensTheFilterSheet() throws Exception {
        String url = startApp(server, "{cid:d-44,currentrole:2}");
        String id = call(url, "POST", "carpool/support/driver/route", "user_cid=d-44&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office")
                .get("route_id").getAsString();
        ThreshDRadarActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Long.parseLong(id), 3, 0, null);
        ThreshDRadarActivity radar = Robolectric.buildActivity(ThreshDRadarActivity.class, nextStarted()).setup().get();

        EngineRegistry.getInstance().getEngine(radar.getContextId()).invokeNativeModule("base", "sendEvent", Map.of("key", "filterOrder"), null);
        assertNotNull(shown(radar, SelectRideFromListDialog.class));
    }

}
