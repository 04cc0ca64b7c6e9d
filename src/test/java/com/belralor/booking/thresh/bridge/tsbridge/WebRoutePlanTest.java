package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route planning, distance and ETA: an order page's orderDetailMap.txPlanRoutePathBridge plans over the map web service (RoutePlanManager MODE_BIG: web first) and hands the page the route. */
@RunWith(RobolectricTestRunner.class)
public class WebRoutePlanTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private JsonArray plan(ThreshEngine engine, Map<String, Object> call) throws Exception {
        Object[] answer = new Object[2];
        engine.invokeNativeModule("orderDetailMap", "txPlanRoutePathBridge", call, (code, message, data) -> {
            answer[1] = data.get("routeEntityList");
            answer[0] = code;
        });
        waitFor(() -> answer[0] != null);
        assertEquals(0, answer[0]);
        return JsonParser.parseString((String) answer[1]).getAsJsonArray();
    }

    @Test
    public void pagePlansOverTheWebServiceWithDistanceAndEtaElseBySdk() throws Exception {
        startApp(server, "{cid:d-31}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DOrderDetailPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(page.getContextId());

        // as the page sends it: BD-09 points in JSON strings, Beijing South station to Tiananmen
        Map<String, Object> call = new HashMap<>();
        call.put("fromPoint", "{\"latitude\":\"39.871\",\"longitude\":\"116.385\"}");
        call.put("toPoint", "{\"latitude\":\"39.915\",\"longitude\":\"116.404\"}");
        JsonObject direct = plan(engine, call).get(0).getAsJsonObject();
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /ws/direction/v1/driving") && l.contains("from=39.86")));
        double meters = direct.get("distance").getAsDouble();
        assertTrue(String.valueOf(meters), meters > 4500 && meters < 5500);
        // ETA: the service's minutes at city speed, in seconds
        assertEquals(Math.ceil(meters / 1000 / 30 * 60) * 60, direct.get("duration").getAsDouble(), 0);
        JsonArray points = direct.getAsJsonArray("points");
        assertEquals(2, points.size());
        // the service's polyline (first point, then deltas x 1e6, GCJ-02) comes back as the page's BD-09 points
        assertEquals(39.871, points.get(0).getAsJsonObject().get("lat").getAsDouble(), 1e-5);
        assertEquals(116.404, points.get(1).getAsJsonObject().get("lng").getAsDouble(), 1e-5);

        // a stop on the way (Beijing West) lengthens the route and adds its point
        call.put("wayPoints", "[{\"latitude\":\"39.901\",\"longitude\":\"116.328\"}]");
        JsonObject viaStop = plan(engine, call).get(0).getAsJsonObject();
        assertTrue(viaStop.get("distance").getAsDouble() > meters + 5000);
        assertEquals(3, viaStop.getAsJsonArray("points").size());

        // the web service out of reach: the navigation SDK plans instead (WebFallbackRoutePlanner)
        server.stop();
        log.clear();
        call.remove("wayPoints");
        JsonObject bySdk = plan(engine, call).get(0).getAsJsonObject();
        assertEquals(2, bySdk.getAsJsonArray("points").size());
        assertTrue(log.isEmpty());
    }
}
