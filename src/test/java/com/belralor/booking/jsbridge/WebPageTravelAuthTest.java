package com.belralor.booking.jsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebViewClient;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.me.activity.ThreshHalfDialogActivity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Web page, tongchengTravelAuth: the page asks for the travel partner's privacy authorization; the authorization dialog page opens
 *  over it, and what the user chose there comes back to the web page's script. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTravelAuthTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void authorizationDialogsAnswerReachesThePage() throws Exception {
        startApp(server, "{cid:c-96}");
        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), "http://pages.example.test/act/travel.html", "", false, false, false);
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        String queue = "[{\"handlerName\":\"tongchengTravelAuth\",\"callbackId\":\"cb_auth\",\"data\":\"{}\"}]";
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "yy://__QUEUE_MESSAGE__/") && client.shouldOverrideUrlLoading(web.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        assertEquals("TongchengTravelAuthDialogPage", asked.intent.getStringExtra("page"));
        ThreshHalfDialogActivity dialog = Robolectric.buildActivity(ThreshHalfDialogActivity.class, asked.intent).setup().get();
        Map<String, Object> chose = new HashMap<>(Map.of("resultCode", Activity.RESULT_OK, "data", new HashMap<>(Map.of("code", 0, "authId", "a-1")))); // the user agreed
        EngineRegistry.getInstance().getEngine(dialog.getContextId()).invokeNativeModule("base", "closeWindow", chose, null);
        assertTrue(dialog.isFinishing());

        shadowOf(web).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BridgeMessage answer = web.webView.getStartupMessage().get(web.webView.getStartupMessage().size() - 1);
        assertEquals("cb_auth", answer.getResponseId());
        JSONObject result = new JSONObject(answer.getResponseData());
        assertEquals(0, result.getInt("code"));
        assertEquals("a-1", result.getString("authId"));
    }
}
