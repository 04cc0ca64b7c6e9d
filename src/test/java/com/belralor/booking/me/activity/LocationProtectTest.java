package com.belralor.booking.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.StubApp;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Safety center, location protection (no ride: without the detour switch): on by default with the location permission; turned off only through its warning's "still close", which the safety center then shows; turned on again at once. */
@RunWith(RobolectricTestRunner.class)
public class LocationProtectTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static void answer(LocationProtectActivity page, int button) { // the warning shown, its button tapped
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AlertDialog && f.isAdded()).findFirst().get();
        ask.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void protectionIsTurnedOffOnlyAfterConfirming() throws Exception {
        StubApp.startApp(server, "{cid:p-61}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).create().get(); // the passenger home, here a bare screen
        SecurityCenterActivity.start(home, true, false, "1", null, -1); // as its safety entry does
        ActivityController<SecurityCenterActivity> shown = Robolectric.buildActivity(SecurityCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible();
        SecurityCenterActivity center = shown.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(center.itemList.get(center.locationIndex).isSelect());
        assertEquals(View.GONE, center.tvLocationLimitTips.getVisibility());

        RecyclerView.Adapter grid = center.rvSecurityCenter.getAdapter(); // its item, as the grid binds it, tapped
        RecyclerView.ViewHolder item = grid.createViewHolder(center.rvSecurityCenter, grid.getItemViewType(center.locationIndex));
        grid.bindViewHolder(item, center.locationIndex);
        item.itemView.performClick();
        LocationProtectActivity page = Robolectric.buildActivity(LocationProtectActivity.class, shadowOf(center).getNextStartedActivity()).setup().visible().get();
        assertTrue(page.ivLocalSwitch.isSelected());
        assertFalse(page.ivDetourSwitch.isShown()); // no ride: no detour to pick
        page.ivLocalSwitch.performClick();
        answer(page, R.id.btConfirm); // "再想想": kept on
        assertTrue(page.ivLocalSwitch.isSelected());
        page.ivLocalSwitch.performClick();
        answer(page, R.id.btCancle); // "仍要关闭"
        assertFalse(page.ivLocalSwitch.isSelected());

        shown.pause().resume(); // back at the safety center
        assertFalse(center.itemList.get(center.locationIndex).isSelect());
        page.ivLocalSwitch.performClick(); // turned on: no warning
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.ivLocalSwitch.isSelected());
        assertTrue(page.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AlertDialog && f.isAdded()));
    }
}
