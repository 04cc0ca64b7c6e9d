package com.belralor.booking.jsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web page, commonNotificationCallBack: type 1 (the user's details changed, e.g. after a check) reloads the signed-in user from
 *  the backend (user/base/info/base), type 3 reloads the page; hideLoadingDialog takes the page's loading view away;
 *  startAuthoritySetting opens the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class WebPageNotifyHandlersTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static void ask(WebviewActivity page, String handler, String data) {
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        String queue = "[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_" + handler + "\",\"data\":" + JSONObject.quote(data) + "}]";
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/") && client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pageMakesTheAppReloadTheUserAndItself() throws Exception {
        String url = startApp(server, null);
        JsonObject signedIn = signIn(log, url, "13800002233");
        V3UserInfoEntity stale = new Gson().fromJson(signedIn.get("userinfo"), V3UserInfoEntity.class);
        stale.setName("旧名字"); // what this phone kept from before
        UserManager.saveUserInfo(stale);
        UserManager.saveAccessToken(signedIn.get("ticket").getAsString());
        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), "http://pages.example.test/act/verify-done.html", "", false, false, false);
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
        assertEquals(View.VISIBLE, page.loadingContainer.getVisibility()); // the page opens behind its loading view (3 s at most)
        ask(page, "hideLoadingDialog", "{}"); // the page has drawn: it takes the loading view away
        assertEquals(View.GONE, page.loadingContainer.getVisibility());

        ask(page, "commonNotificationCallBack", "{\"type\":1}");
        waitFor(() -> !"旧名字".equals(UserManager.getV3UserInfo().getName()));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /user/base/info/base") && l.endsWith("code 0")));
        assertEquals(new Gson().fromJson(signedIn.get("userinfo"), V3UserInfoEntity.class).getName(), UserManager.getV3UserInfo().getName());

        int reloads = shadowOf(page.webView).getReloadInvocations();
        ask(page, "commonNotificationCallBack", "{\"type\":3}");
        assertEquals(reloads + 1, shadowOf(page.webView).getReloadInvocations());
        ask(page, "startAuthoritySetting", "{}");
        android.content.Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:" + page.getPackageName(), settings.getAction() + " " + settings.getData());
    }
}
