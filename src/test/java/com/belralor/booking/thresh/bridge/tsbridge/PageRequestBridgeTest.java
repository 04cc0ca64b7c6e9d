package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.shadows.ShadowMMKV;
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
import java.util.concurrent.Executor;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** A script page's own backend request (base.request, NetworkBridge): sent as the signed-in user, the backend's answer handed back to the
 *  page, a refusal too (its code for the page, its message shown, and no second answer), and a path the backend lacks as the network
 *  error (code -1). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMMKV.class, PageRequestBridgeTest.ShadowRetrofitPlatform.class}, instrumentedPackages = "retrofit2")
public class PageRequestBridgeTest {
    /** Retrofit picks its Android platform (callbacks on the main thread) only when java.vm.name is "Dalvik"; on this JVM it would
     *  call back on OkHttp's thread, where the refusal's toast throws. This gives it the phone's callback executor. */
    @Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
    public static class ShadowRetrofitPlatform {
        @Implementation protected Executor defaultCallbackExecutor() { return new Handler(Looper.getMainLooper())::post; }
    }
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's call; every answer's "data" (the backend's JSON) as the page reads it, once the first has come. */
    private static List<String> request(ThreshEngine engine, String method, String url, Map<String, Object> query) throws InterruptedException {
        List<String> answers = new CopyOnWriteArrayList<>();
        engine.invokeNativeModule("base", "request", new HashMap<>(Map.of("method", method, "url", url, "querys", new HashMap<>(query))),
                (code, message, result) -> answers.add((String) result.get("data")));
        waitFor(() -> !answers.isEmpty());
        return answers;
    }
    private static JsonObject first(List<String> answers) { return JsonParser.parseString(answers.get(0)).getAsJsonObject(); }

    @Test
    public void pagesRequestIsAnsweredByTheBackend() throws Exception {
        startApp(server, "{cid:c-72}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(page.getContextId());

        Map<String, Object> redeem = Map.of("coupon_code", "SFC5", "owner_role", 1);
        assertEquals(0, first(request(engine, "POST", "account/coupon/receive", redeem)).get("code").getAsInt());
        List<String> again = request(engine, "POST", "account/coupon/receive", redeem); // a code the user redeemed: refused
        JsonObject refusal = first(again);
        assertEquals(300, refusal.get("code").getAsInt());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(refusal.get("message").getAsString(), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(again.toString(), 1, again.size()); // the page is told once: no "network error" after the refusal
        JsonObject mine = first(request(engine, "GET", "account/passenger/coupons", Map.of("page", 1, "page_size", 10)));
        assertEquals(mine.toString(), 1, mine.get("total_count").getAsInt());
        assertEquals("c-72", mine.getAsJsonArray("list").get(0).getAsJsonObject().get("cid").getAsString());
        assertEquals(-1, first(request(engine, "GET", "no/such/path", Map.of())).get("code").getAsInt()); // 404: the network error
    }
}
