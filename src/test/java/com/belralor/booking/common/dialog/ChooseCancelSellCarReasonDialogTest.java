package com.belralor.booking.common.dialog;

import static com.belralor.booking.StubApp.*;
import androidx.fragment.app.FragmentActivity;
import com.tortelix.order.service.data.api.response.carpool.common.UsedCarCancelReason;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The sell-car cancel reasons sheet, as UsedCarDetailHelper shows it over its page. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCancelSellCarReasonDialogTest {
    @Test
    public void reasonDialogShownDuringRotationCloses() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new ChooseCancelSellCarReasonDialog(List.of(new UsedCarCancelReason(1, "已卖出")), reason -> { })
                .show(screen.get().getSupportFragmentManager(), "ChooseCancelSellCarReasonDialog");
        shown(screen.get(), ChooseCancelSellCarReasonDialog.class);
        screen.recreate(); // a rotation while the sheet shows: the restored one has no list and closes
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("ChooseCancelSellCarReasonDialog") == null);
    }
}
