package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertTrue;

import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.evterix.config.DynamicConfigManager;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part thresh, the page's tracking keys (base.tracker, base.reportTsException, dynamicFlutter.reportFlutterException,
 *  base/dynamicFlutter.reportFlutterPerformance): each goes to AdTrackUtil.onEvent. The batch tracker keeps such events
 *  on the phone (it has no upload host); the events the backend's Harley config names are sent at once to harley/tracking. */
@RunWith(RobolectricTestRunner.class)
public class PageTrackingBridgeTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private String tracked(String event, String... parts) throws InterruptedException {
        waitFor(() -> log.stream().anyMatch(l -> l.contains("POST /harley/tracking") && l.contains("event_name=" + event + ",")
                && Arrays.stream(parts).allMatch(l::contains)));
        return log.stream().filter(l -> l.contains("event_name=" + event + ",") && Arrays.stream(parts).allMatch(l::contains)).findFirst()
                .orElseThrow(() -> new AssertionError(event + " not tracked: " + log.stream().filter(l -> l.contains("harley")).toList()));
    }

    @Test
    public void pageEventsNamedByTheHarleyConfigReachTheBackend() throws Exception {
        startApp(server, "{cid:c-41}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(page.getContextId());
        String harley = "{\"from_pluto\":[\"T_page_card_click\",\"Thresh_Error\",\"ckd_mobile_error\",\"T_page_first_frame\"],"
                + "\"T_page_card_click\":{\"status\":1},\"Thresh_Error\":{\"status\":1},\"ckd_mobile_error\":{\"status\":1},"
                + "\"T_page_first_frame\":{\"status\":1}}";
        DynamicConfigManager.getInstance().updateConfigs("", "harley-2", "", "", "", "", "", "", harley, true); // the backend's config

        engine.invokeNativeModule("base", "tracker", new HashMap<>(Map.of("key", "T_page_card_click",
                "params", new HashMap<>(Map.of("card", "2")))), null);
        String click = tracked("T_page_card_click", "\"card\":\"2\"");
        assertTrue(click, click.contains("\"business\":\"" + page.getBusiness() + "\"") && click.contains("\"dynamicVersion\"")
                && click.contains("user_cid=c-41") && click.endsWith("code 0"));

        engine.invokeNativeModule("base", "reportTsException", new HashMap<>(Map.of("message", "x is undefined")), null);
        tracked("Thresh_Error", "\"errorType\":\"Js\"", "\"message\":\"x is undefined\"", "\"pageName\":\"DDAggregationRadarPage\"");
        tracked("ckd_mobile_error", "\"code\":\"Js\"", "\"msg\":\"x is undefined\"", "\"type\":\"thresh\""); // the mobile-error form of it

        engine.invokeNativeModule("dynamicFlutter", "reportFlutterException", new HashMap<>(Map.of("error", "render overflow")), null);
        tracked("Thresh_Error", "\"errorType\":\"Flutter\"", "\"error\":\"render overflow\"", "\"pageName\":\"DDAggregationRadarPage\"");

        engine.invokeNativeModule("dynamicFlutter", "reportFlutterPerformance", new HashMap<>(Map.of("key", "T_page_first_frame", "ms", 120)), null);
        String perf = tracked("T_page_first_frame", "\"ms\":120");
        assertTrue(perf, !perf.contains("\"key\""));
    }
}
