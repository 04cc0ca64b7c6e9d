package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.driver.fragment.VerifyDriverIdFragment;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part me: a driver certifying with an ID number another account verified with gets the ID check's fail result. */
@RunWith(RobolectricTestRunner.class)
public class DriverIdVerifyResultTest {
    private StubServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().setLog(line -> { });
        url = startApp(server, "{cid:d1}");
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void anIdNumberVerifiedByAnotherAccountShowsTheFailResult() throws Exception {
        call(url, "PUT", "user/identity/info", "user_cid=p2&name=" + URLEncoder.encode("李四", StandardCharsets.UTF_8)
                + "&idcard_no=110101199001011237"); // another phone's real-name check with this number
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // the driver home's "upload ID" item (DriverVerifyCallback) with the stand-in's identity of d1: none yet
        DriverVerifyActivity.start(home, 1004, 11, new IdentityInfo(), null, null);
        DriverVerifyActivity screen = Robolectric.buildActivity(DriverVerifyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shown(screen, VerifyDriverIdFragment.class);
        screen.viewModel.submitIdInfo("张三", "110101199001011237"); // what the ID page sends on "submit"

        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && DriverIDVerifyResultActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        DriverIDVerifyResultActivity result = Robolectric.buildActivity(DriverIDVerifyResultActivity.class, started[0])
                .setup().get();
        assertEquals("该身份证已被其他账号认证", result.tv_result_subtitle.getText().toString());
        assertEquals(View.VISIBLE, result.ll_result.getVisibility());
        assertEquals(View.GONE, result.rl_occupied.getVisibility());
        result.btn_confirm.performClick(); // "verify again": back to the ID page
        assertTrue(result.isFinishing());
    }
}
