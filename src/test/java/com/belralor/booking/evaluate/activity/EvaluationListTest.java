package com.belralor.booking.evaluate.activity;

import static com.belralor.booking.StubApp.call;
import static com.belralor.booking.StubApp.shows;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.StubApp;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.viewmodel.CarpoolEvaluateVM;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.config.DynamicConfigManager;
import com.google.gson.Gson;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ratings: the driver's rating page shows six of the criticisms received; its "see more" lists them all, each with its count. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationListTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void seeMoreListsEveryCriticismReceived() throws Exception {
        String url = StubApp.startApp(server, "{cid:p-41}"); // the ride, taken by d-42
        String ride = call(url, "POST", "carpool/book/passenger/new?user_cid=p-41&price=30&person_num=1", "").getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d-42&ride_id=" + ride, "");
        CarpoolEvaluateVM rating = new CarpoolEvaluateVM(); // the passenger rates it bad with every criticism tag
        rating.loadReviewTags(true, 1, "d-42");
        waitFor(() -> rating.reviewTags != null);
        rating.submitEvaluation(true, ride, rating.reviewTags, "");
        waitFor(() -> Boolean.TRUE.equals(rating.submitSuccess.getValue()));
        int given = rating.reviewTags.size();
        assertTrue(given > 6);

        DynamicConfigManager.getInstance().updateConfigs("", "native-review-list", "", "", "{\"isGotoThreshEvaluationListPage\":0}", "", "", "", "", true); // backend config: the native list
        UserManager.saveUserInfo(new Gson().fromJson("{cid:d-42}", V3UserInfoEntity.class)); // the driver, on their rating page
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        MyEvaluationActivity.startActivity(profile);
        MyEvaluationActivity page = Robolectric.buildActivity(MyEvaluationActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible().get();
        View more = page.findViewById(R.id.tvDefectsSeeMore);
        waitFor(() -> more.getVisibility() == View.VISIBLE);
        RecyclerView some = page.findViewById(R.id.rvDefects);
        assertEquals(6, some.getAdapter().getItemCount());

        more.performClick();
        EvaluationListActivity list = Robolectric.buildActivity(EvaluationListActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(list.findViewById(R.id.tvTitle), list.getString(R.string.all_defect)));
        RecyclerView all = list.findViewById(R.id.rvEvaluation);
        waitFor(() -> all.getAdapter().getItemCount() == given);
        assertEquals(View.VISIBLE, all.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(all.getChildCount() > 0 && all.getLayoutManager() != null); // rows laid out
        RecyclerView.Adapter rows = all.getAdapter();
        for (int i = 0; i < given; i++) { // each tag with its count of one, as the list binds its rows
            RecyclerView.ViewHolder row = rows.createViewHolder(all, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            assertEquals(rating.reviewTags.get(i).getContent() + " 1", ((TextView) row.itemView.findViewById(R.id.tvEvaluation)).getText().toString());
        }
    }
}
