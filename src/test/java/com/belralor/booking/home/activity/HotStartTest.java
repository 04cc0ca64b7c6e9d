package com.belralor.booking.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.util.UserAgreementManager;
import com.evterix.config.DynamicConfigManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import storage2.UserPrefs;

/** Warm start: the home back in the foreground after AppEnterBackgroundTimeInterval seconds shows HotStartActivity, which with no ad closes. */
@RunWith(RobolectricTestRunner.class)
public class HotStartTest {
    private final StubServer server = new StubServer();

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void backAfterTheIntervalShowsTheHotStartPageWhichClosesWithoutAnAd() throws Exception {
        String url = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", url.replaceAll("\\D+$|.*:", ""));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DiDaTabMainActivity> home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) { } // what the home's own start opened
        DynamicConfigManager.getInstance().getConfig().AppEnterBackgroundTimeInterval = 1; // seconds

        home.pause().stop(); // to the background, and back within the interval: no ad page
        home.restart().resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        home.pause().stop(); // to the background, and back after the interval
        Thread.sleep(1100);
        home.restart().resume();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HotStartActivity.class.getName(), next == null ? null : next.getComponent().getClassName());

        HotStartActivity hot = Robolectric.buildActivity(HotStartActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hot.isFinishing()); // no ad to show (HotStartActivity.pendingResult is empty): it closes at once
        assertFalse(home.get().isFinishing()); // and the home is back underneath
    }
}
