package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;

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

/** A script page's timed cache (base.cacheStorage, CacheStorageBridge): a flag kept for the page's own time reads back until then and
 *  the page's default after it, while another one kept longer stays; a number comes back as text. */
@RunWith(RobolectricTestRunner.class)
public class PageCacheExpiryTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's cacheStorage call; lineTime: how long (ms) the value is kept. */
    private static Object cache(ThreshEngine engine, String operation, String key, Object value, String lineTime) {
        return engine.invokeNativeModule("base", "cacheStorage", new HashMap<>(Map.of("operationType", operation, "key", key, "value", value,
                "spname", "radar_page", "listname", "radar_page_expiry", "linetime", lineTime)), null);
    }

    @Test
    public void pagesFlagLastsItsTimeAndNoLonger() throws Exception {
        startApp(server, "{cid:c-74}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get().getContextId());

        assertEquals(false, cache(engine, "GET", "tip_closed", false, "0"));
        cache(engine, "SET", "tip_closed", true, "3600000"); // for an hour
        cache(engine, "SET", "toast_seen", true, "2000"); // for 2 s
        assertEquals(true, cache(engine, "GET", "toast_seen", false, "0"));
        waitFor(() -> Boolean.FALSE.equals(cache(engine, "GET", "toast_seen", false, "0")));
        assertEquals(false, cache(engine, "GET", "toast_seen", false, "0")); // its time is up: the page's default
        assertEquals(true, cache(engine, "GET", "tip_closed", false, "0")); // the other is kept

        cache(engine, "SET", "shown_times", 3, "0");
        assertEquals("3", cache(engine, "GET", "shown_times", 0, "0"));
    }
}
