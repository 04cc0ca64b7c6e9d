package com.belralor.booking.thresh.bridge.tsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.belralor.booking.StubApp;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part order: a script page runs an order-service use case by its class name (base.caseRequest) and gets back what the stand-in answered. */
@RunWith(RobolectricTestRunner.class)
public class CaseRequestBridgeTest {
    private final StubServer server = new StubServer();
    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's call, and the "data" the bridge hands back, waited for (answers false: a short look, null when it never answers). */
    private static JsonObject call(ThreshEngine engine, String caseName, String caseParams, boolean answers) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put(CaseRequestBridge.USE_CASE, caseName);
        params.put(CaseRequestBridge.CASE_PARAMETER, caseParams);
        AtomicReference<Object> data = new AtomicReference<>();
        engine.invokeNativeModule("base", "caseRequest", params, (code, message, result) -> data.set(result.get(CaseRequestBridge.CASE_DATA)));
        if (answers) StubApp.waitFor(() -> data.get() != null);
        else for (int i = 0; i < 40; i++, Thread.sleep(25)) shadowOf(Looper.getMainLooper()).idle();
        return data.get() == null ? null : JsonParser.parseString((String) data.get()).getAsJsonObject();
    }

    @Test
    public void useCaseNamedByThePageRunsAgainstTheServer() throws Exception {
        StubApp.startApp(server, null);
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, StubApp.nextStarted()).setup().get();
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(page.getContextId());
        String price = "com.tortelix.order.service.logic.interactor.taxi.GetTaxiPassengerPriceCase";
        JsonObject quote = call(engine, price, "{userCid:'c1',startLon:'116.40',starLat:'39.90',endLon:'116.41',endLat:'39.90',personNum:1}", true);
        assertEquals(0, quote.get("code").getAsInt()); // the stand-in's quote for ~0.85 km
        int meters = quote.get("distance_meters").getAsInt();
        assertTrue(quote.toString(), meters > 800 && meters < 900 && quote.get("single_total_price").getAsDouble() > 13);
        JsonObject refused = call(engine, price, "{userCid:'c1',startLon:'east',starLat:'39.90'}", true); // a start that is no point
        assertEquals(300, refused.get("code").getAsInt());
        assertEquals(-1, call(engine, price, "{userCid:'c1',startLon:", true).get("code").getAsInt()); // parameters cut short: still answered
        assertNull(call(engine, "com.belralor.booking.stubserver.StubServer", "{}", false)); // not a use case: never run, no answer
    }
}
