package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part thresh, storage/config keys: a script page reads the backend's config (base.appConfig, dynamicFlutter.appConfig_flutter,
 *  an A/B split in it: base.configABTest),
 *  a CMS text (base.cmsConfig), the web pages' host (base.webHost), and keeps per-ride marks (base.rideCache) that native code reads. */
@RunWith(RobolectricTestRunner.class)
public class PageConfigBridgeTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static Object call(ThreshEngine engine, String module, String method, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put((String) keyValues[i], keyValues[i + 1]);
        return engine.invokeNativeModule(module, method, params, null);
    }

    @Test
    public void pageReadsTheServedConfigAndKeepsRideMarks() throws Exception {
        startApp(server, "{cid:c-31}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get().getContextId());

        // the stand-in's config sets Pay_CalculateOrderChargeLimitRequest to 1 (its default is 0)
        waitFor(() -> "1".equals(call(engine, "base", "appConfig", "type", "CONFIG", "key", "Pay_CalculateOrderChargeLimitRequest")));
        assertEquals("1", call(engine, "base", "appConfig", "type", "CONFIG", "key", "Pay_CalculateOrderChargeLimitRequest"));
        AtomicReference<Object> flutter = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>(Map.of("type", "CONFIG", "key", "Pay_CalculateOrderChargeLimitRequest"));
        engine.invokeNativeModule("dynamicFlutter", "appConfig_flutter", params, (code, message, result) -> flutter.set(result.get("data")));
        assertEquals("1", flutter.get());

        // an A/B split kept in the config (base.configABTest): its default puts every user in test_1; the backend can move them
        assertEquals("test_1", call(engine, "base", "configABTest", "type", "CONFIG", "key", "Rhea_DriverOrderFliter_d"));
        String split = "{\"name\":\"Rhea_DriverOrderFliter_d\",\"test_1_start\":-1,\"test_1_end\":-1,\"test_2_start\":0,\"test_2_end\":999}";
        com.evterix.config.DynamicConfigManager.getInstance().updateConfigs("", "split-2", "", "", new com.google.gson.Gson().toJson(Map.of("Rhea_DriverOrderFliter_d", split)), "", "", "", "", true); // the backend's config
        assertEquals("test_2", call(engine, "base", "configABTest", "type", "CONFIG", "key", "Rhea_DriverOrderFliter_d"));
        assertEquals("", call(engine, "base", "configABTest", "type", "CONFIG", "key", "NoSuchSplit")); // a key that names nothing: empty, as base.appConfig

        // a CMS text by its getter's name (base.cmsConfig); nothing fetches the CMS config, so it is the built-in text
        assertEquals("预付车费", call(engine, "base", "cmsConfig", "type", "TEXT", "key", "PassengerRadar_PrepaidFareMainTitle"));
        assertEquals("https://web-simu.portal.example/", call(engine, "base", "webHost")); // the set environment's H5 host (reached through the stand-in's HTTPS door)

        assertEquals(false, call(engine, "base", "rideCache", "operationType", "GET", "key", "r-5__d_begin_open"));
        call(engine, "base", "rideCache", "operationType", "SAVE", "key", "r-5__d_begin_open");
        assertEquals(true, call(engine, "base", "rideCache", "operationType", "GET", "key", "r-5__d_begin_open"));
        assertTrue(com.belralor.booking.util.RideTempCache.isBeginOpen("r-5")); // the mark the ride page's reminder switch reads
        call(engine, "base", "rideCache", "operationType", "CLEAR", "key", "r-5__d_begin_open");
        assertEquals(false, call(engine, "base", "rideCache", "operationType", "GET", "key", "r-5__d_begin_open"));
    }
}
