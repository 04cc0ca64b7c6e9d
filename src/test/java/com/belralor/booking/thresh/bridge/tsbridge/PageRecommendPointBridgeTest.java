package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.google.gson.JsonArray;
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

/** Part thresh, orderDetailMap.getRecommendPointEntity: a script page asks for the recommended pick-up points near a
 *  place (GetRecommendPointManager through AiGetRecommendPoint, recommend/near/point) and gets them, nearest picked. */
@RunWith(RobolectricTestRunner.class)
public class PageRecommendPointBridgeTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pageGetsTheNearestRecommendedPoint() throws Exception {
        startApp(server, "{cid:c-41}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get().getContextId());
        Map<?, ?>[] answer = {null}; // a place (BD-09) about 45 m from 北京南站北出口 and 650 m from 北京南站东停车场
        engine.invokeNativeModule("orderDetailMap", "getRecommendPointEntity", new HashMap<>(Map.of("lat", 39.8709, "lng", 116.3850,
                "requestId", "q-1", "isStart", 1)), (code, msg, data) -> answer[0] = data);
        waitFor(() -> answer[0] != null);
        assertTrue(asked.toString(), asked.stream().anyMatch(l -> l.startsWith("[stub-server] GET /carpool/base/system/recommend/near/point {")
                && l.contains("latitude=39.8709") && l.endsWith("code 0"))); // asked about the page's place
        assertEquals("q-1/true", answer[0].get("requestId") + "/" + answer[0].get("need_adsorption")); // the stand-in's need_adsorption 1
        JsonArray points = JsonParser.parseString((String) answer[0].get("points")).getAsJsonArray(); // nearest first
        assertEquals("rp-bjn-n/rp-bjn-e", points.get(0).getAsJsonObject().get("uid").getAsString() + "/" + points.get(1).getAsJsonObject().get("uid").getAsString());
        assertEquals("北京南站北出口", JsonParser.parseString((String) answer[0].get("selectPoint")).getAsJsonObject().get("short_address").getAsString());
    }
}
