package com.belralor.booking.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.StubApp;
import com.belralor.booking.notification.PushNotificationManager;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ratings received: the "you were rated" push (129) tapped opens the user's tags page with the bad tags drivers gave; over six, it shows six and "see all" lists them all. */
@RunWith(RobolectricTestRunner.class)
public class RatingsReceivedTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static Intent started(Class<?> page) throws Exception { // the next start of that page (the home may come first)
        for (Intent next = StubApp.nextStarted(); next != null; next = StubApp.nextStarted()) if (page.getName().equals(next.getComponent().getClassName())) return next;
        throw new AssertionError("not started: " + page);
    }

    @Test
    public void badTagsReceivedAreShownAndListedInFull() throws Exception {
        String url = StubApp.startApp(server, "{cid:p-41}");
        for (String tags : new String[] {"201,202,203", "204,205,206", "207"}) { // what the other phones did before: three rides, each rated bad by its driver (three tags at most)
            String ride = StubApp.call(url, "POST", "carpool/book/passenger/new?user_cid=p-41&price=30&person_num=1", null)
                    .getAsJsonObject("ride").get("id").getAsString();
            StubApp.call(url, "PUT", "carpooldriver/ride/bid?user_cid=d-42&ride_id=" + ride, null);
            assertEquals(0, StubApp.call(url, "POST", "carpool/support/base/review?user_cid=d-42&evaluate=2&ride_id=" + ride + "&tags=" + tags, null).get("code").getAsInt());
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PushNotificationManager.getInstance().openLoadingPage2(host, new JSONObject("{\"pushInfoType\":\"129\"}"), 1, ""); // its banner tapped
        CommentAndTagActivity page = Robolectric.buildActivity(CommentAndTagActivity.class, started(CommentAndTagActivity.class)).setup().visible().get();
        StubApp.waitFor(() -> page.ll_content.getVisibility() == View.VISIBLE);
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("GET /carpool/support/review/page {") && r.contains("target_user_cid=p-41")));
        assertTrue(page.tv_tag_comment_num.getText().toString(), page.tv_tag_comment_num.getText().toString().contains("7")); // tags received
        assertEquals("0", page.tv_favorable_rate.getText().toString()); // no good rating of three
        assertEquals(6, page.rv_negative_tag_list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.tv_negative_tag_check_all.getVisibility());

        page.tv_negative_tag_check_all.performClick();
        CommentListActivity all = Robolectric.buildActivity(CommentListActivity.class, started(CommentListActivity.class)).setup().visible().get();
        StubApp.waitFor(() -> all.rv_comment_list.getAdapter().getItemCount() == 7);
        assertEquals(7, all.rv_comment_list.getAdapter().getItemCount());
        RecyclerView.Adapter<RecyclerView.ViewHolder> list = all.rv_comment_list.getAdapter(); // its last row, as the list binds it
        RecyclerView.ViewHolder row = list.createViewHolder(new FrameLayout(all), 0);
        list.bindViewHolder(row, 6);
        assertEquals("车内吸烟 1", ((TextView) row.itemView.findViewById(R.id.tv_comment_tag_content_and_count)).getText().toString());
        assertEquals(View.GONE, all.ll_not_show_title.getVisibility()); // nothing hidden from others
    }
}
