package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import app.im.bridge.ImServiceBridge;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.TaxiPassengerSCTXFragment;
import com.belralor.booking.util.TaxiOrderLauncher;
import com.evterix.imlib.impl.impacket.*;
import com.tortelix.imservice.IMService;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

/** Taxi ride, on the road: the taxi driver's app reports his position over the IM link; the relay hands it to the passenger of his order, whose order screen (TaxiPassengerSCTXFragment) takes the moving car. */
@RunWith(RobolectricTestRunner.class)
public class TaxiDriverPositionTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static int report(Socket driver, double lat, double lng) throws Exception { // the driver's LocationModule tick: his cid, his point
        Loc loc = new Loc(lat, lng, 90f, 8f, 5f, 10f, System.currentTimeMillis(), "", 1, 1);
        driver.getOutputStream().write(new IMPacket((short) 6, (short) 20, (byte) 3, LocSendBody.ADAPTER.encode(new LocSendBody(3, "taxi-driver-1", System.currentTimeMillis(), List.of(loc)))).toBytes());
        return SendAckBody.ADAPTER.decode(read(driver).getBodyBytes()).code;
    }

    @Test
    public void theDriverMovesOnThePassengersOrderScreen() throws Exception {
        ImRelay relay = startIm(server, "p7", "tk-p7"); // the passenger's app, started with his saved login: the IM link up
        String url = startApp(server, null);
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p7&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000").get("taxi_ride_id").getAsString();
        Socket driver = imPeer(relay, "taxi-driver-1"); // the taxi driver's app
        assertEquals(1, report(driver, 39.80, 116.30)); // no driver on the order yet: acked, handed to no one
        for (int i = 0; i < 2; i++) call(url, "GET", "taxi/base/ride?user_cid=p7&taxi_ride_id=" + id, null); // read: placed, replied
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id)); // the screen's own poll: driver arrived (3)
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().visible().get();
        TaxiPassengerSCTXFragment[] sctx = {null};
        waitFor(() -> screen.mapFragment != null && (sctx[0] = (TaxiPassengerSCTXFragment) screen.mapFragment.getChildFragmentManager().findFragmentByTag(screen.mapFragment.sctxTag)) != null && sctx[0].mapHelper != null);
        assertNotNull(log.toString(), sctx[0]);
        assertTrue(sctx[0].isSctxRide()); // a booked ride: the driver's position comes over the kept-alive IM link
        List<?> listening = ReflectionHelpers.getField(IMService.INSTANCE.getLocationModule(), "listeners");
        assertTrue(listening.contains(sctx[0].positionListener));

        assertEquals(1, report(driver, 39.85, 116.35));
        assertEquals(1, report(driver, 39.87, 116.37));
        waitFor(() -> ImServiceBridge.INSTANCE.getLastLocation("taxi-driver-1") != null && ImServiceBridge.INSTANCE.getLastLocation("taxi-driver-1").getLatitude() == 39.87);
        assertEquals(log.toString(), 39.87, ImServiceBridge.INSTANCE.getLastLatLngByCid("taxi-driver-1").lat, 1e-9); // where the screen's listener was told the car is
        assertEquals(39.85, ImServiceBridge.INSTANCE.getFirstLatLngByCid("taxi-driver-1").lat, 1e-9); // and where it came from: the report before the order had a driver never came
        driver.close();
    }
}
