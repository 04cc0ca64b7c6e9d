package app.tracking;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertTrue;

import com.belralor.booking.stubserver.StubServer;
import com.evterix.config.DynamicConfigManager;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recommended-destination view reports its page source as the tracking source: page source "6" goes out as "3". */
@RunWith(RobolectricTestRunner.class)
public class RecomDestinationViewTrackingTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pageSourceSixIsReportedAsThree() throws Exception {
        startApp(server, "{cid:c-47}");
        DynamicConfigManager.getInstance().updateConfigs("", "harley-47", "", "", "", "", "", "",
                "{\"from_pluto\":[\"qckd_passenger_recomDestination_view\"],\"qckd_passenger_recomDestination_view\":{\"status\":1}}", true); // the backend's tracking config names the view

        PassengerRouteTracker.INSTANCE.trackRecomDestinationView(RuntimeEnvironment.getApplication(), "6", "1", 2, "o-47");
        waitFor(() -> log.stream().anyMatch(l -> l.contains("POST /harley/tracking") && l.contains("event_name=qckd_passenger_recomDestination_view")));
        String tracked = log.stream().filter(l -> l.contains("event_name=qckd_passenger_recomDestination_view")).findFirst().get();
        assertTrue(tracked, tracked.contains("\"source\":\"3\"") && tracked.contains("\"order_id\":\"o-47\""));
    }
}
