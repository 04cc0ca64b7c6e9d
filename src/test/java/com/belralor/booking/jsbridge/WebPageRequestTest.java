package com.belralor.booking.jsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.route.RouterManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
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

    private JsonObject post(String url, String form) throws Exception { // the sign-in the phone did before
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true); c.getOutputStream().write(form.getBytes());
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes())).getAsJsonObject();
    }

    private static void idle() throws InterruptedException { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void thePagesRequestReachesTheBackendAndItsAnswerComesBack() throws Exception {
        String url = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1"); System.setProperty("http.proxyPort", String.valueOf(URI.create(url).getPort()));
        storage2.UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        post(url + "user/sendCode", "mpno=13800000555&type=1");
        String code = log.stream().filter(l -> l.contains("SMS code for 13800000555")).findFirst().get().replaceAll(".*: (\\d+) .*", "$1");
        JsonObject signed = post(url + "user/signin", "mpno=13800000555&code=" + code);
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        app.hostconfig.HostConfigManager.getInstance().service.updateHosts(com.evterix.jupiter.HostType.REST, new java.util.ArrayList<>(List.of(url))); // app/uni/v2's REST line

        RouterManager.getInstance().buildPostcard("/common/WebView", b -> b.withString("url", "http://pages.example.test/act/me.html")).navigation();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) { idle(); next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();

        // the page's script calls bzRequest {method GET, url user/base/info/base}; the bridge fetches its queue
        String queue = "[{\"handlerName\":\"bzRequest\",\"callbackId\":\"cb_7\",\"data\":\"{\\\"method\\\":\\\"GET\\\",\\\"url\\\":\\\"user/base/info/base\\\",\\\"querys\\\":{\\\"src\\\":\\\"h5\\\"}}\"}]";
        android.webkit.WebViewClient client = shadowOf(page.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/") && client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        for (int i = 0; i < 100 && page.webView.getStartupMessage().isEmpty(); i++) idle();

        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /user/base/info/base {src=h5, user_cid=" + UserManager.getCid() + "}") && l.endsWith("200 code 0")));
        BridgeMessage answer = page.webView.getStartupMessage().get(0);
        assertEquals("cb_7", answer.getResponseId());
        JsonObject result = JsonParser.parseString(answer.getResponseData()).getAsJsonObject();
        assertEquals(0, result.get("code").getAsInt());
        JsonObject body = JsonParser.parseString(result.get("data").getAsString()).getAsJsonObject(); // the backend's answer as the page reads it
        assertEquals("13800000555", body.getAsJsonObject("userinfo").get("phone").getAsString());
    }
}
