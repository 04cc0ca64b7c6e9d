package com.tortelix.track;

import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.location.LocationService;
import com.evterix.didamap.location.entity.DDLocation;
import com.tortelix.track.bean.BehaviorRecognitionResult;
import com.tortelix.track.bean.BehaviorType;
import com.tortelix.track.bean.Threshold;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Driving-behaviour tracking as DiDaTabMainActivity.initBehaviorManager sets it up (the config's switch on): the
 *  location fixes LocationService hands on are judged in five-fix windows; a driver going above the speeding
 *  threshold is reported, a passenger's fixes are not judged. */
@RunWith(RobolectricTestRunner.class)
public class BehaviorSpeedingTest {
    private final BehaviorManager manager = BehaviorManager.getInstance();
    private final List<BehaviorRecognitionResult> results = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() { manager.stopTracking(); LocationService.getInstance().removeListener(manager); }

    private void start(boolean driver) {
        manager.init(RuntimeEnvironment.getApplication(), results::add);
        Threshold threshold = Threshold.obtainDefaultThreshold();
        threshold.functionSwitch = 1; // the behavior_threshold config's switch
        manager.updateThreshold(threshold);
        manager.setRole(driver);
    }

    /** n GPS fixes a second apart, 35 m apart going north at 35 m/s (126 km/h). */
    private static void drive(int n) {
        long start = System.currentTimeMillis();
        for (int i = 0; i < n; i++) {
            DDLocation fix = new DDLocation(39.90 + i * 35 / 111_000.0, 116.40);
            fix.locationType = 61;
            fix.setAccuracy(5);
            fix.setSpeed(35);
            fix.setTimeStamp(start + i * 1000L);
            LocationService.getInstance().onResult(1, fix);
        }
    }

    @Test
    public void aDriverAboveTheThresholdIsReportedAsSpeeding() throws Exception {
        start(true);
        drive(10);
        waitFor(() -> results.stream().anyMatch(r -> r.getBehaviorType() == BehaviorType.SPEEDING));
        assertTrue(results.stream().anyMatch(r -> r.getBehaviorType() == BehaviorType.SPEEDING));
    }

    @Test
    public void aSpeedingReportKeepsTheFixesItWasJudgedOn() throws Exception {
        start(true);
        drive(10);
        waitFor(() -> results.stream().anyMatch(r -> r.getBehaviorType() == BehaviorType.SPEEDING));
        BehaviorRecognitionResult speeding = results.stream()
                .filter(r -> r.getBehaviorType() == BehaviorType.SPEEDING).findFirst().get();
        synchronized (manager) { } // processLocationData holds the manager until the window is done
        assertEquals(10, speeding.getLocation().size()); // the default speedMeanLength
    }

    @Test
    public void aPassengersFixesAreNotJudged() {
        start(false);
        drive(10);
        assertEquals(0, manager.locationQueue.size());
    }
}
