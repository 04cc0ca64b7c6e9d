package com.tortelix.dialogprovider;

import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.driver.delegate.InternshipTipsDelegate;
import com.belralor.booking.driver.entity.InternshipTipsDialogData;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dialog provider as the driver's order page uses it (DOrderDetailActivity / ThreshDOrderDetailActivity): the
 *  internship tips registered, shown, asked about (canDisplay / canDisplayNow) and dismissed by dispatchData. */
@RunWith(RobolectricTestRunner.class)
public class DialogProviderQueueTest {
    @After
    public void tearDown() { Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void tipsShowOnceAndLeaveOnDispatch() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InternshipTipsDelegate delegate = new InternshipTipsDelegate();
        InternshipTipsDialogData tips = new InternshipTipsDialogData("");
        assertFalse("nothing registered: no scope to show in", DialogProvider.forActivity(page).canDisplay(tips));
        DialogProvider.forActivity(page).register(InternshipTipsDialogData.class, delegate);
        assertTrue(DialogProvider.forActivity(page).canDisplay(tips));

        DialogProvider.forActivity(page).show(tips);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertSame(tips, DialogProvider.forActivity(page).getCurrentData());
        assertFalse("the same kind is on top", DialogProvider.forActivity(page).canDisplayNow(new InternshipTipsDialogData("x")));

        DialogProvider.forActivity(page).show(new InternshipTipsDialogData("again")); // shown already: refreshed, not queued twice
        assertSame(shown, ShadowDialog.getLatestDialog());

        DialogProvider.forActivity(page).dispatchData(new InternshipTipsDialogData(""));
        waitFor(() -> !shown.isShowing());
        assertFalse(shown.isShowing());
        assertNull(DialogProvider.forActivity(page).getCurrentData());
        assertTrue(DialogProvider.forActivity(page).canDisplay(tips));
    }
}
