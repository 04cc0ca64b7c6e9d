package com.belralor.booking.common.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links to a signed-in user's screens, opened while nobody is signed in: each goes to the login screen instead of its screen. */
@RunWith(RobolectricTestRunner.class)
public class SchemaLoginGateTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void signedOutLinksToUserScreensOpenTheLogin() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent, as AppStartTest gives it
        startApp(server, null);
        for (String link : new String[] {"creditPoint", "medal", "userinfoedit", "accountSecurity", "familyAccount", "helpAge", "blacklist",
                "setPassword", "carinfo", "driverInfo", "driverOrderHistory", "passengerOrderHistory", "HomePageMineTab", "addressSetting"}) {
            Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://" + link))).setup();
            Intent next = nextStarted();
            assertEquals(link, SelectLoginTypeActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(link, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // and not its screen
        }
    }
}
