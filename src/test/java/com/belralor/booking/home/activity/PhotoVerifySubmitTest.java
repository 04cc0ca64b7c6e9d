package com.belralor.booking.home.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.home.fragment.MainUnverifiedDriverPhotoVerifyFragmentV3;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.config.DynamicConfigManager;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 6: the unverified driver's photo-verification page shows what is on record and submits it for review, then closes. */
@RunWith(RobolectricTestRunner.class)
public class PhotoVerifySubmitTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void recordedLicencesAreShownAndSubmittedForReview() throws Exception {
        String url = startApp(server, "{cid:d-41,currentrole:2}");
        // what this driver sent before on the certification pages
        call(url, "PUT", "user/identity/info", "user_cid=d-41&name=张三&idcard_no=110101199001011237");
        call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=d-41&licence_id_no=110101199001011237&driver_license_url=https://img/lic.jpg"
                + "&licence_issue_date=2015-01-01&license_expire_date=2031-01-01");
        call(url, "PUT", "user/driver/carinfo", "user_cid=d-41&car_id=0&car_no=京A12345&car_type=7&car_color=2&car_license_url=https://img/car.jpg&vin=LSVAA4182E2123456");
        // the backend's config with the car-owner consistency check off (on, it asks user/driver/carInfo/check first: not served)
        DynamicConfigManager.getInstance().updateConfigs("", "owner-check-off", "", "", "{\"DriverVerify_CarOwnerVerifyEnable\":0}", "", "", "", "", true);
        Activity guide = Robolectric.buildActivity(Activity.class).setup().get();
        UnverifiedDriverPhotoVerifyActivity.start(guide); // MainUnverifiedDriverGuideFragmentV3's "verify now"
        UnverifiedDriverPhotoVerifyActivity page = Robolectric.buildActivity(UnverifiedDriverPhotoVerifyActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        Fragment photos = page.getSupportFragmentManager().findFragmentByTag(MainUnverifiedDriverPhotoVerifyFragmentV3.class.getName());
        View view = photos.requireView();
        waitFor(() -> view.findViewById(R.id.tv_driver_license_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.tv_driver_license_upload).getVisibility()); // the licence is on record: view, not upload

        view.findViewById(R.id.tv_submit_auth).performClick();
        AlertDialog[] confirm = {null};
        waitFor(() -> (confirm[0] = (AlertDialog) photos.getChildFragmentManager().getFragments().stream()
                .filter(AlertDialog.class::isInstance).findFirst().orElse(null)) != null && confirm[0].getView() != null);
        confirm[0].requireView().findViewById(R.id.btConfirm).performClick();
        waitFor(page::isFinishing); // DriverVerifySubmitEvent closes it
        assertTrue(log.toString(), page.isFinishing());
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("POST /user/driver/verify/submit") && l.endsWith("code 0")));
        assertEquals("under review", 1, call(url, "GET", "user/driver/info/base?user_cid=d-41", null).getAsJsonObject("driver_info").get("allVerified").getAsInt());
    }
}
