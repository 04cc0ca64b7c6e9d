package com.belralor.booking.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.StubApp;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.stubserver.StubServer;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Safety center, auto share: its item opens the auto-share page; the carpool switch is refused without a safety contact (the add-contact dialog) and, with one, kept and shown on again. */
@RunWith(RobolectricTestRunner.class)
public class AutoShareTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private long count(String what) { return asked.stream().filter(r -> r.contains(what)).count(); }

    @Test
    public void carpoolShareNeedsAContactAndIsKept() throws Exception {
        String url = StubApp.startApp(server, "{cid:p-51}");
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).create().get(); // the passenger home, here a bare screen
        SecurityCenterActivity.start(home, true, false, "1", null, -1); // as its safety entry does
        SecurityCenterActivity center = Robolectric.buildActivity(SecurityCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.Adapter grid = center.rvSecurityCenter.getAdapter(); // its item, as the grid binds it, tapped
        RecyclerView.ViewHolder item = grid.createViewHolder(center.rvSecurityCenter, grid.getItemViewType(center.shareIndex));
        grid.bindViewHolder(item, center.shareIndex);
        item.itemView.performClick();
        ActivityController<AutoShareActivity> page = Robolectric.buildActivity(AutoShareActivity.class, shadowOf(center).getNextStartedActivity()).setup().visible();
        AutoShareActivity share = page.get();
        StubApp.waitFor(() -> count("GET /user/profile/autoshare {user_cid=p-51") + count("GET /user/profile/emergency {user_cid=p-51") == 2);
        share.toggle_share_inner_city_title.performClick(); // no safety contact yet
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.toggle_share_inner_city_title.isSelected());
        assertTrue(share.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AlertDialog));
        assertEquals(String.valueOf(asked), 0, count("POST /user/profile/autoshare"));

        HttpURLConnection add = (HttpURLConnection) new URL(url + "user/profile/emergency?user_cid=p-51&contact_phone=13800138000&contact_relation="
                + URLEncoder.encode("妈妈", StandardCharsets.UTF_8)).openConnection(Proxy.NO_PROXY); // added on the contact page
        add.setRequestMethod("POST"); add.setDoOutput(true); add.getOutputStream().close();
        assertTrue(new String(add.getInputStream().readAllBytes()).contains("contact_id"));
        Object config = share.shareConfig;
        page.pause().resume(); // back from it
        StubApp.waitFor(() -> share.hasEmergencyContact && count("GET /user/profile/autoshare") == 2 && share.shareConfig != config); // both read again, their answers applied
        share.toggle_share_inner_city_title.performClick();
        StubApp.waitFor(() -> share.toggle_share_inner_city_title.isSelected());
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("POST /user/profile/autoshare")
                && r.contains("user_cid=p-51") && r.contains("share_type=1") && r.contains("auto_share_ride=1")));
        assertEquals(View.VISIBLE, share.ll_auto_share_time_inner_container.getVisibility());

        AutoShareActivity again = Robolectric.buildActivity(AutoShareActivity.class, share.getIntent()).setup().visible().get(); // opened again: read back
        StubApp.waitFor(() -> again.toggle_share_inner_city_title.isSelected());
        assertTrue(again.toggle_share_inner_city_title.isSelected());
        assertFalse(again.toggle_share_inter_city_title.isSelected());
    }
}
