package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebViewClient;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.google.gson.Gson;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pages' storage (script base.fileStorage, web page fileStorage: one store): what a script page keeps for its user the web page reads back;
 *  another user signed in on the phone does not see it, a GLOBAL value everyone does. */
@RunWith(RobolectricTestRunner.class)
public class PageStorageTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static Object store(ThreshEngine engine, String operation, String type, String key, Object value) {
        return engine.invokeNativeModule("base", "fileStorage", new HashMap<>(Map.of("operationType", operation, "type", type, "key", key, "value", value)), null);
    }

    /** The web page's fileStorage GET over the bridge; the "value" answered. */
    private static String webRead(WebviewActivity web, String type, String key) throws Exception {
        String data = JSONObject.quote("{\"operationType\":\"GET\",\"type\":\"" + type + "\",\"key\":\"" + key + "\",\"value\":\"\"}");
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "yy://__QUEUE_MESSAGE__/") && client.shouldOverrideUrlLoading(web.webView,
                "yy://return/_fetchQueue/" + Uri.encode("[{\"handlerName\":\"fileStorage\",\"callbackId\":\"cb_" + key + "\",\"data\":" + data + "}]")));
        return new JSONObject(web.webView.getStartupMessage().get(web.webView.getStartupMessage().size() - 1).getResponseData()).getString("value");
    }

    @Test
    public void pageKeepsItsUsersDataAndTheWebPageReadsIt() throws Exception {
        startApp(server, "{cid:c-77}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get().getContextId());
        store(engine, "SET", "USER", "draft_end", "B st");
        store(engine, "SET", "GLOBAL", "guide_seen", "yes");

        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), "http://pages.example.test/act/draft.html", "", false, false, false);
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
        assertEquals("B st", webRead(web, "USER", "draft_end"));

        UserManager.saveUserInfo(new Gson().fromJson("{cid:c-78}", V3UserInfoEntity.class)); // another user on this phone
        assertEquals("", store(engine, "GET", "USER", "draft_end", ""));
        assertEquals("", webRead(web, "USER", "draft_end"));
        assertEquals("yes", store(engine, "GET", "GLOBAL", "guide_seen", ""));
        UserManager.saveUserInfo(new Gson().fromJson("{cid:c-77}", V3UserInfoEntity.class));
        assertEquals("B st", store(engine, "GET", "USER", "draft_end", ""));
        store(engine, "DELETE", "USER", "draft_end", "");
        assertEquals("", webRead(web, "USER", "draft_end"));
    }
}
