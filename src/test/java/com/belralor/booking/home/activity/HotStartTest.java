package com.belralor.booking.home.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.evterix.config.DynamicConfigManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Warm start: the home back in the foreground after AppEnterBackgroundTimeInterval seconds shows HotStartActivity, which with no ad closes. */
@RunWith(RobolectricTestRunner.class)
public class HotStartTest {
    private final StubServer server = new StubServer();

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void backAfterTheIntervalShowsTheHotStartPageWhichClosesWithoutAnAd() throws Exception {
        startApp(server, null);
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
