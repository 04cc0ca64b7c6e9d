package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Driver info (belralor://driverInfo, as the profile page's driver row opens it): while the certification is under
 *  review the driver cannot take orders and is told so; once it passed, he can, and his certified car's plate shows. */
@RunWith(RobolectricTestRunner.class)
public class DriverInfoPageTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page as the link opens it, once the backend's answer is shown. */
    private View open() throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // the start's own screens
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://driverInfo"))).setup();
        Intent opened = nextStarted();
        assertEquals(DriverOrderInfoActivity.class.getName(), opened.getComponent().getClassName());
        View page = Robolectric.buildActivity(DriverOrderInfoActivity.class, opened).setup().visible().get().getWindow().getDecorView();
        waitFor(() -> shows(page, "当前可接单") || shows(page, "当前不可接单"));
        return page;
    }

    @Test
    public void reviewStateAndPlateFromTheCertification() throws Exception {
        String url = startApp(server, "{cid:d-7}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        call(url, "PUT", "user/identity/info", "user_cid=d-7&name=张三&idcard_no=110101199001011237");
        call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=d-7&licence_id_no=110101199001011234");
        call(url, "PUT", "user/driver/carinfo", "user_cid=d-7&car_id=0&car_no=京A12345&car_type=7&car_type_name=大众 朗逸&car_license_url=https://img/lic.jpg");
        call(url, "POST", "user/driver/verify/submit", "user_cid=d-7");
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent given, as AppStartTest gives it

        View reviewing = open();
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /carpool/sustain/qualification/bid") && l.contains("user_cid=d-7")));
        assertTrue(shows(reviewing, "当前不可接单"));
        assertTrue(shows(reviewing, "审核中，请及时关注平台的审核结果。"));

        assertTrue(server.passDriverReview("d-7"));
        View passed = open();
        assertTrue(shows(passed, "当前可接单"));
        assertTrue(shows(passed, "实名认证、驾驶证、车辆信息均通过审核。"));
        waitFor(() -> find(passed, "京A12345") != null);
        assertNotNull(find(passed, "京A12345"));
    }
}
