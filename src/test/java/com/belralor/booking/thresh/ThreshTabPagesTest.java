package com.belralor.booking.thresh;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's Message and Mine tabs (route "/dynamic/thresh_fragment_home"; the Message tab tapped, the Mine tab by belralor://HomePageMineTab): each
 *  shows its script page in DidaThreshFragment; a link the page opens (base.openSchema, the app's RouterAdapter) starts its screen, and a page it
 *  names (base.openThreshRouter, ThreshOpenRouterAdapter) opens in the generic container. */
@RunWith(RobolectricTestRunner.class)
public class ThreshTabPagesTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The tab at index tapped on the tab bar; the name of the script page it shows, waited for. */
    private static String tap(DiDaTabMainActivity home, int index, String page) throws InterruptedException {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(index).performClick();
        waitFor(() -> shown(home, page) != null);
        return shown(home, page).getPageName();
    }

    /** The tab's page in view (a resident tab whose Flutter side does not answer is rebuilt as a plain one: the current one), or null. */
    private static DidaThreshFragment shown(DiDaTabMainActivity home, String page) {
        return (DidaThreshFragment) home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DidaThreshFragment && f.isResumed()
                && f.isVisible() && page.equals(((DidaThreshFragment) f).getPageName())).findFirst().orElse(null);
    }

    /** The page's script calls base.method (openSchema / openThreshRouter) with a belralor:// link and its params; the screen that starts. */
    private static Intent open(DiDaTabMainActivity home, String page, String method, String link, Map<String, Object> params) throws InterruptedException {
        base(shown(home, page).getContextId(), method, "requestUrl", link, "params", params);
        return nextStarted();
    }

    @Test
    public void tabsShowTheirPagesAndThePagesLinksOpenTheirScreens() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent, as AppStartTest gives it
        JsonObject signed = signIn(log, backend(server), "13800000771"); // the sign-in the phone did before
        startApp(server, signed.get("userinfo").toString());
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get(); // as the start opens it
        while (shadowOf(home).getNextStartedActivity() != null) { } // what the home starts by itself is not this test's

        assertEquals("MessageCenterPage", tap(home, 2, "MessageCenterPage"));
        Intent box = open(home, "MessageCenterPage", "openSchema", "belralor://MessageBox", new HashMap<>(Map.of("source", ThreshMessageBoxActivity.SOURCE_LIST)));
        assertEquals(box.toString(), "MessageCenterPage", box.getStringExtra("page")); // the message centre (AbTestFeatures' secondary feature is always on)
        Intent notice = open(home, "MessageCenterPage", "openThreshRouter", "belralor://NoticeDetailPage",
                new HashMap<>(Map.of("noticeId", "n-1", "businessLine", 10002)));
        assertEquals(DidaThreshActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("NoticeDetailPage", notice.getStringExtra("page"));
        assertEquals("n-1", ((Map<?, ?>) notice.getSerializableExtra("parameter")).get("noticeId"));

        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://HomePageMineTab"))).setup(); // the Mine tab by its link
        waitFor(() -> shown(home, "MinePage") != null);
        assertNull(shown(home, "MessageCenterPage"));
        Intent web = open(home, "MinePage", "openSchema", "belralor://WebView", new HashMap<>(Map.of("url", "http://pages.example.test/mine/help.html")));
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://pages.example.test/mine/help.html", web.getStringExtra(WebviewActivity.KEY_URL));
    }
}
