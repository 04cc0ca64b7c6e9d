package com.belralor.booking.jsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Web pages' navigation over the bridge: openWebView pushes the next page, whose closeWebView hands its data back to the page that opened it
 *  (openWebViewResultCallback); a URL that is not http(s) is refused; openThreshRouter opens a script page by its name. */
@RunWith(RobolectricTestRunner.class)
public class WebPageOpenCloseTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's script calls handler with data (JSON) over the bridge; the bridge's last queued message to the page. */
    private static BridgeMessage ask(WebviewActivity page, String handler, String data) {
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        String queue = "[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_" + handler + "\",\"data\":" + JSONObject.quote(data) + "}]";
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/") && client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return page.webView.getStartupMessage().isEmpty() ? null : page.webView.getStartupMessage().get(page.webView.getStartupMessage().size() - 1);
    }

    @Test
    public void pageOpensTheNextAndGetsItsResultBack() throws Exception {
        startApp(server, "{cid:c-75}");
        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), "http://pages.example.test/act/list.html", "", false, false, false);
        ActivityController<WebviewActivity> first = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().windowFocusChanged(true);
        WebviewActivity list = first.get();

        assertEquals(-1, new JSONObject(ask(list, "openWebView", "{\"url\":\"ftp://pages.example.test/x\"}").getResponseData()).getInt("code"));
        assertEquals(0, new JSONObject(ask(list, "openWebView", "{\"url\":\"http://pages.example.test/act/pick.html\"}").getResponseData()).getInt("code"));
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("http://pages.example.test/act/pick.html", next.intent.getStringExtra(WebviewActivity.KEY_URL));
        WebviewActivity pick = Robolectric.buildActivity(WebviewActivity.class, next.intent).setup().get();
        ask(pick, "closeWebView", "{\"picked\":\"seat-2\"}");
        assertTrue(pick.isFinishing());

        first.pause(); // back on the first page with the second's result
        shadowOf(list).receiveResult(next.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        first.resume().windowFocusChanged(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BridgeMessage back = list.webView.getStartupMessage().get(list.webView.getStartupMessage().size() - 1);
        assertEquals(DidaJsController.openWebViewResultCallback, back.getHandlerName());
        assertEquals("seat-2", new JSONObject(back.getData()).getString("picked"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // the pages started above
        ask(list, "openThreshRouter", "{\"url\":\"belralor://NoticeDetailPage\",\"params\":{\"noticeId\":\"n-2\"}}");
        Intent page = nextStarted();
        assertEquals(DidaThreshActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("NoticeDetailPage", page.getStringExtra("page"));
    }
}
