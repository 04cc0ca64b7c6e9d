package com.belralor.booking.thresh.bridge.tsbridge;

import static org.junit.Assert.*;

import com.belralor.booking.StubApp;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.evterix.imlib.impl.impacket.*;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.io.IOException;
import java.net.Socket;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part thresh, orderDetailMap.getLastImLocationByCid: the passenger's order page asks where the driver of the ride last was, as his
 *  app reported it over the IM link (relayed to the passenger of his ride); a user who reported nothing: no answer. */
@RunWith(RobolectricTestRunner.class)
public class PageImLocationTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static int report(Socket driver, double lat, double lng) throws IOException { // the driver's LocationModule tick (as DriverPositionOverImTest)
        Loc loc = new Loc(lat, lng, 90f, 8f, 5f, 10f, System.currentTimeMillis(), "", 1, 1);
        driver.getOutputStream().write(new IMPacket((short) 6, (short) 20, (byte) 3, LocSendBody.ADAPTER.encode(new LocSendBody(3, "d-9", System.currentTimeMillis(), List.of(loc)))).toBytes());
        return SendAckBody.ADAPTER.decode(StubApp.read(driver).getBodyBytes()).code;
    }

    @Test
    public void pageGetsTheDriversLastReportedPlace() throws Exception {
        ImRelay relay = StubApp.startIm(server, "me-1", "tk-me");
        String url = server.getBaseUrl();
        String rideId = StubApp.call(url, "POST", "carpool/book/passenger/new", "user_cid=me-1&price=30&start_address=西湖&end_address=萧山机场&plan_start_time=2026-12-20 08:30").getAsJsonObject("ride").get("id").getAsString();
        Socket driver = StubApp.imPeer(relay, "d-9");
        assertEquals(0, StubApp.call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-9&ride_id=" + rideId).get("code").getAsInt()); // he takes the ride
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://PassengerOrderDetailPage", 0, new HashMap<>(Map.of("ride_id", rideId)), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, StubApp.nextStarted()).setup().get().getContextId());
        Map<String, Object> ask = new HashMap<>(Map.of("cid", "d-9"));
        assertNull(engine.invokeNativeModule("orderDetailMap", "getLastImLocationByCid", ask, null)); // nothing reported yet

        assertEquals(1, report(driver, 30.25, 120.16));
        StubApp.waitFor(() -> engine.invokeNativeModule("orderDetailMap", "getLastImLocationByCid", ask, null) != null);
        JsonObject seen = JsonParser.parseString((String) engine.invokeNativeModule("orderDetailMap", "getLastImLocationByCid", ask, null)).getAsJsonObject();
        assertEquals(log.toString(), 30.25, seen.get("lat").getAsDouble(), 1e-9);
        assertEquals(120.16, seen.get("lng").getAsDouble(), 1e-9);
        assertNull(engine.invokeNativeModule("orderDetailMap", "getLastImLocationByCid", new HashMap<>(Map.of("cid", "d-8")), null));
        driver.close();
    }
}
