package com.belralor.booking.dialog;

import static com.belralor.booking.StubApp.*;
import androidx.fragment.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tips sheet for a passenger in the grey state, over the driver's screen. */
@RunWith(RobolectricTestRunner.class)
public class ReceivePasGreyStateTipsDialogTest {
    @Test
    public void tipsDialogShownDuringRotationCloses() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new ReceivePasGreyStateTipsDialog("乘客暂未确认", "请联系乘客").show(screen.get().getSupportFragmentManager(), "tips");
        shown(screen.get(), ReceivePasGreyStateTipsDialog.class);
        screen.recreate(); // a rotation while the sheet shows: the restored one has no texts and closes
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("tips") == null);
    }
}
