package com.belralor.booking.home.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.util.DateTimeUtils;
import com.evterix.config.DynamicConfigManager;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage2.UserPrefs;

/** Cold start with the forced splash due (a second cold start of the day, force_show_ad_interval passed): the home shows SplashAdFragment, which shows the start-up page that the stand-in serves, reports its exposure once; a tap on it ends the splash (the home underneath) and reports the click once. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdColdStartTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(line -> { if (line.contains(" /ad/")) asked.add(line); });

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theServedStartupPageShowsOverTheHomeAndATapIsReportedOnce() throws Exception {
        startApp(server, null);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName(""); // a phone without SIM: "" (Robolectric's default is null)
        DynamicConfigManager.getInstance().getConfig().force_show_ad_interval = 30; // minutes
        UserPrefs.getInstance().cacheString("sp_last_cold_start_day", DateTimeUtils.currentDateCompact()); // started before today
        UserPrefs.getInstance().cacheLong("sp_last_show_start_up_ad_time", System.currentTimeMillis() - 31 * 60 * 1000L);

        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        SplashAdFragment splash = shown(home, SplashAdFragment.class);
        assertTrue(SplashAdFragment.splashVisible);
        waitFor(() -> splash.startupPage != null);
        assertNotNull(asked.toString(), splash.startupPage);
        assertEquals(21, splash.startupPage.getId()); // the stand-in's image start-up page
        assertEquals(View.VISIBLE, splash.imageAd.getVisibility());
        waitFor(() -> count("/ad/track/expose {ad_id=21") > 0);
        Thread.sleep(1000); // five more exposure polls while the page stays in view
        assertEquals(asked.toString(), 1, count("/ad/track/expose {ad_id=21"));

        splash.imageAd.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // a tap on the ad
        splash.imageAd.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(SplashAdFragment.splashVisible); // the splash is gone: the home underneath
        assertEquals(View.GONE, home.findViewById(R.id.splashAd).getVisibility());
        waitFor(() -> count("/ad/track/click {ad_id=21") > 0);
        assertEquals(asked.toString(), 1, count("/ad/track/click {ad_id=21"));
    }

    private long count(String report) {
        return asked.stream().filter(line -> line.contains(report)).count();
    }
}
