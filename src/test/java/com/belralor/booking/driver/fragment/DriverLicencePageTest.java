package com.belralor.booking.driver.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.belralor.booking.R;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.VerifyUtil;
import com.belralor.booking.driver.widget.DriverVerifyEditView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journey 6 (part driver): back on the certification's driving-licence page (edit type 21, as DriverVerifyListFragment opens it), the driver types the licence number and goes on; the number is kept and the licence counts as passed. */
@RunWith(RobolectricTestRunner.class)
public class DriverLicencePageTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void typedLicenceNumberIsKept() throws Exception {
        startApp(server, "{cid:d-8}");
        DriverVerifyCacheDataEntity earlier = new DriverVerifyCacheDataEntity(); // the page as the driver left it: all but the number
        earlier.setDriver_license_url("https://img/lic.jpg");
        earlier.setLicence_issue_date("2015-01-01");
        earlier.setLicense_expire_date("2031-01-01");
        VerifyUtil.saveLocalVerifyInfo(earlier);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DriverVerifyActivity.startForResult(list, 0, 21, null, null, null, 1);
        Intent opened = shadowOf(list).getNextStartedActivity();
        DriverVerifyActivity screen = Robolectric.buildActivity(DriverVerifyActivity.class, opened).setup().get();
        waitFor(() -> screen.getCurrentFragment() instanceof VerifyDriverLicenseFragment && screen.getCurrentFragment().getView() != null);
        VerifyDriverLicenseFragment page = (VerifyDriverLicenseFragment) screen.getCurrentFragment();

        DriverVerifyEditView number = page.requireView().findViewById(R.id.edit_view_license_no);
        number.getEditText().setText("110101199001011234");
        page.requireView().findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap only after the main looper ran
        waitFor(screen::isFinishing); // back to the certification list
        DriverVerifyCacheDataEntity kept = VerifyUtil.getLocalVerifyInfo();
        assertEquals("110101199001011234", kept.getLicence_id_no());
        assertEquals(1, kept.getIs_pass_license_verify());
        assertEquals("https://img/lic.jpg", kept.getDriver_license_url());
    }
}
