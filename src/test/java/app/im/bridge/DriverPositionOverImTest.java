package app.im.bridge;

import static org.junit.Assert.*;

import com.belralor.booking.StubApp;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.*;
import com.tortelix.imservice.logic.business.location.LocationBean;
import java.io.*;
import java.net.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ride escort: the driver's app reports his position over the IM link; the relay hands it to the passenger of his ride only, and the passenger's app keeps it where the ride map (PMapFragment) reads it. */
@RunWith(RobolectricTestRunner.class)
public class DriverPositionOverImTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static int report(Socket driver, double lat, double lng) throws IOException { // the driver's LocationModule tick: sendLocList with his own cid
        Loc loc = new Loc(lat, lng, 90f, 8f, 5f, 10f, System.currentTimeMillis(), "", 1, 1);
        driver.getOutputStream().write(new IMPacket((short) 6, (short) 20, (byte) 3, LocSendBody.ADAPTER.encode(new LocSendBody(3, "d-9", System.currentTimeMillis(), List.of(loc)))).toBytes());
        return SendAckBody.ADAPTER.decode(StubApp.read(driver).getBodyBytes()).code;
    }

    @Test
    public void theDriversReportReachesThePassengerOfHisRide() throws Exception {
        ImRelay relay = StubApp.startIm(server, "me-1", "tk-me"); // the passenger's app starts with his saved login: the IM link comes up
        assertEquals(log.toString(), 1, UserManager.getImStatus());
        String url = server.getBaseUrl();
        String rideId = StubApp.call(url, "POST", "carpool/book/passenger/new", "user_cid=me-1&price=30&start_address=西湖&end_address=萧山机场&plan_start_time=2026-12-20 08:30").getAsJsonObject("ride").get("id").getAsString();
        Socket driver = StubApp.imPeer(relay, "d-9"); // the driver's app
        assertEquals(1, report(driver, 30.10, 120.10)); // not yet his ride: acked, handed to no one
        assertEquals(0, StubApp.call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-9&ride_id=" + rideId).get("code").getAsInt()); // he takes the ride
        assertEquals(1, report(driver, 30.25, 120.16));

        StubApp.waitFor(() -> ImServiceBridge.INSTANCE.getLastLocation("d-9") != null);
        LocationBean seen = ImServiceBridge.INSTANCE.getLastLocation("d-9"); // what PMapFragment shows as the driver's car
        assertNotNull(log.toString(), seen);
        assertEquals(30.25, seen.getLatitude(), 1e-9);
        assertEquals(120.16, seen.getLongitude(), 1e-9);
        assertEquals(30.25, ImServiceBridge.INSTANCE.getLastLatLngByCid("d-9").lat, 1e-9);
        assertNull(ImServiceBridge.INSTANCE.getFirstLatLngByCid("d-9")); // one point held (a track needs two): the report before the ride never came
        driver.close();
    }
}
