package com.belralor.booking.common.util;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.util.UserAgreementManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage2.UserPrefs;

/** One-key login: the backend offers it, the carrier has no number for this phone, so the SMS code login opens once. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginFallbackTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void loggedOutWelfareLinkFallsBackToTheCodeLoginOnce() throws Exception {
        backend(server);
        com.belralor.booking.me.controller.UserManager.logout(null); // logged out (statics outlive a test in one JVM)
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000");
        UserAgreementManager.markConsented(); // consent as the agree button leaves it
        DiDaApplicationLike.application.initLib();
        Robolectric.buildActivity(DiDaTabMainActivity.class).setup();
        waitFor(() -> UserPrefs.getInstance().getInt2("IS_ONE_LOGIN_ENABLE", 2) == 1); // the home asks the backend which login channels it offers
        assertTrue(String.valueOf(log), log.stream().anyMatch(l -> l.contains("GET /user/login/channel {channel_type=2}")));

        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) { } // what the home started itself
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://welfareCenter"))).setup();
        List<Intent> logins = new ArrayList<>();
        waitFor(() -> { // the carrier stand-in answers "no SIM" (600007) on the main looper
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith("SelectLoginTypeActivity")) logins.add(next);
            }
            return !logins.isEmpty();
        });
        for (int i = 0; i < 40; i++, Thread.sleep(25)) { // a second login page could only come later: a short look
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith("SelectLoginTypeActivity")) logins.add(next);
            }
        }
        assertEquals(1, logins.size());
        assertEquals("jump_to_daily_welfare", logins.get(0).getStringExtra("jump_type")); // after the login: on to the welfare page
    }
}
