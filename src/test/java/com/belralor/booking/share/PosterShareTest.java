package com.belralor.booking.share;

import com.belralor.booking.StubApp;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.*;
import java.net.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** A ride's share card (belralor://shareToWechat, as web pages open it): the backend builds the ride's poster, the app fetches its picture for the WeChat card; with no WeChat on the phone the share is refused with a notice. */
@RunWith(RobolectricTestRunner.class)
public class PosterShareTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private boolean asked(String start) { return log.stream().anyMatch(l -> l.startsWith("[stub-server] " + start) && l.endsWith("200 code 0")); }

    @Test
    public void theRidesPosterIsBuiltAndItsPictureFetchedForTheCard() throws Exception {
        String url = StubApp.backend(server); // the passenger's ride, placed before
        String rideId = StubApp.call(url, "POST", "carpool/book/passenger/new", "user_cid=c-31&price=30&start_address=西湖&end_address=萧山机场&plan_start_time=2026-12-20 08:30")
                .getAsJsonObject("ride").get("id").getAsString();
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        StubApp.startApp(server, "{cid:c-31}");

        Uri link = Uri.parse("belralor://shareToWechat?user_cid=c-31&template_type=1&source_page=order_detail&path=pages/index&ride_id=" + rideId);
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        StubApp.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /poster/build {") && l.contains("ride_id=" + rideId) && l.contains("template_type=1") && l.endsWith("200 code 0")));
        assertTrue(log.toString(), asked("GET /poster/image {share_id=1}")); // the card's picture: the poster just built
        assertEquals("分享失败", ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString()); // no WeChat on this phone
    }
}
