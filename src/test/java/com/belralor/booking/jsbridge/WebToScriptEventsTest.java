package com.belralor.booking.jsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebViewClient;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.activity.ThreshHotRouteListActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Web page results for the script page under it: selectCouponFromWebCallBack, juHeRefreshTheTravelRecord, mbtiTestSuccess and
 *  juZiAgreementResult reach the script's message channels (the last two close the web page); callTs sends the script an event
 *  (a script page that listens on the app's event bus: the hot-route list, as the driver's ODT route card opens it). */
@RunWith(RobolectricTestRunner.class)
public class WebToScriptEventsTest {
    private final StubServer server = new StubServer();

    @After public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static void ask(WebviewActivity page, String handler, String data) {
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        String queue = "[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_" + handler + "\",\"data\":" + JSONObject.quote(data) + "}]";
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/") && client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static WebviewActivity web(String url) throws Exception {
        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), url, "", false, false, false);
        return Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void webPageResultsReachTheScriptPage() throws Exception {
        startApp(server, "{cid:c-84}");
        ThreshHotRouteListActivity.startHotRouteList(RuntimeEnvironment.getApplication(), "", "A st", 0); // a script page that listens on the app's event bus
        DidaThreshActivity page = Robolectric.buildActivity(ThreshHotRouteListActivity.class, nextStarted()).setup().get();
        String ctx = page.getContextId();
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(ctx);
        Map<String, Object> toScript = new ConcurrentHashMap<>(); // the page's script is not in the tree: its loaded stand-in records what it is sent
        ReflectionHelpers.setField(page, "engine", new ThreshEngine(engine.E(), ctx, page.getPageName()) {
            @Override public void z(String event, Object params) { toScript.put(event.replace(ctx, ""), params); }
        });
        ReflectionHelpers.setField(page, "isReady", true);
        for (String channel : new String[]{"UpdateObteRixInfo", "juHeRefreshTheTravelRecord", "mbtiTestSuccess", "juZiAgreementResult"}) {
            engine.invokeNativeModule("base", "messageChannel", new HashMap<>(Map.of("ChannelName", channel, "contextId", ctx)), null);
        }
        WebviewActivity coupons = web("http://pages.example.test/act/coupons.html");
        ask(coupons, "selectCouponFromWebCallBack", "{\"selectCoupon\":\"cp-9\",\"fromType\":\"pay\",\"couponSize\":2}");
        ask(coupons, "juHeRefreshTheTravelRecord", "{}");
        ask(coupons, "callTs", "{\"key\":\"refreshOrder\",\"params\":{\"orderId\":\"o-3\"}}");
        ask(coupons, "mbtiTestSuccess", "{\"type\":\"INTJ\"}");
        assertTrue(coupons.isFinishing());
        WebviewActivity agreement = web("http://pages.example.test/act/agreement.html");
        ask(agreement, "juZiAgreementResult", "{}");
        assertTrue(agreement.isFinishing());
        waitFor(() -> toScript.size() >= 5);
        assertEquals(Map.of("selectCoupon", "cp-9", "selectFromType", "pay", "couponSize", 2), toScript.get("UpdateObteRixInfo"));
        assertEquals(Map.of(), toScript.get("juHeRefreshTheTravelRecord"));
        assertEquals(Map.of("orderId", "o-3"), toScript.get("refreshOrder"));
        assertEquals(Map.of("mbtiTestResult", "{\"type\":\"INTJ\"}"), toScript.get("mbtiTestSuccess"));
        assertEquals(Map.of(), toScript.get("juZiAgreementResult"));
    }
}
