package com.belralor.booking.home.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage2.UserPrefs;

/** Journey 1, first run: choosing ride or drive on StartLoginRoleActivity (belralor://travel) opens the chosen flow. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginRoleTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @Before public void start() throws Exception {
        startApp(server, null);
    }

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static void tap(android.app.Activity a, int id) { // ButterKnife's click guard lets the next tap through once the looper ran
        a.findViewById(id).performClick(); shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rideChoiceOpensTheHomeAndAsksForTheDriverPromotion() throws Exception {
        StartLoginRoleActivity a = Robolectric.buildActivity(StartLoginRoleActivity.class).setup().get();
        assertTrue(UserPrefs.getInstance().getBoolean2("sp_show_start_login_type", false));
        TextView drive = a.findViewById(R.id.tv_select_login_type_driver); // the rows' texts: the stand-in's promotion for a newcomer
        waitFor(() -> "成为车主，顺路分摊油费".contentEquals(drive.getText()));
        assertEquals("成为车主，顺路分摊油费", drive.getText().toString());
        assertEquals("我要打车", ((TextView) a.findViewById(R.id.tv_select_login_type_psg)).getText().toString());
        tap(a, R.id.iv_select_login_type_driver);
        tap(a, R.id.iv_select_login_type_psg);
        assertEquals(R.drawable.identity_selection_ride_select,
                shadowOf(((ImageView) a.findViewById(R.id.iv_select_login_type_psg)).getDrawable()).getCreatedFromResId());
        tap(a, R.id.iv_confirm);
        assertEquals("com.belralor.booking.tab.activity.DiDaTabMainActivity", nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
        waitFor(() -> log.stream().anyMatch(l -> l.contains("user/driver/promote/copywriting")));
        assertTrue(String.valueOf(log), log.stream().anyMatch(l -> l.contains("user/driver/promote/copywriting"))); // asked at onCreate
    }

    @Test
    public void driveChoiceLoggedOutOpensLogin() throws Exception {
        ARouter.openDebug(); ARouter.getInstance().destroy(); ARouter.init(app); // ARouter keeps the JVM's first Application
        StartLoginRoleActivity a = Robolectric.buildActivity(StartLoginRoleActivity.class).setup().get();
        tap(a, R.id.iv_select_login_type_driver);
        assertFalse(a.isPsgSelected);
        tap(a, R.id.tv_select_login_type_activity_confirm);
        assertEquals("com.belralor.booking.login.activity.SelectLoginTypeActivity", nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
