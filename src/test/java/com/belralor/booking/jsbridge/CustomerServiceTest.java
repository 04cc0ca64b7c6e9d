package com.belralor.booking.jsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;
import app.route.RouterManager;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.stubserver.StubServer;
import com.qiyukf.unicorn.api.Unicorn;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

/** Customer service: the web help page's "online service" (goToKF over the bridge) asks the backend how the user is to be
 *  served (qiyu/user/priority) and opens the Qiyu service page with it; a passenger with a ride under way is served first,
 *  by the passengers' ride group. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theHelpPageOpensCustomerServiceWithTheBackendsPriority() throws Exception {
        startApp(server, "{cid:c-9}");
        placeRide("c-9"); // a ride of his under way

        RouterManager.getInstance().buildPostcard("/common/WebView", b -> b.withString("url", "http://pages.example.test/help.html")).navigation();
        Intent next = nextStarted();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        WebViewClient client = web.getWebViewClient();
        client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/");
        String queue = "[{\"handlerName\":\"goToKF\",\"callbackId\":\"cb_1\",\"data\":\"{\\\"role\\\":1,\\\"qiYvPageName\\\":\\\"ride\\\"}\"}]";
        client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)); // the page's tap on "online service"

        waitFor(() -> { shadowOf(android.os.Looper.getMainLooper()).idle(); return Unicorn.getLastServiceSource() != null; });
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("/qiyu/user/priority") && l.contains("role=1") && l.endsWith("200 code 0")));
        assertEquals(1, Unicorn.getLastServiceSource().vipLevel); // served first
        assertEquals(101L, Unicorn.getLastServiceSource().groupId); // by the passengers' ride group
        assertEquals("c-9@顺风车乘客", Unicorn.getUserInfo().userId);
    }

    @Test
    public void theHelpPagesFaqGroupReachesTheServicePage() throws Exception {
        startApp(server, "{cid:c-9}");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("url", "http://pages.example.test/help.html");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, open).setup().get(); // as the router opens it
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        Object before = Unicorn.getLastServiceSource();
        client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/");
        String queue = "[{\"handlerName\":\"goToKF\",\"callbackId\":\"cb_1\",\"data\":\"{\\\"role\\\":1,\\\"faqGroupId\\\":7,\\\"qiYvPageName\\\":\\\"ride\\\"}\"}]";
        client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)); // "online service" on a page of FAQ group 7

        waitFor(() -> { shadowOf(android.os.Looper.getMainLooper()).idle(); return Unicorn.getLastServiceSource() != before; });
        assertEquals(7L, Unicorn.getLastServiceSource().faqGroupId);
    }
}
