package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;

import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.util.GeoUtils;
import com.evterix.imlib.entity.IMETAEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortelix.imservice.IMService;
import com.tortelix.imservice.logic.business.sctx.SCTXModule;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Part thresh, the driver's order page: MapSearch.didaMapRouteComparison (how far the passenger's way points take the driver
 *  off his route) and orderDetailMap.dOrderPsgEtaInfoUpdateListenerChange (the passenger ETAs the IM link brings, sent on to
 *  the page as psgEtaEvent, in BD-09). */
@RunWith(RobolectricTestRunner.class)
public class PageDriverRouteBridgeTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pageComparesRoutesAndGetsPassengerEtas() throws Exception {
        startApp(server, "{cid:d-71}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DOrderDetailPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        String ctx = page.getContextId();
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(ctx);
        LatLng a = new LatLng(30.0, 120.0, null), m = new LatLng(30.0, 120.01, null), b = new LatLng(30.0, 120.02, null), p = new LatLng(30.01, 120.01, null); // as read from the page (no origin)
        Map<String, Object> compare = new HashMap<>(Map.of("cacheTime", 60, "selectRouteType", 2,
                "driverRoutePoint", "{\"points\":[{\"lat\":30.0,\"lng\":120.0},{\"lat\":30.0,\"lng\":120.01},{\"lat\":30.0,\"lng\":120.02}]}",
                "passengerRouteWayPoints", "[{\"lat\":30.01,\"lng\":120.01}]"));
        Object[] answer = new Object[1];
        engine.invokeNativeModule("MapSearch", "didaMapRouteComparison", compare, (code, message, data) -> answer[0] = data.get("routeRep"));
        waitFor(() -> answer[0] != null);
        JsonObject rep = JsonParser.parseString((String) answer[0]).getAsJsonObject();
        double route = GeoUtils.distanceBetween(a, m) + GeoUtils.distanceBetween(m, b); // his route's length
        double detour = GeoUtils.distanceBetween(a, p) + GeoUtils.distanceBetween(p, b) - GeoUtils.distanceBetween(a, b); // via the way point
        assertEquals(route, rep.get("originDistance").getAsDouble(), 0.01);
        assertEquals(detour, rep.get("diffDistance").getAsDouble(), 0.01);
        assertEquals(route + detour, rep.get("newDistance").getAsDouble(), 0.01);
        assertEquals(2 + ";" + 60, rep.get("selectRouteType").getAsInt() + ";" + rep.get("cacheTime").getAsInt());

        Map<String, Object> toScript = new ConcurrentHashMap<>(); // the page's script is not in the tree: its stand-in records what it is sent
        ReflectionHelpers.setField(page, "engine", new ThreshEngine(engine.E(), ctx, page.getPageName()) {
            @Override public void z(String event, Object params) { toScript.put(event, params); }
        });
        ReflectionHelpers.setField(page, "isReady", true);
        engine.invokeNativeModule("orderDetailMap", "dOrderPsgEtaInfoUpdateListenerChange", new HashMap<>(Map.of("isAdd", true)), null);
        IMETAEntity eta = new IMETAEntity(); // the passenger's ETA as the IM link delivers it (GCJ-02)
        eta.orderId = "r-7_P"; eta.retainDistance = 420; eta.retainTime = 300; eta.lat = 30.25; eta.lng = 120.16;
        ((SCTXModule) IMService.INSTANCE.getSCTXModule()).onMsgArrived(List.of(eta), "", 1, 0, 0);
        waitFor(() -> toScript.containsKey("psgEtaEvent"));
        Map<?, ?> sent = (Map<?, ?>) toScript.get("psgEtaEvent");
        assertEquals("r-7_P", sent.get("orderId"));
        JsonObject seen = JsonParser.parseString((String) sent.get("iMEtaEntity")).getAsJsonObject();
        assertEquals(420, seen.get("retainDistance").getAsInt());
        LatLng bd = new LatLng(30.25, 120.16, com.evterix.didamap.map.model.TYPE.TENCENT).getBDLatLng();
        assertEquals(bd.lat + "," + bd.lng, seen.get("lat").getAsDouble() + "," + seen.get("lng").getAsDouble());
    }
}
