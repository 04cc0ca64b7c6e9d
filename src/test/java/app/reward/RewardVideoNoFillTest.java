package app.reward;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.jsbridge.BridgeMessage;
import com.belralor.booking.stubserver.StubServer;
import com.sollazo.ad.activity.ATFORewardVideoAdActivity;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** A web page asks for a reward video (bridge "showRewardedVideo") of a slot that the ad layer's server (the stand-in) does not set up: the layer loads no ad, no video screen opens, and the page is answered: failed, no reward. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoNoFillTest {
    private final StubServer server = new StubServer();

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void thePageIsToldNoRewardAndNoVideoOpens() throws Exception {
        startApp(server, "{cid:p7}");
        Application app = RuntimeEnvironment.getApplication();
        WebviewActivity.openUrl(app, "http://pages.example.test/act/reward.html"); // as the app opens its web pages
        Intent next = shadowOf(app).getNextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        WebViewClient client = web.getWebViewClient();
        client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/");
        String queue = "[{\"handlerName\":\"showRewardedVideo\",\"callbackId\":\"cb_1\",\"data\":\"{\\\"adSlotId\\\":\\\"r1\\\"}\"}]";
        client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue));

        List<BridgeMessage> answers = page.webView.getStartupMessage();
        waitFor(() -> answers.stream().anyMatch(m -> "cb_1".equals(m.getResponseId()))); // after the ad layer's own time-outs
        BridgeMessage answer = answers.stream().filter(m -> "cb_1".equals(m.getResponseId())).findFirst().get();
        JSONObject result = new JSONObject(answer.getResponseData());
        assertEquals(result.toString(), -1, result.getInt("code"));
        assertFalse(result.getBoolean("rewarded"));
        assertEquals("load_failed", result.getString("reason"));
        Intent opened;
        while ((opened = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(ATFORewardVideoAdActivity.class.getName().equals(opened.getComponent().getClassName()));
        }
    }
}
