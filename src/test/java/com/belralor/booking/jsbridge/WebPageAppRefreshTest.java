package com.belralor.booking.jsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebViewClient;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.passenger.activity.DailyWelfareActivity;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web page, webviewRefreshApp "multiple": a web page over the driver's welfare centre asks the app to refresh, and the centre
 *  asks the activity platform for the driver's multi-order challenge again. */
@RunWith(RobolectricTestRunner.class)
public class WebPageAppRefreshTest {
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

    private long challenges() {
        return log.stream().filter(l -> l.contains("activity-platform/task/my/challenge") && l.contains("position=app_daily")).count();
    }

    @Test
    public void webPageAsksTheWelfareCentreToRefreshItsChallenge() throws Exception {
        startApp(server, "{cid:d-15}");
        app.config.OrderInitializer.init2(RuntimeEnvironment.getApplication()); // the order engine, as DailyWelfareTest sets it up
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DailyWelfareActivity.launch(host, 2); // the driver's welfare centre
        Robolectric.buildActivity(DailyWelfareActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> challenges() == 1);
        assertEquals(1, challenges());

        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), "http://pages.example.test/act/task.html", "", false, false, false);
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
        ask(web, "webviewRefreshApp", "{\"type\":\"multiple\"}");
        waitFor(() -> challenges() == 2);
        assertEquals(log.toString(), 2, challenges());
    }
}
