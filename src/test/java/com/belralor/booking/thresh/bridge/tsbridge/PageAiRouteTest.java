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

/** Part thresh, route keys: a script page's route search (MapSearch.searchRoute) and an order page's route
 *  (orderDetailMap.requestDDEtaRoutePath) ask the AI route service (ai/ai_map/routebyscene) and hand the page its route in BD-09. */
@RunWith(RobolectricTestRunner.class)
public class PageAiRouteTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's call; the route JSON it is answered (under key), waited for. */
    private static JsonObject route(ThreshEngine engine, String module, String method, Map<String, Object> call, String key) throws Exception {
        Object[] answer = new Object[2];
        engine.invokeNativeModule(module, method, call, (code, message, data) -> { answer[1] = data.get(key); answer[0] = code; });
        waitFor(() -> answer[0] != null);
        assertEquals(0, answer[0]);
        return JsonParser.parseString((String) answer[1]).getAsJsonObject();
    }

    @Test
    public void pagesGetTheAiServicesRoute() throws Exception {
        startApp(server, "{cid:c-61}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DOrderDetailPage", 0, new HashMap<>(), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get().getContextId());

        // as the page sends it: BD-09 points in JSON strings, Beijing South station to Tiananmen
        Map<String, Object> search = new HashMap<>(Map.of("scene", "passengerPublish",
                "fromPoint", "{\"searchPointStatus\":1,\"point\":{\"latitude\":\"39.871\",\"longitude\":\"116.385\"}}",
                "toPoint", "{\"searchPointStatus\":2,\"point\":{\"latitude\":\"39.915\",\"longitude\":\"116.404\"}}"));
        JsonObject found = route(engine, "MapSearch", "searchRoute", search, "route");
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /ai/ai_map/routebyscene/116.385,39.871;116.404,39.915")
                && l.contains("status=1,2") && l.contains("scene=passengerPublish") && l.contains("cid=c-61") && l.endsWith("code 0")));
        double meters = found.get("distance").getAsDouble();
        assertTrue(String.valueOf(meters), meters > 4500 && meters < 5500);
        assertEquals(Math.round(meters / 1000 / 30 * 3600), found.get("duration").getAsDouble(), 1);
        assertEquals(0, found.get("routeStatus").getAsInt()); // the AI service's route, not the map SDK's
        JsonArray points = found.getAsJsonArray("points"); // the service's GCJ-02 points, back in the page's BD-09
        assertEquals(39.871, points.get(0).getAsJsonObject().get("lat").getAsDouble(), 1e-5);
        assertEquals(116.404, points.get(1).getAsJsonObject().get("lng").getAsDouble(), 1e-5);

        log.clear(); // the order page's route: the start is where the driver picks up, unless a status is given
        Map<String, Object> order = new HashMap<>(Map.of("departureTime", "1797379200", "scene", "driverOrder", "isStart", true,
                "fromPoint", "{\"lat\":39.871,\"lng\":116.385}", "toPoint", "{\"lat\":39.915,\"lng\":116.404}"));
        JsonObject planned = route(engine, "orderDetailMap", "requestDDEtaRoutePath", order, "routeEntity");
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /ai/ai_map/routebyscene/") && l.contains("status=1,2")
                && l.contains("timestamp=1797379200") && l.endsWith("code 0")));
        assertEquals(meters, planned.get("distance").getAsDouble(), 0);
        assertEquals(2, planned.getAsJsonArray("points").size());
    }
}
