package com.belralor.booking.taxi.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.belralor.booking.R;
import com.belralor.booking.common.widget.PublicBigImageView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The taxi order page's own feed ad: at the ride's end the pay screen's middle ad slot (the backend config's section list) is filled, once the ads load, with the app's ad served for "end_page_taxi", a big image shown in the slot's placeholder. */
@RunWith(RobolectricTestRunner.class)
public class TaxiEndPageAdTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static PublicBigImageView find(View view) {
        if (view instanceof PublicBigImageView) return (PublicBigImageView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PublicBigImageView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void thePayScreenShowsTheEndPageAdInItsMiddleSlot() throws Exception {
        String url = server.start();
        HttpURLConnection place = (HttpURLConnection) new URL(url + "taxi/ride/passenger/ride").openConnection();
        place.setDoOutput(true); // an order placed as TaxiSubmitRideCase places it, then moved on by the taxi to aboard
        place.getOutputStream().write("user_cid=p9&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000"
                .getBytes(StandardCharsets.UTF_8));
        String id = new String(place.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s).*\"taxi_ride_id\":\"(\\d+)\".*", "$1");
        startApp(server, "{cid:p9}");
        for (int i = 0; i < 4; i++) new URL(url + "taxi/base/ride?user_cid=p9&taxi_ride_id=" + id).openStream().readAllBytes(); // read, replied, arrived, aboard
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TaxiOrderActivity.launchOrderBackToHome(from, Long.parseLong(id), false, false); // the order opened
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, shadowOf(from).getNextStartedActivity()).create().start().postCreate(null).resume().visible().get();
        PublicBigImageView[] ad = new PublicBigImageView[1];
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderPayFragment
                && (ad[0] = find(((TaxiOrderPayFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail)).ll_expanded)) != null);
        assertNotNull(requests.toString(), ad[0]); // the ride over: the pay screen, its middle slot holding the ad
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("GET /adbase/deliver") && r.contains("adPosition=end_page_taxi") && r.endsWith("code 0")));
        assertEquals(12, ((AdEntityVO) ad[0].getTag(R.id.tag_view_ad_entity)).getId()); // the stand-in's ad for that position
    }
}
