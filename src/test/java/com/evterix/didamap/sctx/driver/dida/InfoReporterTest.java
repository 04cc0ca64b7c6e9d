package com.evterix.didamap.sctx.driver.dida;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.NaviLocation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The driver's ETA upload ticks on the main thread, fed by the SDK's ETA and location updates. */
@RunWith(RobolectricTestRunner.class)
public class InfoReporterTest {

    @Test
    public void aFixBeforeThePathsKeepsTheUploadTicking() {
        InfoReporter reporter = new InfoReporter();
        reporter.setPathEta(1000, 300); // the SDK's ETA comes before any path is set
        reporter.onLocationUpdate(new NaviLocation(new LatLng(39.9, 116.4)));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(reporter.handler.hasMessages(InfoReporter.MSG_UPLOAD_ETA));
    }
}
