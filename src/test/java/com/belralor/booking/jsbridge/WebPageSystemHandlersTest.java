package com.belralor.booking.jsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;
import app.core.location.LocationService;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.didamap.location.entity.DDLocation;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web page, location and system handlers: getLocation (BD-09) and getTxLocation (GCJ-02) answer the phone's fix; notifications
 *  off are told (checkNotificationPermission) and their settings opened; the location and network settings open; setMoreRefreshVisible hides the more button. */
@RunWith(RobolectricTestRunner.class)
public class WebPageSystemHandlersTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's script calls handler with data (JSON) over the bridge; the answer (the bridge's last queued message's data). */
    private static JSONObject ask(WebviewActivity page, String handler, String data) throws Exception {
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        String queue = "[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_" + handler + "\",\"data\":" + JSONObject.quote(data) + "}]";
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/") && client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return new JSONObject(page.webView.getStartupMessage().get(page.webView.getStartupMessage().size() - 1).getResponseData());
    }

    private static String nextAction() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction();
    }

    @Test
    public void pageGetsTheFixAndOpensTheSettings() throws Exception {
        startApp(server, "{cid:c-83}");
        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), "http://pages.example.test/act/near.html", "", false, false, false);
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();

        DDLocation here = new DDLocation(39.908823, 116.397470); // GCJ-02, as the location SDK reports it
        here.cityName = "北京市";
        LocationService.getInstance().onResult(2, here);
        assertEquals(39.91517, ask(page, "getLocation", "{}").getDouble("lat"), 1e-4); // kept in BD-09
        assertEquals(39.908823, Double.parseDouble(ask(page, "getTxLocation", "{}").getString("lat")), 1e-4);

        shadowOf((NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(0, ask(page, "checkNotificationPermission", "{}").getInt("result"));
        ask(page, "requestNotificationPermission", "{}");
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", nextAction());
        ask(page, "openLocationSetting", "{\"action\":\"service\"}");
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", nextAction());
        ask(page, "openLocationSetting", "{\"action\":\"permission\"}");
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", nextAction());
        ask(page, "startNetworkSetting", "{}");
        assertEquals("android.settings.WIRELESS_SETTINGS", nextAction());

        assertEquals(0, ask(page, "setMoreRefreshVisible", "{\"type\":\"more\",\"visible\":false}").getInt("code"));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.non_immersive_iv_more).getVisibility());
        assertEquals(-1, ask(page, "setMoreRefreshVisible", "{\"type\":\"share\",\"visible\":false}").getInt("code"));
    }
}
