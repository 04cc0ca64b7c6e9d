package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.hostconfig.HostConfigManager;
import app.push.handler.PassengerRidePushHandler;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.driver.activity.ThreshDOrderDetailActivity;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.jupiter.HostType;
import com.tortelix.imservice.IMService;
import com.tortelix.imservice.logic.business.push.PushModule;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The passenger-ride group of the push table (4011): a notice about the passenger's ride under way, tapped, fetches the ride from the backend and opens its on-ride page, told the notice (notifyType 4011); for the ride's driver (role 2), the driver's order detail. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRidePushTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { PassengerOnRideActivity.sPendingState = 0; server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void rideNoticeTappedOpensTheRidesOnRidePage() throws Exception {
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        startApp(server, "{cid:p2}");
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(server.getBaseUrl())));
        assertTrue(((PushModule) IMService.INSTANCE.getPushModule()).getPushClassByType(4011) instanceof PassengerRidePushHandler);
        String rideId = placeRide("p2");
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/bid?user_cid=d2&ride_id=" + rideId, null);
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/status", "user_cid=d2&role=2&status=60&ride_id=" + rideId); // the passenger is aboard

        Intent tap = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR"))
                .putExtra("pushInfoType", "4011").putExtra("pushId", "74011").putExtra("rideId", rideId).putExtra("role", "1");
        Robolectric.buildActivity(SchemaActivity.class, tap).setup();
        Intent[] page = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (PassengerOnRideActivity.class.getName().equals(next.getComponent().getClassName())) page[0] = next;
            return page[0] != null;
        });
        assertNotNull(log.toString(), page[0]);
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /carpool/book/passenger/ride/detail") && l.contains("ride_id=" + rideId) && l.endsWith("code 0")));
        assertEquals(rideId, page[0].getStringExtra("rideId"));
        assertEquals(4011, ((Map<?, ?>) page[0].getSerializableExtra("parameter")).get("notifyType"));
    }

    @Test
    public void rideNoticeForTheDriverTappedOpensTheDriversOrderPage() throws Exception {
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        startApp(server, "{cid:d3}");
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(server.getBaseUrl())));
        String rideId = placeRide("p3");
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/bid?user_cid=d3&ride_id=" + rideId, null);
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/status", "user_cid=d3&role=2&status=60&ride_id=" + rideId);

        Intent tap = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR"))
                .putExtra("pushInfoType", "4011").putExtra("pushId", "74011").putExtra("rideId", rideId).putExtra("role", "2");
        Robolectric.buildActivity(SchemaActivity.class, tap).setup();
        Intent[] page = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (ThreshDOrderDetailActivity.class.getName().equals(next.getComponent().getClassName())) page[0] = next;
            return page[0] != null;
        });
        assertNotNull(log.toString(), page[0]); // the ride's state asked first (ride/status/info): taken, so the order detail, not the pre-bid page
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /carpool/driverquery/ride/status/info") && l.contains("ride_id=" + rideId) && l.endsWith("code 0")));
        Map<?, ?> parameter = (Map<?, ?>) page[0].getSerializableExtra("parameter");
        assertEquals(rideId, parameter.get("rideId"));
        assertEquals("4011", String.valueOf(parameter.get("pushType")));
    }
}
