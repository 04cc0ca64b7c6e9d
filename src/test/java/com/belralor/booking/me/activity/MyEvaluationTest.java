package com.belralor.booking.me.activity;

import com.belralor.booking.StubApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.evaluate.activity.MyEvaluationActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.viewmodel.CarpoolEvaluateVM;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ratings: the praise a passenger gives the driver after a ride is what the driver's own rating page (from the profile page) lists. */
@RunWith(RobolectricTestRunner.class)
public class MyEvaluationTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static JsonObject call(String method, String url) throws Exception { // what the two phones did before
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        c.setDoOutput(true); c.getOutputStream().close();
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes())).getAsJsonObject();
    }

    @Test
    public void praiseGivenIsListedForTheDriver() throws Exception {
        String url = StubApp.startApp(server, "{cid:p-31}");
        String ride = call("POST", url + "carpool/book/passenger/new?user_cid=p-31&price=30&person_num=1").getAsJsonObject("ride").get("id").getAsString();
        call("PUT", url + "carpooldriver/ride/bid?user_cid=d-32&ride_id=" + ride);

        CarpoolEvaluateVM rating = new CarpoolEvaluateVM(); // the passenger's rating page: the praise tags, the first picked
        rating.loadReviewTags(false, 1, "d-32");
        StubApp.waitFor(() -> rating.reviewTags != null);
        rating.submitEvaluation(false, ride, List.of(rating.reviewTags.get(0)), "");
        StubApp.waitFor(() -> Boolean.TRUE.equals(rating.submitSuccess.getValue()));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("POST /carpool/support/base/review") && r.contains("code 0")));

        UserManager.saveUserInfo(new Gson().fromJson("{cid:d-32}", V3UserInfoEntity.class)); // the driver, on their profile page
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        MyEvaluationActivity.startActivity(profile);
        MyEvaluationActivity page = Robolectric.buildActivity(MyEvaluationActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible().get();
        StubApp.waitFor(() -> asked.stream().anyMatch(r -> r.contains("GET /carpool/support/review/page {user_cid=d-32")));
        StubApp.waitFor(() -> StubApp.shows(page.getWindow().getDecorView(), "100"));
        assertTrue(StubApp.shows(page.getWindow().getDecorView(), "100")); // good ratings of all, in percent
        assertTrue(StubApp.shows(page.findViewById(R.id.tvEvaluationLabel), "1")); // tags received
        RecyclerView praise = page.findViewById(R.id.rvPraise); // its one row: the tag given, once
        assertEquals(1, praise.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = praise.getAdapter().createViewHolder(new FrameLayout(page), 0); // (the list lays out with the layout's manager)
        praise.getAdapter().bindViewHolder(row, 0);
        assertEquals("准时守约", ((TextView) row.itemView.findViewById(R.id.tvEvaluationTitle)).getText().toString());
        assertEquals("1", ((TextView) row.itemView.findViewById(R.id.tvEvaluationCount)).getText().toString());
    }
}
