package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.viewmodel.DriverAutoBidGuideVM;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.google.gson.Gson;
import com.belralor.booking.stubserver.StubServer;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Part order, the driver's trip page (ThreshDRadarActivity): leaving it offers the auto-bidding guide the backend has (AutoBidPopwindowCase) and reports it shown (ShowBidPopwindowCase), against the stand-in's DriverTripPage. */
@RunWith(RobolectricTestRunner.class)
public class DriverAutoBidGuideTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static boolean offersGuide(String url, String cid) {
        try {
            return call(url, "GET", "carpoolroute/driver/autobid/popwindow?userCid=" + cid + "&routeCategory=4", null).has("title");
        } catch (Exception e) {
            return true;
        }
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
    public void leavingOffersTheGuideOnceAndNotAfterTheBackendCountsItShown() throws Exception {
        String url = startApp(server, "{cid:d-42,currentrole:2,wx_push_driver_enable:1}"); // WeChat notices on: leaving asks no WeChat first
        call(url, "POST", "carpoolroute/driver/autobid/popwindow", "userCid=d-42&routeCategory=4"); // shown to d-42 before (another phone)
        ThreshDRadarActivity first = tripPage(url, "d-42", new String[1]);
        DriverAutoBidGuideVM guide = new ViewModelProvider(first).get(DriverAutoBidGuideVM.class);
        AtomicBoolean answered = new AtomicBoolean();
        guide.getGuideInfo().observeForever(info -> answered.set(true));
        waitFor(answered::get); // the backend has no guide for d-42: leaving offers none
        first.onBackPressed();
        assertNull(guide.getGuideInfo().getValue());
        assertTrue(first.getSupportFragmentManager().getFragments().stream().noneMatch(AlertDialog.class::isInstance));

        UserManager.saveUserInfo(new Gson().fromJson("{cid:d-43,currentrole:2,wx_push_driver_enable:1}", V3UserInfoEntity.class)); // a driver not shown it yet
        ThreshDRadarActivity second = tripPage(url, "d-43", new String[1]);
        DriverAutoBidGuideVM offered = new ViewModelProvider(second).get(DriverAutoBidGuideVM.class);
        waitFor(() -> offered.getGuideInfo().getValue() != null);
        second.onBackPressed(); // the guide instead of leaving, and the backend told it was shown
        AlertDialog dialog = shown(second, AlertDialog.class);
        assertEquals("开启自动抢单", ((TextView) dialog.requireView().findViewById(R.id.tvTitle)).getText().toString());
        waitFor(() -> !offersGuide(url, "d-43"));
        assertFalse(offersGuide(url, "d-43"));
    }
}
