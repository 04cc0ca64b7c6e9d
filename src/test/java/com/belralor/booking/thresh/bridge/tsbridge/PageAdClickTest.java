package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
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

/** Part thresh, base.trackerAdUtil: a tap on an ad in a script page opens the ad's page (its link in the web view) and reports the
 *  ad's click monitor URLs to the ad network. */
@RunWith(RobolectricTestRunner.class)
public class PageAdClickTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void adTapOpensItsPageAndReportsTheClick() throws Exception {
        startApp(server, "{cid:c-94}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get().getContextId());

        String ad = "{\"id\":7,\"information\":{\"adUrl\":\"http://pages.example.test/act/ad-7.html\"},"
                + "\"monitor\":{\"clickUrlList\":[\"http://adx.example.test/click?ad=7\"]}}"; // an ad network's click monitor
        engine.invokeNativeModule("base", "trackerAdUtil", new HashMap<>(Map.of("adEntity", ad)), null);
        Intent opened = nextStarted();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://pages.example.test/act/ad-7.html", opened.getStringExtra(WebviewActivity.KEY_URL));
        waitFor(() -> log.stream().anyMatch(l -> l.contains("/click") && l.contains("ad=7")));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /click") && l.contains("ad=7")));
    }
}
