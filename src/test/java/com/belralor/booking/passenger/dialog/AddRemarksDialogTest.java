package com.belralor.booking.passenger.dialog;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.setting.activity.FontSettingActivity;
import com.belralor.booking.shadows.ShadowMMKV;
import com.belralor.booking.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The remarks dialog opened without remarks loads the server's; a remark ticked there shows in the dialog's summary. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class AddRemarksDialogTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aTickedLoadedRemarkShowsInTheSummary() throws Exception {
        startApp(server, "{cid:p1}");
        FontSettingActivity page = Robolectric.buildActivity(FontSettingActivity.class).setup().get(); // a screen of the app is open
        AddRemarksDialog.createWithArgs(null, 1, "116.40", "39.90", -1, false, false) // as its presenter opens it
                .show(page.getSupportFragmentManager(), AddRemarksDialog.class.getSimpleName());
        AddRemarksDialog dialog = shown(page, AddRemarksDialog.class);
        RecyclerView remarks = dialog.requireView().findViewById(R.id.rvOtherRemarks);
        waitFor(() -> remarks.getAdapter().getItemCount() == 4); // the stand-in's catalogue
        remarks.measure(0, 0);
        remarks.layout(0, 0, 1080, 1920);
        remarks.getChildAt(0).findViewById(R.id.tv_remark).performClick(); // "有大件行李"
        assertEquals("额外费用由乘客承担；已备注", ((TextView) dialog.requireView().findViewById(R.id.tvRemarksDes)).getText().toString());
    }
}
