package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import com.belralor.booking.R;
import com.belralor.booking.app.AppUrlPaths;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.TaxiOrderAboardFragment;
import com.belralor.booking.util.TaxiOrderLauncher;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Taxi ride, on the road: the aboard page's share row sends the trip by SMS as a short link that leads to the order's shared trip page. */
@RunWith(RobolectricTestRunner.class)
public class TaxiTripShareTest {
    private final StubServer server = new StubServer();
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void tripSharedBySmsIsAShortLinkToTheOrdersSharedPage() throws Exception {
        String url = startApp(server, "{cid:p17}"); // an order placed as TaxiSubmitRideCase places it, the passenger aboard
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p17&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString();
        for (int i = 0; i < 3; i++) call(url, "GET", "taxi/base/ride?user_cid=p17&taxi_ride_id=" + id, null); // placed, replied, driver arrived; the screen's own read: aboard
        ComponentName sms = new ComponentName("com.android.mms", "com.android.mms.ComposeMessage"); // the phone's SMS app
        IntentFilter smsto = new IntentFilter(Intent.ACTION_VIEW);
        smsto.addCategory(Intent.CATEGORY_DEFAULT);
        smsto.addDataScheme("smsto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sms);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sms, smsto);
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        TaxiOrderAboardFragment[] aboard = {null};
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderAboardFragment
                && (aboard[0] = (TaxiOrderAboardFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail)).shareInfo != null
                && aboard[0].getView().findViewById(R.id.iv_share_message) != null);
        aboard[0].getView().findViewById(R.id.iv_share_message).performClick(); // the share row's SMS
        Intent sent = nextStarted();
        while (!Intent.ACTION_VIEW.equals(sent.getAction())) sent = nextStarted();
        assertEquals("smsto:", String.valueOf(sent.getData()));
        String body = sent.getStringExtra("sms_body");
        assertTrue(body, body.contains("/short/"));
        String longUrl = call(url, "GET", body.substring(body.indexOf("short/")), null).get("long_url").getAsString(); // the link the friend opens
        String shareId = call(url, "GET", "taxi/base/ride?user_cid=p17&taxi_ride_id=" + id, null).getAsJsonObject("taxi_ride").get("share_ride_id").getAsString();
        assertEquals(AppUrlPaths.taxiShareTripUrl + "?taxi_ride_id=" + shareId + "&user_cid=p17", longUrl);
        assertNotEquals(id, shareId);
    }
}
