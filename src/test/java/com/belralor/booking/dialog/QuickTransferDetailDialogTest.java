package com.belralor.booking.dialog;

import static com.belralor.booking.StubApp.*;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.entity.QuickTransferDetail;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The quick-transfer detail sheet, shown once its detail has arrived (as loadDetail shows it). */
@RunWith(RobolectricTestRunner.class)
public class QuickTransferDetailDialogTest {
    @Test
    public void detailDialogShownDuringRotationCloses() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        QuickTransferDetailDialog dialog = QuickTransferDetailDialog.newInstance("r1");
        dialog.detail = new QuickTransferDetail();
        dialog.detail.setTitle("快速转单");
        dialog.show(screen.get().getSupportFragmentManager(), QuickTransferDetailDialog.class.getName());
        shown(screen.get(), QuickTransferDetailDialog.class);
        screen.recreate(); // a rotation while the sheet shows: the restored one has no detail and closes
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag(QuickTransferDetailDialog.class.getName()) == null);
    }
}
