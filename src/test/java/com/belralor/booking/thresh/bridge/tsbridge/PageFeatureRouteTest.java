package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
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

/** Part thresh, route key orderDetailMap.getFeatureRouteData: an order page asks for the route at a departure time; the map web
 *  service's driving route (ws/direction/v1/driving with departure_time) comes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class PageFeatureRouteTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pageGetsTheDrivingRouteAtItsDepartureTime() throws Exception {
        startApp(server, "{cid:d-93}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DOrderDetailPage", 0, new HashMap<>(), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get().getContextId());

        Map<String, Object> from = Map.of("latitude", "39.871", "longitude", "116.385"); // BD-09: Beijing South station to Tiananmen
        Map<String, Object> to = Map.of("latitude", "39.915", "longitude", "116.404");
        Object[] answer = new Object[2];
        Map<String, Object> call = new HashMap<>(Map.of("fromPoint", from, "toPoint", to, "departure_time", "1797379200"));
        engine.invokeNativeModule("orderDetailMap", "getFeatureRouteData", call, (code, message, data) -> { answer[1] = data; answer[0] = code; });
        waitFor(() -> answer[0] != null);
        assertEquals(0, answer[0]);
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /ws/direction/v1/driving") && l.contains("departure_time=1797379200")));
        JsonObject route = JsonParser.parseString((String) ((Map<?, ?>) answer[1]).get("routeData")).getAsJsonObject()
                .getAsJsonObject("result").getAsJsonArray("routes").get(0).getAsJsonObject();
        int meters = route.get("distance").getAsInt();
        assertTrue(String.valueOf(meters), meters > 4500 && meters < 5500);

        call.remove("departure_time"); // no time: nothing is asked
        assertNull(engine.invokeNativeModule("orderDetailMap", "getFeatureRouteData", call, (code, message, data) -> answer[0] = "answered"));
        assertEquals(0, answer[0]);
    }
}
