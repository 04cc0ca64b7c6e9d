package com.belralor.booking.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.StubApp;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Safety center, number protection: its item (off, as the backend reports) opens the virtual-number page (the script page, as the default config says). */
@RunWith(RobolectricTestRunner.class)
public class PhoneProtectTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void numberProtectionItemOpensItsPage() throws Exception {
        StubApp.startApp(server, "{cid:p-71}");
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).create().get(); // the passenger home, here a bare screen
        SecurityCenterActivity.start(home, true, false, "1", null, -1); // as its safety entry does
        SecurityCenterActivity center = Robolectric.buildActivity(SecurityCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(center.itemList.get(center.phoneProtectIndex).isSelect());

        RecyclerView.Adapter grid = center.rvSecurityCenter.getAdapter(); // its item, as the grid binds it, tapped
        RecyclerView.ViewHolder item = grid.createViewHolder(center.rvSecurityCenter, grid.getItemViewType(center.phoneProtectIndex));
        grid.bindViewHolder(item, center.phoneProtectIndex);
        item.itemView.performClick();
        Intent opened = shadowOf(center).getNextStartedActivity(); // the backend config's default routes to the script page
        assertEquals(ThreshPhoneProtectActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("PhoneProtectPage", opened.getStringExtra("page"));
        ThreshPhoneProtectActivity page = Robolectric.buildActivity(ThreshPhoneProtectActivity.class, opened).setup().visible().get();
        assertFalse(page.isFinishing());
    }
}
