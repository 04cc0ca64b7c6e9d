package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.call;
import static com.belralor.booking.StubApp.shows;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.StubApp;
import com.belralor.booking.evaluate.activity.MyEvaluationActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.viewmodel.CarpoolEvaluateVM;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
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

    @Test
    public void praiseGivenIsListedForTheDriver() throws Exception {
        String url = StubApp.startApp(server, "{cid:p-31}"); // what the two phones did before: the ride, taken
        String ride = call(url, "POST", "carpool/book/passenger/new?user_cid=p-31&price=30&person_num=1", "").getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d-32&ride_id=" + ride, "");

        CarpoolEvaluateVM rating = new CarpoolEvaluateVM(); // the passenger's rating page: the praise tags, the first picked
        rating.loadReviewTags(false, 1, "d-32");
        waitFor(() -> rating.reviewTags != null);
        rating.submitEvaluation(false, ride, List.of(rating.reviewTags.get(0)), "");
        waitFor(() -> Boolean.TRUE.equals(rating.submitSuccess.getValue()));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("POST /carpool/support/base/review") && r.contains("code 0")));

        UserManager.saveUserInfo(new Gson().fromJson("{cid:d-32}", V3UserInfoEntity.class)); // the driver, on their profile page
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        MyEvaluationActivity.startActivity(profile);
        MyEvaluationActivity page = Robolectric.buildActivity(MyEvaluationActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible().get();
        View shown = page.getWindow().getDecorView();
        waitFor(() -> shows(shown, "100") && shows(shown, "准时守约"));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("GET /carpool/support/review/page {user_cid=d-32")));
        assertTrue(shows(shown, "100")); // good ratings of all, in percent
        assertTrue(shows(page.findViewById(R.id.tvEvaluationLabel), "1")); // tags received
        RecyclerView praise = page.findViewById(R.id.rvPraise); // its one row: the tag given, once
        assertEquals(1, praise.getChildCount());
        assertTrue(shows(praise.getChildAt(0).findViewById(R.id.tvEvaluationTitle), "准时守约"));
        assertTrue(shows(praise.getChildAt(0).findViewById(R.id.tvEvaluationCount), "1"));
    }
}
