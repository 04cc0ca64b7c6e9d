package com.ishumei.storage.id;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;
import app.route.RouterManager;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.jsbridge.BridgeMessage;
import com.belralor.booking.stubserver.StubServer;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Device fingerprint: a web page asks for getSMDeviceId over the bridge; DeviceIdManager answers with what the
 *  Shumei stand-in gives (never set up: no option, so no id), and that answer reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class SmDeviceIdBridgeTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void thePageAsksForTheDeviceIdAndGetsTheStandInsAnswer() throws Exception {
        startApp(server, "{cid:c-14}");
        RouterManager.getInstance().buildPostcard("/common/WebView", b -> b.withString("url", "http://pages.example.test/risk.html")).navigation();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
        ShadowWebView web = shadowOf(page.webView);

        WebViewClient client = web.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/"));
        String queue = "[{\"handlerName\":\"getSMDeviceId\",\"callbackId\":\"cb_7\",\"data\":\"{}\"}]";
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        BridgeMessage answer = page.webView.getStartupMessage().get(0);
        assertEquals("cb_7", answer.getResponseId());
        JSONObject data = new JSONObject(answer.getResponseData());
        assertTrue(data.toString(), data.has("device_id"));
        assertEquals(DeviceIdManager.getDeviceId(), data.getString("device_id"));
        assertEquals("", data.getString("device_id")); // the stand-in's "no id"
    }
}
