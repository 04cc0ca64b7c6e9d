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
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The certification's result page (belralor://driverIdentification, as VerifyUtil opens it for a submitted driver):
 *  it shows the real name and ID number the backend holds for him, read from the identity record. */
@RunWith(RobolectricTestRunner.class)
public class VerifyResultPageTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void submittedDriverSeesHisIdentity() throws Exception {
        String url = startApp(server, "{cid:d-7}");
        call(url, "PUT", "user/identity/info", "user_cid=d-7&name=张三&idcard_no=110101199001011237");
        call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=d-7&licence_id_no=110101199001011234");
        call(url, "PUT", "user/driver/carinfo", "user_cid=d-7&car_id=0&car_no=京A12345&car_type=7&car_type_name=大众 朗逸&car_license_url=https://img/lic.jpg");
        call(url, "POST", "user/driver/verify/submit", "user_cid=d-7");
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent given, as AppStartTest gives it

        UserManager.saveUserInfo(new Gson().fromJson("{cid:d-7,driverinfo:{allVerified:1}}", V3UserInfoEntity.class)); // his profile now: under review
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // the start's own screens
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://driverIdentification"))).setup();
        Intent opened = nextStarted();
        if (opened != null && opened.getComponent().getClassName().endsWith("DiDaTabMainActivity")) opened = nextStarted(); // the link's driver tab first
        assertEquals(VerifyResultNewActivity.class.getName(), opened.getComponent().getClassName());
        VerifyResultNewActivity page = Robolectric.buildActivity(VerifyResultNewActivity.class, opened).setup().visible().get();
        View screen = page.getWindow().getDecorView();
        waitFor(() -> find(screen, "张三") != null);
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /user/identity/info") && l.contains("user_cid=d-7")));
        assertEquals(View.VISIBLE, find(screen, "张三").getVisibility());
        assertNotNull(find(screen, "110101199001011237"));
    }
}
