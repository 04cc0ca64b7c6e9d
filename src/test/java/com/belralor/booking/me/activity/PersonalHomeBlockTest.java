package com.belralor.booking.me.activity;

import com.belralor.booking.StubApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.dialog.CarpoolListComplainDialog;
import com.belralor.booking.setting.activity.BlackListActivity;
import com.belralor.booking.stubserver.StubServer;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Another user's card (as a driver's invite list opens it: the half-screen Thresh page): blocking puts the user on the black list, which the card and the black list then show; a report is sent with the reason picked. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomeBlockTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's script sends an event to the native side (base.sendEvent). */
    private static void event(ThreshHalfDialogActivity card, String key, Object data) {
        StubApp.base(card.getContextId(), "sendEvent", "key", key, "data", data);
    }

    @Test
    public void blockedUserIsListedAndReportIsSent() throws Exception {
        StubApp.startApp(server, "{cid:c-21}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalHomeActivity.start(host, "c-701", false);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("OtherPersonalDialogPage", next.getStringExtra("page"));
        ThreshHalfDialogActivity card = Robolectric.buildActivity(ThreshHalfDialogActivity.class, next).setup().visible().get();
        event(card, "userSimpleInfo", Map.of("userSimpleInfo", "{\"blackState\":false}", "otherUserId", "c-701"));
        event(card, "clickBlockBtn", null);
        StubApp.waitFor(() -> card.blockDialog.getView() != null);
        card.blockDialog.getView().findViewById(R.id.btConfirm).performClick();
        StubApp.waitFor(() -> card.userInfo.getBlackState());
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("PUT /user/relation/blackList") && r.contains("black_user_cid=c-701")));
        event(card, "clickBlockBtn", null);
        StubApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("对方已在黑名单", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()); // ToastUtil's text view

        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlackListActivity.class)).setup().visible().get();
        StubApp.waitFor(() -> list.blackListAdapter.getData().size() == 1);
        assertEquals("c-701", list.blackListAdapter.getItem(0).getUser_cid());
        assertEquals("李师傅", list.blackListAdapter.getItem(0).getNick_name());

        event(card, "clickReportBtn", null); // the server's reasons, the first picked
        CarpoolListComplainDialog report = StubApp.shown(card, CarpoolListComplainDialog.class);
        RecyclerView reasons = report.getView().findViewById(R.id.rvReportOption);
        reasons.measure(0, 0); reasons.layout(0, 0, 1080, 1920);
        reasons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        report.getView().findViewById(R.id.btConfirm).performClick();
        StubApp.waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); return report.isRemoving() || report.getView() == null; }); // closed after its exit animation
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("POST /carpool/support/user/feedback/ride")
                && r.contains("target_user_cid=c-701") && r.contains("title_content=骚扰辱骂")));
    }
}
