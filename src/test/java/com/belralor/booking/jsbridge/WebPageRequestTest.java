package com.belralor.booking.jsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import app.route.RouterManager;
import com.belralor.booking.StubApp;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.*;
import java.net.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** A web page's business request (bridge handler "bzRequest"): the page in the web view asks for a backend path; the app sends it signed, as the user, to the backend and hands the backend's answer back to the page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageRequestTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void thePagesRequestReachesTheBackendAndItsAnswerComesBack() throws Exception {
        String url = StubApp.backend(server);
        JsonObject signed = StubApp.signIn(log, url, "13800000555"); // the sign-in the phone did before
        StubApp.startApp(server, signed.get("userinfo").toString());
        UserManager.saveAccessToken(signed.get("ticket").getAsString());

        RouterManager.getInstance().buildPostcard("/common/WebView", b -> b.withString("url", "http://pages.example.test/act/me.html")).navigation();
        Intent next = StubApp.nextStarted();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();

        // the page's script calls bzRequest {method GET, url user/base/info/base}; the bridge fetches its queue
        String queue = "[{\"handlerName\":\"bzRequest\",\"callbackId\":\"cb_7\",\"data\":\"{\\\"method\\\":\\\"GET\\\",\\\"url\\\":\\\"user/base/info/base\\\",\\\"querys\\\":{\\\"src\\\":\\\"h5\\\"}}\"}]";
        android.webkit.WebViewClient client = shadowOf(page.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/") && client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        StubApp.waitFor(() -> !page.webView.getStartupMessage().isEmpty());

        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /user/base/info/base {src=h5, user_cid=" + UserManager.getCid() + "}") && l.endsWith("200 code 0")));
        BridgeMessage answer = page.webView.getStartupMessage().get(0);
        assertEquals("cb_7", answer.getResponseId());
        JsonObject result = JsonParser.parseString(answer.getResponseData()).getAsJsonObject();
        assertEquals(0, result.get("code").getAsInt());
        JsonObject body = JsonParser.parseString(result.get("data").getAsString()).getAsJsonObject(); // the backend's answer as the page reads it
        assertEquals("13800000555", body.getAsJsonObject("userinfo").get("phone").getAsString());
    }
}
