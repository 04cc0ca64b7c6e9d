package com.belralor.booking.home.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Warm start with an ad: the start-up page that the stand-in serves shows on the next warm start, its exposure is reported once, and a tap opens its landing page and reports the click. */
@RunWith(RobolectricTestRunner.class)
public class HotStartAdExposureTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(line -> { if (line.contains(" /ad/")) asked.add(line); });

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theServedStartupPageShowsOnTheNextWarmStartAndIsReportedOnce() throws Exception {
        startApp(server, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotStartActivity.class); // as the home starts it

        Robolectric.buildActivity(HotStartActivity.class, intent).setup(); // nothing cached yet: closes, asks for the next page
        waitFor(() -> HotStartActivity.pendingResult != null);
        assertNotNull(asked.toString(), HotStartActivity.pendingResult);
        assertEquals(21, HotStartActivity.pendingResult.getStartupPages().get(0).getId());

        HotStartActivity hot = Robolectric.buildActivity(HotStartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hot.isFinishing()); // the served image page is up
        assertEquals(21, hot.currentEntity.getId());
        waitFor(() -> count("/ad/track/expose {ad_id=21") > 0);
        Thread.sleep(1000); // five more exposure polls while the page stays in view
        assertEquals(asked.toString(), 1, count("/ad/track/expose {ad_id=21"));

        hot.imageAd.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // a tap on the ad
        hot.imageAd.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), landing.getComponent().getClassName()); // the ad's landing page
        assertTrue(landing.getStringExtra(WebviewActivity.KEY_URL).endsWith("/ad/landing?ad_id=21"));
        assertTrue(hot.isFinishing());
        waitFor(() -> count("/ad/track/click {ad_id=21") > 0);
        assertEquals(asked.toString(), 1, count("/ad/track/click {ad_id=21"));
    }

    private long count(String report) {
        return asked.stream().filter(line -> line.contains(report)).count();
    }
}
