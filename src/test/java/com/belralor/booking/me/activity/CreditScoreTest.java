package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import app.route.RouterManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Credit score: the route "/profile/home/credit_score" opens the screen, which asks for the user's score and profile summary and shows the stand-in's records of them. */
@RunWith(RobolectricTestRunner.class)
public class CreditScoreTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void routeOpensTheScoreFromTheReply() throws Exception {
        String url = server.start();
        // the user's credit record as the stand-in keeps it (made at the first ask)
        JsonObject credit = JsonParser.parseString(new String(new URL(url + "user/profile/creditPoint/page/info?user_cid=c-8")
                .openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String score = credit.get("credit_point").getAsString(), date = credit.get("credit_point_date").getAsString();
        startApp(server, "{cid:c-8}");
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=c-8&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B")
                .getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-8&ride_id=" + ride); // a ride of hers that a driver took, not finished yet
        RouterManager.getInstance().open("/profile/home/credit_score"); // as the profile tab does
        Intent next = nextStarted(); // ARouter passes the route through its interceptors off the main thread
        assertEquals(UserinfoCreditScoreActivity.class.getName(), next.getComponent().getClassName());
        UserinfoCreditScoreActivity page = Robolectric.buildActivity(UserinfoCreditScoreActivity.class, next).setup().get();
        waitFor(() -> score.contentEquals(page.tv_score.getText()));
        assertEquals(String.valueOf(asked), 2, asked.stream() // the test's own ask, then the screen's
                .filter(r -> r.startsWith("[stub-server] GET /user/profile/creditPoint/page/info {") && r.contains("user_cid=c-8")).count());
        assertEquals(score, page.tv_score.getText().toString());
        assertEquals(date.replaceAll("(\\d{4})(\\d\\d)(\\d\\d)", "$1.$2.$3") + " 评估", page.tv_score_date.getText().toString());
        waitFor(() -> "1".contentEquals(page.proRatioHis.getText())); // her profile summary: one ride taken, none finished
        assertEquals("0/1", page.proNumHis.getText() + "/" + page.proRatioHis.getText());
    }
}
