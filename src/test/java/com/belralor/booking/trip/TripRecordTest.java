package com.belralor.booking.trip;

import static com.belralor.booking.StubApp.call;
import static com.belralor.booking.StubApp.nextStarted;
import static com.belralor.booking.StubApp.shown;
import static com.belralor.booking.StubApp.shows;
import static com.belralor.booking.StubApp.startApp;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Trip records: the passenger record entry opens the record page for the signed-in user, an order conflict on the driver's trip page opens his, and its "more" line shows only with text. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class TripRecordTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void passengerEntryOpensTheRecordPageForTheUser() {
        V3UserInfoEntity user = new V3UserInfoEntity();
        user.setCid("c-42");
        UserManager.saveUserInfo(user);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PTripRecordActivity.startActivity(host);
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        // The app's default dynamic config (ride list able = 1) routes to the script page.
        assertEquals(ThreshPTripRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DPassengerTripRecordPage", next.getStringExtra("page"));
        assertEquals("c-42", ((Map<?, ?>) next.getSerializableExtra("parameter")).get("userCid"));
    }

    @Test
    public void orderConflictOnTheTripPageOpensTheDriversRecordsWithTheRideHeTook() throws Exception {
        String url = startApp(server, "{cid:d-42,currentrole:2,wx_push_driver_enable:1}");
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-1&price=30&start_address=西湖&end_address=萧山机场&plan_start_time=2026-12-20 08:30")
                .getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-42&ride_id=" + ride); // he took it
        String trip = call(url, "POST", "carpool/support/driver/route", "user_cid=d-42&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office").get("route_id").getAsString();
        ThreshDRadarActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Long.parseLong(trip), 3, 0, null); // as DriverAutoBidGuideTest opens it
        ThreshDRadarActivity radar = Robolectric.buildActivity(ThreshDRadarActivity.class, nextStarted()).setup().get();
        String refused = "{code:115018,message_type:1,rich_message:'您有进行中的车主订单',button:'去查看',last_business_id:'" + ride + "',business_type:'2',conflict_role:'2'}";
        EngineRegistry.getInstance().getEngine(radar.getContextId()).invokeNativeModule("base", "sendEvent", // the page's script hands on the backend's refusal
                Map.of("key", "showConflictOrderDialog", "data", Map.of("response", refused)), null);
        shown(radar, SimpleToastDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        Intent next = nextStarted();
        assertEquals(DTripRecordActivity.class.getName(), next.getComponent().getClassName());
        DTripRecordActivity records = Robolectric.buildActivity(DTripRecordActivity.class, next).setup().visible().get();
        waitFor(() -> shows(records.getWindow().getDecorView(), "西湖"));
        assertTrue(shows(records.getWindow().getDecorView(), "西湖"));
        assertTrue(shows(records.getWindow().getDecorView(), "萧山机场"));
    }

    @Test
    public void moreLineIsHiddenWithoutText() {
        TextView more = new TextView(RuntimeEnvironment.getApplication());
        DTripRecordActivity.bindMoreText(more, "查看更多");
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("查看更多", more.getText().toString());
        DTripRecordActivity.bindMoreText(more, "");
        assertEquals(View.GONE, more.getVisibility());
    }
}
