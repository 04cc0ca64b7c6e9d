package com.belralor.booking.helpage.view.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.helpage.view.dialog.HelpAgeCancelOrderConfirmDialog;
import com.belralor.booking.helpage.view.fragment.HelpAgeBaseRideDetailFragment;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.utils.LiveDataBus;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Elderly ride: belralor://helpAge, one tap calls a nearby taxi; the ride's page reads it back, cancels it and orders again. */
@RunWith(RobolectricTestRunner.class)
public class HelpAgeRideTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);
    @Before
    public void setUp() throws Exception { // the stand-in, the start after consent, the signed-in user
        startApp(server, "{cid:e1}");
    }
    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The ride page the activity opened, once it has read its ride. */
    private static HelpAgeRideDetailActivity detail(Activity from) throws InterruptedException {
        Intent[] next = {null};
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (HelpAgeRideDetailActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        HelpAgeRideDetailActivity page = Robolectric.buildActivity(HelpAgeRideDetailActivity.class, next[0]).setup().get();
        waitFor(() -> page.viewModel.getCurrentRide() != null);
        return page;
    }

    @Test
    public void oneTapCallIsReadBackCancelledAndOrderedAgain() throws Exception {
        SchemaActivity link = Robolectric.buildActivity(SchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://helpAge"))).setup().get();
        Intent next;
        do next = shadowOf(link).getNextStartedActivity();
        while (next != null && !HelpAgeHomeActivity.class.getName().equals(next.getComponent().getClassName()));
        ActivityController<HelpAgeHomeActivity> homeRun = Robolectric.buildActivity(HelpAgeHomeActivity.class, next).setup();
        HelpAgeHomeActivity home = homeRun.get();
        home.startPointLayout.performClick(); // the start point, as HelpSelectAddressActivity hands it back
        MapPointEntity start = new Gson().fromJson("{short_address:小区南门,longitude:'116.40',latitude:'39.90'}", MapPointEntity.class);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(HelpSelectAddressActivity.SELECT_ADDRESS_KEY, start));
        home.mainCallCardText.performClick();
        HelpAgeRideDetailActivity page = detail(home);
        assertEquals(1, page.viewModel.getCurrentRide().getStatus()); // notifying the taxis nearby
        assertEquals("小区南门", page.viewModel.getCurrentRide().getTaxi_ride().getFrom_poi().getShort_address());
        homeRun.pause().resume(); // back on the home page: the ride is going, the nearest free taxi is shown
        waitFor(() -> home.rideLayout.getVisibility() == View.VISIBLE && home.nearDisplayText.getText().length() > 0);
        assertEquals("最近车辆距离您339米1分钟后经过", home.nearDisplayText.getText().toString());
        HelpAgeBaseRideDetailFragment shown = (HelpAgeBaseRideDetailFragment) page.getSupportFragmentManager().getFragments().get(0);
        shown.buttonListener.onButtonClick(1); // cancel, then confirm
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) shown.getChildFragmentManager().findFragmentByTag(HelpAgeCancelOrderConfirmDialog.class.getSimpleName()))
                .getDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(page::isFinishing);
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] DELETE /taxi/ride/base/ride ") && r.endsWith("code 0")));
        home.rideLayout.setVisibility(View.VISIBLE);
        homeRun.pause().resume(); // back home again
        waitFor(() -> home.rideLayout.getVisibility() == View.GONE); // no ride going any more
        home.openRideDetail(home.rideId); // the ride's page, as its entry on the home page opens it
        page = detail(home);
        assertEquals(8, page.viewModel.getCurrentRide().getStatus());
        assertEquals("重新下单", page.bottomRightButton.getText().toString());
        page.bottomRightButton.performClick(); // order again from the same start
        waitFor(page::isFinishing);
        assertEquals(2, asked.stream().filter(r -> r.startsWith("[stub-server] POST /taxi/ride/passenger/alertnearby ")
                && r.contains("start_short_addr=小区南门") && r.endsWith("code 0")).count());
    }

    @Test
    public void unpaidRideKeepsThePayFailPageOpen() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.getBaseUrl() + "taxi/ride/passenger/alertnearby?user_cid=e1"
                + "&source_cid=app_aged_help&start_lon=116.40&start_lat=39.90").openConnection(); // the order, as the home page places it
        post.setRequestMethod("POST");
        long rideId = JsonParser.parseString(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("taxi_ride_id").getAsLong();
        List<Object> posted = new CopyOnWriteArrayList<>();
        LiveDataBus.getInstance().with("help_pay_statue").observeForever(posted::add);
        HelpAgeRideDetailActivity ride = Robolectric.buildActivity(HelpAgeRideDetailActivity.class,
                new Intent().putExtra(HelpAgeRideDetailActivity.EXTRA_RIDE_ID, rideId)).setup().get();
        HelpPayFailActivity.start(ride, rideId); // as the ride's arrived page opens it when the payment is not confirmed
        HelpPayFailActivity page = Robolectric.buildActivity(HelpPayFailActivity.class,
                shadowOf(ride).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.refresh_bt).performClick();
        waitFor(() -> !posted.isEmpty());
        assertEquals(List.of(0), posted); // not paid: the page stays
        assertTrue(!page.isFinishing() && asked.stream().anyMatch(r -> r.startsWith("[stub-server] GET /payment/taxi/query/status ")
                && r.contains("taxi_ride_id=" + rideId) && r.endsWith("code 0")));
    }

    @Test
    public void callOnADeviceWithoutADialerShowsAToast() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.getBaseUrl() + "taxi/ride/passenger/alertnearby?user_cid=e1"
                + "&source_cid=app_aged_help&start_lon=116.40&start_lat=39.90").openConnection();
        post.setRequestMethod("POST");
        long rideId = JsonParser.parseString(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("taxi_ride_id").getAsLong();
        HelpAgeRideDetailActivity page = Robolectric.buildActivity(HelpAgeRideDetailActivity.class,
                new Intent().putExtra(HelpAgeRideDetailActivity.EXTRA_RIDE_ID, rideId)).setup().get();
        waitFor(() -> !page.getSupportFragmentManager().getFragments().isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a Wi-Fi tablet: no dialer app
        ((HelpAgeBaseRideDetailFragment) page.getSupportFragmentManager().getFragments().get(0)).buttonListener.onButtonClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂时无法拨打电话", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
