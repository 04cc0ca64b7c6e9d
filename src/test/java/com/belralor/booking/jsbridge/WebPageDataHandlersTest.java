package com.belralor.booking.jsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebViewClient;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web page, data handlers: the trip e-mail the page keeps (uploadTripEmail) is what the next page reads (getTripEmail); the page's
 *  text goes to the clipboard (clipboard, copyAdhesiveBoard); driverVerifySuccess keeps the driver's checked details in the signed-in user;
 *  getTracker gives the page the app's tracking session. */
@RunWith(RobolectricTestRunner.class)
public class WebPageDataHandlersTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's script calls handler with data (JSON) over the bridge; the answer (the bridge's last queued message's data). */
    private static JSONObject ask(WebviewActivity page, String handler, String data) throws Exception {
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        String queue = "[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_" + handler + "\",\"data\":" + JSONObject.quote(data) + "}]";
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/") && client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String answer = page.webView.getStartupMessage().isEmpty() ? null : page.webView.getStartupMessage().get(page.webView.getStartupMessage().size() - 1).getResponseData();
        return answer == null ? null : new JSONObject(answer);
    }

    private static WebviewActivity open(String url) throws Exception {
        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), url, "", false, false, false);
        return Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void pageKeepsTheTripEmailCopiesTextAndSavesTheDriver() throws Exception {
        startApp(server, "{cid:c-82}");
        WebviewActivity trip = open("http://pages.example.test/act/trip.html");
        assertEquals("", ask(trip, "getTripEmail", "{}").getString("email"));
        ask(trip, "uploadTripEmail", "{\"email\":\"a@mail.example\"}");
        ask(trip, "uploadTripEmail", "{\"email\":\"\"}"); // an empty address keeps the last one
        WebviewActivity next = open("http://pages.example.test/act/invoice.html");
        assertEquals("a@mail.example", ask(next, "getTripEmail", "{}").getString("email"));

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(0, ask(next, "clipboard", "{\"text\":\"INV-20261215\"}").getInt("code"));
        assertEquals("INV-20261215", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(0, ask(next, "copyAdhesiveBoard", "{\"shareContent\":\"邀请码 K7\"}").getInt("code"));
        assertEquals("邀请码 K7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ask(next, "driverVerifySuccess", new JSONObject().put("driverUserInfo", "{\"carplate\":\"京A12345\",\"real_name\":\"王师傅\"}").toString());
        assertEquals("京A12345", UserManager.getV3UserInfo().getDriverInfo().carplate);
        assertEquals("c-82", UserManager.getCid()); // the rest of the user stays

        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // terms agreed before
        Robolectric.buildActivity(com.belralor.booking.home.activity.StartActivity.class).setup(); // the app's start opens its tracking session
        JSONObject session = ask(next, "getTracker", "{}"); // which the page's own events join
        com.evterix.tracker.entity.SessionInfo app = tracker.session.SessionTrackerImpl.INSTANCE.getSessionInfo(false);
        assertTrue(session.toString(), !session.getString("sid").isEmpty() && session.getString("sid").equals(app.getSessionId()));
        assertEquals(app.getFromPageName() + "/" + app.getPageActionId(), session.getString("fn") + "/" + session.getString("pid"));
    }
}
