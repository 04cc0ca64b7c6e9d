package com.belralor.booking.home.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.home.activity.StartActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.util.DateTimeUtils;
import com.evterix.config.DynamicConfigManager;
import com.sollazo.ad.view.SplashAdRenderView;
import com.sollazo.ad.webview.ATFOWebViewActivity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage2.UserPrefs;

/** Cold start from the launcher with the forced splash due, the start-up slot handed to the ad layer (ad/cx/startup answers page 22, ATF_CX): the home's SplashAdFragment loads the layer's splash slot and shows its ad, reported once, whose tap opens the ad's landing page and ends the splash; with no ad from the layer the splash ends and the home is left. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdLayerColdStartTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(line -> { if (line.contains(" /ad/") || line.contains("/api/v1/")) asked.add(line); });

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theAdLayersSplashShowsIsReportedOnceAndATapOpensItsLandingPage() throws Exception {
        SplashAdFragment splash = shown(coldStart(server.startupFromAdLayer(true)), SplashAdFragment.class);
        waitFor(() -> splash.flCSJAdContainer.getChildCount() > 0);
        assertTrue(asked.toString(), splash.flCSJAdContainer.getChildAt(0) instanceof SplashAdRenderView); // the layer's ad in the splash
        assertTrue(SplashAdFragment.splashVisible);
        waitFor(() -> count("/ad/track/expose {ad_id=22") > 0); // the creative's impression URL: the app's ad server's report
        Thread.sleep(1000); // a second report could only come later
        assertEquals(asked.toString(), 1, count("/ad/track/expose {ad_id=22"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // what the home's start opened
        SplashAdRenderView ad = (SplashAdRenderView) splash.flCSJAdContainer.getChildAt(0);
        View tapArea = ad.findViewById(com.sollazo.ad.R.id.splash_click_area);
        int[] at = new int[2], origin = new int[2];
        tapArea.getLocationOnScreen(at);
        ad.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + tapArea.getWidth() / 2f, y = at[1] - origin[1] + tapArea.getHeight() / 2f;
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)); // a tap on the ad's tap area
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent landing = nextStarted();
        assertEquals(ATFOWebViewActivity.class.getName(), landing.getComponent().getClassName()); // the ad's landing page
        assertEquals("https://ads.adsdk.example/landing/2G873VLP.html", landing.getStringExtra("extra_url"));
        assertFalse(SplashAdFragment.splashVisible); // and the splash is gone
    }

    @Test
    public void noAdFromTheLayerEndsTheSplash() throws Exception {
        DiDaTabMainActivity home = coldStart(server.startupFromAdLayer(false));
        SplashAdFragment splash = home.splashAdFragment; // the splash its start showed: with no ad it may be over already
        assertNotNull(splash);
        View slot = home.findViewById(R.id.splashAd);
        waitFor(() -> slot.getVisibility() == View.GONE && !splash.isAdded()); // the splash is gone: the home underneath
        assertFalse(SplashAdFragment.splashVisible);
        assertEquals(3, DiDaApplicationLike.atfFailType); // ended by the layer's failed load, not by a timeout
        assertTrue(asked.toString(), count("/api/v1/ads") > 0); // the layer was asked and had no ad
    }

    /** The program's start from the launcher, as a second cold start of the day with force_show_ad_interval passed. */
    private DiDaTabMainActivity coldStart(StubServer server) throws Exception {
        startApp(server, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName(""); // no SIM: ""
        DynamicConfigManager.getInstance().getConfig().force_show_ad_interval = 30; // minutes
        UserPrefs.getInstance().cacheString("sp_last_cold_start_day", DateTimeUtils.currentDateCompact());
        UserPrefs.getInstance().cacheLong("sp_last_show_start_up_ad_time", System.currentTimeMillis() - 31 * 60 * 1000L);
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // agreed before
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(StartActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DiDaTabMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DiDaTabMainActivity.class, next).setup().get();
    }

    private long count(String request) {
        return asked.stream().filter(line -> line.contains(request)).count();
    }
}
