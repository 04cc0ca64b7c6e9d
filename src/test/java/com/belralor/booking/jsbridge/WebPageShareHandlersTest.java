package com.belralor.booking.jsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.share.ShareDialogFragment;
import com.belralor.booking.stubserver.StubServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web page, share handlers: statusBarShare opens the app's share panel (no WeChat on the phone: its link can be copied);
 *  shareOnTheWebviewPage shares to the channel the page names (WeChat, not installed: refused with a notice; a text message with
 *  the page's title, text and link); sendMsg writes a text message to the page's numbers. */
@RunWith(RobolectricTestRunner.class)
public class WebPageShareHandlersTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static void ask(WebviewActivity page, String handler, String data) {
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        String queue = "[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_" + handler + "\",\"data\":" + JSONObject.quote(data) + "}]";
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/") && client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pageSharesThroughThePanelAndToItsChannel() throws Exception {
        startApp(server, "{cid:c-97}");
        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), "http://pages.example.test/act/invite.html", "", false, false, false);
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
        String share = "{\"title\":\"一起拼车\",\"des\":\"顺路出发\",\"link\":\"http://pages.example.test/s/7\"}";

        ask(page, "statusBarShare", share);
        ShareDialogFragment panel = shown(page, ShareDialogFragment.class);
        GridView grid = panel.getDialog().findViewById(R.id.layout_share_action);
        assertEquals(2, grid.getAdapter().getCount()); // text message and copy link: no WeChat here
        grid.performItemClick(null, 1, 1); // 复制链接
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://pages.example.test/s/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ask(page, "shareOnTheWebviewPage", share.replace("{", "{\"channel\":\"wxmsg\","));
        assertEquals("未安装微信客户端", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        android.content.ComponentName compose = new android.content.ComponentName("com.example.sms", "com.example.sms.Compose"); // the phone's messaging app
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(compose);
        android.content.IntentFilter sms = new android.content.IntentFilter(Intent.ACTION_VIEW);
        sms.addCategory(Intent.CATEGORY_DEFAULT);
        sms.addDataScheme("smsto");
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(compose, sms);
        ask(page, "shareOnTheWebviewPage", share.replace("{", "{\"channel\":\"message\","));
        Intent message = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smsto: 一起拼车\n顺路出发http://pages.example.test/s/7", message.getDataString() + " " + message.getStringExtra("sms_body"));
        ask(page, "sendMsg", "{\"num\":[\"10086\",\"10010\"],\"msg\":\"到了\"}");
        message = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smsto:10086;10010 到了", message.getDataString() + " " + message.getStringExtra("sms_body"));
    }
}
