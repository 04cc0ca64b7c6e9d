package com.belralor.booking.jsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.dialog.SelectNavigationAppDialog;
import com.belralor.booking.stubserver.StubServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web page, callNavigationSelectView: the page asks to navigate to a place; with no map app the user is told to install one,
 *  with one the choice of navigation apps opens and the chosen app is started for the place. */
@RunWith(RobolectricTestRunner.class)
public class WebPageNavigationHandlerTest {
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
    public void pageNavigatesWithTheChosenMapApp() throws Exception {
        startApp(server, "{cid:c-99}");
        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), "http://pages.example.test/act/station.html", "", false, false, false);
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
        String place = "{\"lat\":39.915,\"lng\":116.404,\"address\":\"天安门\",\"subTitle\":\"导航到天安门\"}";

        ask(page, "callNavigationSelectView", place);
        assertEquals("抱歉未发现安装的地图软件，请安装高德地图或百度地图", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        PackageInfo amap = new PackageInfo(); // the user installs Amap
        amap.packageName = "com.autonavi.minimap";
        shadowOf(page.getPackageManager()).installPackage(amap);
        android.content.ComponentName mapScreen = new android.content.ComponentName(amap.packageName, "com.autonavi.map.Route"); // its route screen
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(mapScreen);
        android.content.IntentFilter opens = new android.content.IntentFilter(Intent.ACTION_VIEW);
        opens.addCategory(Intent.CATEGORY_DEFAULT);
        opens.addDataScheme("androidamap");
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(mapScreen, opens);
        ask(page, "callNavigationSelectView", place);
        SelectNavigationAppDialog choice = shown(page, SelectNavigationAppDialog.class);
        assertTrue(shows(choice.getView(), "导航到天安门"));
        com.evterix.didamap.location.entity.DDLocation here = new com.evterix.didamap.location.entity.DDLocation(39.871, 116.385); // the phone's fix
        here.cityName = "北京市";
        app.core.location.LocationService.getInstance().onResult(2, here);
        View gaode = find(choice.getView(), "高德地图");
        while (!gaode.hasOnClickListeners() && gaode.getParent() instanceof View) gaode = (View) gaode.getParent();
        gaode.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri route = started.getData(); // Amap's route screen: from the phone's fix to the page's place (BD-09 sent, GCJ-02 for Amap)
        assertEquals("com.autonavi.minimap androidamap 天安门", started.getPackage() + " " + route.getScheme() + " " + route.getQueryParameter("dname"));
        assertEquals(39.871, Double.parseDouble(route.getQueryParameter("slat")), 1e-4);
        assertEquals(39.90866, Double.parseDouble(route.getQueryParameter("dlat")), 1e-4);
        assertEquals(116.39763, Double.parseDouble(route.getQueryParameter("dlon")), 1e-4);
    }
}
