package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.EmergencySetTimeDialog;
import com.belralor.booking.setting.activity.EmergencyContactPersonalActivity;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.config.DynamicConfigManager;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

/** Safety center with the backend's config for its script pages: auto share (its time picker, its add-contact link to the contact list) and the contact page, whose confirmation has the list read the contacts again. */
@RunWith(RobolectricTestRunner.class)
public class SafetyScriptPagesTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The safety center as the passenger home's safety entry opens it, with the script pages the backend's config turns on. */
    private SecurityCenterActivity center(String config) throws Exception {
        DynamicConfigManager.getInstance().updateConfigs("", "safety-script", "", "", config, "", "", "", "", true);
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).create().get(); // the passenger home, here a bare screen
        SecurityCenterActivity.start(home, true, false, "1", null, -1);
        SecurityCenterActivity center = Robolectric.buildActivity(SecurityCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return center;
    }

    private static void tap(SecurityCenterActivity center, int index) { // the grid's item, as the grid binds it, tapped
        RecyclerView.Adapter grid = center.rvSecurityCenter.getAdapter();
        RecyclerView.ViewHolder item = grid.createViewHolder(center.rvSecurityCenter, grid.getItemViewType(index));
        grid.bindViewHolder(item, index);
        item.itemView.performClick();
    }

    @Test
    public void autoSharePageAddsAContactThroughTheContactPage() throws Exception {
        String url = startApp(server, "{cid:p-51}");
        SecurityCenterActivity center = center("{\"isAutoShareThreshOpen\":1,\"isGotoThreshContactDetailPage\":1,\"isGotoThreshEmergencyContactPage\":0}");
        tap(center, center.shareIndex);
        Intent opened = shadowOf(center).getNextStartedActivity();
        assertEquals(ThreshAutoShareActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("AutoSharePage", opened.getStringExtra("page"));
        assertEquals(Map.of("userCid", "p-51", "key_is_psg", 1), opened.getSerializableExtra("parameter"));
        ThreshAutoShareActivity share = Robolectric.buildActivity(ThreshAutoShareActivity.class, opened).setup().visible().get();
        base(share.getContextId(), "sendEvent", "key", "showEmergencySetTime", "data", Map.of("start_time", "2200", "end_time", "0600", "type", 1));
        assertNotNull(shown(share, EmergencySetTimeDialog.class)); // the script's times, to pick from
        base(share.getContextId(), "sendEvent", "key", "addContact", "data", null);
        Intent listed = shadowOf(share).getNextStartedActivity();
        EmergencyContactPersonalActivity list = Robolectric.buildActivity(EmergencyContactPersonalActivity.class, listed).setup().visible().get();
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("GET /user/profile/emergency {user_cid=p-51")));
        list.viewAddContacts.performClick();
        ShadowActivity lister = shadowOf(list);
        Intent ask = lister.getNextStartedActivityForResult().intent;
        assertEquals(ThreshContactDetailActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("EmergencyContactPersonalDetailPage", ask.getStringExtra("page"));
        ThreshContactDetailActivity detail = Robolectric.buildActivity(ThreshContactDetailActivity.class, ask).setup().visible().get();
        assertEquals(0, call(url, "POST", "user/profile/emergency?user_cid=p-51&contact_phone=13800138000&contact_relation=mum", "").get("code").getAsInt()); // what the page's script saves
        base(detail.getContextId(), "sendEvent", "key", "setResultOK", "data", null);
        assertTrue(detail.isFinishing());
        lister.receiveResult(ask, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor(() -> list.adapter.items != null && list.adapter.items.size() == 1);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("mum", list.adapter.items.get(0).getContact_relation());
    }
}
