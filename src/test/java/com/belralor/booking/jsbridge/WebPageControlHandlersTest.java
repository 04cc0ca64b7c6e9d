package com.belralor.booking.jsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.me.activity.CarManagerActivity;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.stubserver.StubServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Web page, navigation/device handlers: setNavigationBar titles the page, callPhone opens the dialler (an empty number is refused),
 *  nameVerify and carManager open their screens, setCloseWebview makes the page tell its script when it is left, webviewGoBack
 *  with no history closes the page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageControlHandlersTest {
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
    public void pageTitlesDialsOpensScreensAndCloses() throws Exception {
        startApp(server, "{cid:c-81}");
        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), "http://pages.example.test/act/bill.html", "", false, false, false);
        ActivityController<WebviewActivity> controller = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup();
        WebviewActivity page = controller.get();
        ShadowActivity shadow = shadowOf(page);

        assertEquals(0, new JSONObject(ask(page, "setNavigationBar", "{\"title\":\"我的账单\"}").getResponseData()).getInt("code"));
        assertEquals("我的账单", ((TextView) page.findViewById(R.id.non_immersive_tv_title)).getText().toString());

        assertEquals(0, new JSONObject(ask(page, "callPhone", "{\"phoneNumber\":\"95000\"}").getResponseData()).getInt("code"));
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:95000", dial.getAction() + " " + dial.getData());
        assertEquals(-1, new JSONObject(ask(page, "callPhone", "{}").getResponseData()).getInt("code"));

        ask(page, "nameVerify", "{\"type\":1}");
        ShadowActivity.IntentForResult verify = shadow.getNextStartedActivityForResult();
        assertEquals(NameVerifyActivity.class.getName(), verify.intent.getComponent().getClassName());
        assertEquals(11, verify.intent.getIntExtra(NameVerifyActivity.EXTRA_FROM_TYPE, -1));
        ask(page, "carManager", "{}");
        assertEquals(CarManagerActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ask(page, "setCloseWebview", "{\"isClose\":true}");
        controller.pause().stop();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(WebviewActivity.JS_CLOSE_CALLBACK_NAME, page.webView.getStartupMessage().get(page.webView.getStartupMessage().size() - 1).getHandlerName());
        controller.restart().resume();

        ask(page, "webviewGoBack", "{}"); // nothing to go back to: the page closes
        assertTrue(page.isFinishing());
    }
}
