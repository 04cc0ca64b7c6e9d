package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.GetCityController;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.HashMap;
import java.util.Map;
import com.belralor.booking.driver.utils.RouteDistanceCacheManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part thresh, location/map keys: a script page asks for the phone's place and city (orderDetailMap.getLocation,
 *  getCurrentPoint, getCurrentLocationCityId), a city's id by name (base.nativeTool getCityId), a distance (getTencentDistance), and converts
 *  a Tencent point to Baidu's frame (txToBdLocation, convertLatLng), and keeps a route's distance for the native map (updateTencentCache). */
@RunWith(RobolectricTestRunner.class)
public class PageLocationBridgeTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static Object map(ThreshEngine engine, String method, Map<String, Object> params) {
        return engine.invokeNativeModule("orderDetailMap", method, new HashMap<>(params), null);
    }

    @Test
    public void pageGetsThePlaceCityDistanceAndConvertedPoints() throws Exception {
        startApp(server, "{cid:c-41}");
        new GetCityController().refreshCityList(); // the open cities, as the cold start's splash loads them
        waitFor(() -> LocationManager.getCityList() != null);
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get().getContextId());

        assertEquals("", map(engine, "getLocation", Map.of())); // no fix yet
        com.evterix.didamap.location.entity.DDLocation here = new com.evterix.didamap.location.entity.DDLocation(39.908823, 116.397470); // GCJ-02
        here.cityName = "北京市"; // as the location SDK names the city
        app.core.location.LocationService.getInstance().onResult(2, here);
        String bd = (String) map(engine, "txToBdLocation", Map.of("lat", 39.908823, "lng", 116.397470));
        JsonObject bdPoint = JsonParser.parseString(bd).getAsJsonObject(); // BD-09: about 0.0063 north and 0.0064 east of GCJ-02 here
        assertEquals(39.91517, bdPoint.get("lat").getAsDouble(), 1e-4);
        assertEquals(116.40384, bdPoint.get("lng").getAsDouble(), 1e-4);
        assertEquals(bd, map(engine, "convertLatLng", Map.of("lat", 39.908823, "lng", 116.397470, "from", "TENCENT", "to", "BAIDU")));
        JsonObject kept = JsonParser.parseString((String) map(engine, "getLocation", Map.of())).getAsJsonObject(); // the fix, kept in BD-09
        assertEquals(bdPoint.get("lat").getAsDouble(), kept.get("lat").getAsDouble(), 1e-9);
        assertEquals("北京市", kept.get("cityName").getAsString());
        JsonObject point = JsonParser.parseString((String) map(engine, "getCurrentPoint", Map.of())).getAsJsonObject(); // as a map point
        assertEquals(bdPoint.get("lat").getAsDouble(), point.get("latitude").getAsDouble(), 1e-9);
        assertEquals(1, map(engine, "getCurrentLocationCityId", Map.of())); // the stand-in's open city 北京市

        assertEquals(289, engine.invokeNativeModule("base", "nativeTool", new HashMap<>(Map.of("type", "getCityId", "params", Map.of("cityName", "上海市"))), null));
        assertEquals(0, engine.invokeNativeModule("base", "nativeTool", new HashMap<>(Map.of("type", "getCityId", "params", Map.of("cityName", "上海"))), null)); // exact names only

        Map<String, Object> from = Map.of("latitude", "39.908823", "longitude", "116.397470"); // 天安门 to 北京南站: about 5.1 km
        Map<String, Object> to = Map.of("latitude", "39.865195", "longitude", "116.378545");
        double meters = ((Number) map(engine, "getTencentDistance", Map.of("fromPoint", from, "toPoint", to))).doubleValue();
        assertTrue(String.valueOf(meters), meters > 5000 && meters < 5200);
        long now = System.currentTimeMillis(); // the page's route distance, kept for the native map (DMapFragment.requestRouteDistance reads it)
        map(engine, "updateTencentCache", Map.of("key", "r-1_start", "distance", 5120.0, "passTime", 900.0, "recommendDepartureTime", now));
        com.belralor.booking.driver.entity.RouteDistanceEntity route = RouteDistanceCacheManager.getInstance().getEntity("r-1_start");
        assertEquals(5120.0 + "/" + 900.0, route.getDistance() + "/" + route.getPassTime());
        map(engine, "updateTencentCache", Map.of("key", "r-2_start", "distance", 800.0, "passTime", 120.0, "recommendDepartureTime", now - 25 * 3600_000L));
        assertNull(RouteDistanceCacheManager.getInstance().getEntity("r-2_start")); // older than a day: not used
    }
}
