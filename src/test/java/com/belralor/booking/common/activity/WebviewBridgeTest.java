package com.belralor.booking.common.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;
import app.route.RouterManager;
import com.belralor.booking.jsbridge.BridgeMessage;
import com.belralor.booking.stubserver.StubServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The web view: route "/common/WebView" with a URL loads it; the page's bridge calls reach the native handlers and get answered. */
@RunWith(RobolectricTestRunner.class)
public class WebviewBridgeTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void routeLoadsTheUrlAndTheBridgeAnswers() throws Exception {
        startApp(server, "{cid:c-8}");

        String url = "http://pages.example.test/act/help.html";
        RouterManager.getInstance().buildPostcard("/common/WebView", b -> b.withString("url", url)).navigation(); // as the profile tab does
        Intent next = nextStarted(); // ARouter runs its interceptors off the main thread
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(url));

        // the page's "androidClient" object: its first image becomes the share image
        ((WebviewActivity.JsInterface) web.getJavascriptInterface("androidClient")).getFirstImg("http://pages.example.test/a.png");
        assertEquals("http://pages.example.test/a.png", page.firstImageUrl);

        // the page asks for getUserInfo over the bridge; the answer waits in the queue the bridge script takes on page finish
        WebViewClient client = web.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/"));
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", web.getLastLoadedUrl());
        String queue = "[{\"handlerName\":\"getUserInfo\",\"callbackId\":\"cb_1\",\"data\":\"{}\"}]";
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        BridgeMessage answer = page.webView.getStartupMessage().get(0);
        assertEquals("cb_1", answer.getResponseId());
        assertEquals("c-8", new JSONObject(answer.getResponseData()).getString("cid"));
    }
}
