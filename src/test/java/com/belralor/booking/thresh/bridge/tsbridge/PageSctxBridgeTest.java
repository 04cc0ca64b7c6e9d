package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;

import app.sctx.upload.SctxState;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part thresh, same-screen keys of the driver's order page: orderDetailMap.getSctxId keys the shown rides (and keeps them as the
 *  same-screen order id), orderDetailMap.sctxIsShouldUseSctx says whether the same-screen route is on for them; orderDetailMap.isNightMode
 *  gives the navigation map's day or night look. */
@RunWith(RobolectricTestRunner.class)
public class PageSctxBridgeTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static Object map(ThreshEngine engine, String method, Map<String, Object> params) {
        return engine.invokeNativeModule("orderDetailMap", method, new HashMap<>(params), null);
    }

    private static String ride(String id, int sctxSdk, int driverStatus) {
        return "{\"id\":\"" + id + "\",\"sctx_sdk\":" + sctxSdk + ",\"driver_status\":" + driverStatus + ",\"passenger_status\":10}";
    }

    @Test
    public void pageKeysItsRidesAndAsksForTheSameScreenRoute() throws Exception {
        startApp(server, "{cid:d-71}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DOrderDetailPage", 0, new HashMap<>(), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get().getContextId());

        // a carpool: rides 30 and 12 (and an empty slot) in the order the page lists them
        Object key = map(engine, "getSctxId", Map.of("rideEntityArray", "[" + ride("30", 2, 40) + "," + ride("12", 2, 40) + ",{\"id\":\"0\"}]"));
        assertEquals("CARPOOL" + AppConfig.getEnv() + "1230", key); // sorted, the environment named off line
        assertEquals("12-30", SctxState.getInstance().getSctxId()); // what the same-screen uploads name

        assertEquals(true, map(engine, "sctxIsShouldUseSctx", Map.of("rideEntity1", ride("30", 2, 40))));
        assertEquals(false, map(engine, "sctxIsShouldUseSctx", Map.of("rideEntity1", ride("30", 2, 70)))); // the ride is over
        assertEquals(false, map(engine, "sctxIsShouldUseSctx", Map.of("rideEntity1", ride("30", 1, 40)))); // the SDK's own route
        assertEquals(true, map(engine, "sctxIsShouldUseSctx", Map.of("rideEntity1", ride("30", 1, 40), "rideEntity2", ride("12", 3, 70)))); // one not over
        assertEquals(false, map(engine, "sctxIsShouldUseSctx", Map.of("rideEntity1", ride("30", 2, 70), "rideEntity2", ride("12", 3, 70))));

        // orderDetailMap.isNightMode: with no day/night choice saved, the backend's day and night hours decide
        com.evterix.config.DynamicConfigManager.getInstance().updateConfigs("", "day-all", "", "", "{\"DriverNavigation_DayModeTime\":0,\"DriverNavigation_NightModeTime\":24}", "", "", "", "", true);
        assertEquals(false, map(engine, "isNightMode", Map.of()));
        com.evterix.config.DynamicConfigManager.getInstance().updateConfigs("", "night-all", "", "", "{\"DriverNavigation_DayModeTime\":24,\"DriverNavigation_NightModeTime\":24}", "", "", "", "", true);
        assertEquals(true, map(engine, "isNightMode", Map.of()));
        storage2.UserPrefs.getInstance().cacheString("sp_custom_gd_setting", "{\"nightMode\":1}"); // the navigation panel's day choice, as it saves it
        assertEquals(false, map(engine, "isNightMode", Map.of()));
    }
}
