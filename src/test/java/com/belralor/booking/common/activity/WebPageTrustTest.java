package com.belralor.booking.common.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.config.DynamicConfigManager;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web view hands the user's cid and ticket only to the app's own pages (DomainUtils.isDidaUrl), and a belralor://url link opens only a trusted host. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTrustTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page opened in the web view as the app's links open it; the web view's shadow once it loaded. */
    private static ShadowWebView open(String url) throws InterruptedException {
        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), url, "", false, false, false);
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
        return shadowOf(page.webView);
    }

    @Test
    public void userTicketGoesOnlyToOwnPagesAndUrlLinksOnlyToTrustedHosts() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent, as AppStartTest gives it
        startApp(server, "{cid:c-74}");
        UserManager.saveAccessToken("tk-74");
        DynamicConfigManager.getInstance().updateConfigs("", "harley-74", "", "", "", "", "", "",
                "{\"from_pluto\":[\"ddcx_user_h5_webview_page_sw\"],\"ddcx_user_h5_webview_page_sw\":{\"status\":1}}", true); // the backend's tracking config names the page view

        ShadowWebView own = open("https://m.belralor.com/act/a.html");
        Uri loaded = Uri.parse(own.getLastLoadedUrl());
        assertEquals(own.getLastLoadedUrl(), "c-74", loaded.getQueryParameter("cid"));
        assertEquals("tk-74", loaded.getQueryParameter("access_token"));
        assertEquals("tk-74", own.getLastAdditionalHttpHeaders().get("ticket"));
        // the page view is tracked without the ticket
        waitFor(() -> log.stream().anyMatch(l -> l.contains("POST /harley/tracking") && l.contains("event_name=ddcx_user_h5_webview_page_sw,")));
        String tracked = log.stream().filter(l -> l.contains("event_name=ddcx_user_h5_webview_page_sw,")).findFirst().get();
        assertTrue(tracked, tracked.contains("m.belralor.com/act/a.html") && !tracked.contains("tk-74"));

        for (String other : new String[] {"https://pages.example.test/act/a.html", // a third party's page, and an own page that forwards to one
                "https://m.belralor.com/go?url=" + Uri.encode("https://pages.example.test/x")}) {
            ShadowWebView web = open(other);
            assertEquals(other, web.getLastLoadedUrl());
            assertNull(web.getLastAdditionalHttpHeaders());
        }

        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, // a link from outside naming an outside page
                Uri.parse("belralor://url?u=" + Uri.encode("https://pages.example.test/act/a.html")))).setup(); // routed in onCreate
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next == null || !WebviewActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
