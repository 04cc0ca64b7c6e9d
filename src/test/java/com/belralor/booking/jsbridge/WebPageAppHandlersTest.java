package com.belralor.booking.jsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebViewClient;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.stubserver.StubServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web page, handlers that reach other apps and screens: getDeviceAlipay and openAlipayDepositAuth ask whether Alipay is installed
 *  (no order or no Alipay: refused), queryLocationPermission tells the granted location, faceDetect opens the face check,
 *  webviewClose and couponPaySuccess close the page; openPayLater with Douyin not installed: refused, told on the page's return. */
@RunWith(RobolectricTestRunner.class)
public class WebPageAppHandlersTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's script calls handler with data (JSON) over the bridge; the answer (the bridge's last queued message's data). */
    private static String ask(WebviewActivity page, String handler, String data) {
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        String queue = "[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_" + handler + "\",\"data\":" + JSONObject.quote(data) + "}]";
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/") && client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return page.webView.getStartupMessage().isEmpty() ? null : page.webView.getStartupMessage().get(page.webView.getStartupMessage().size() - 1).getResponseData();
    }

    private static WebviewActivity web(String url) throws Exception {
        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), url, "", false, false, false);
        return Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void pageAsksForAlipayLocationAndFaceCheckAndCloses() throws Exception {
        startApp(server, "{cid:c-85}");
        WebviewActivity page = web("http://pages.example.test/act/deposit.html");
        assertEquals("0", new JSONObject(ask(page, "getDeviceAlipay", "{}")).getString("device_alipay"));
        assertEquals(-1, new JSONObject(ask(page, "openAlipayDepositAuth", "{}")).getInt("code"));
        assertEquals("未安装支付宝客户端", new JSONObject(ask(page, "openAlipayDepositAuth", "{\"orderInfo\":\"o=1\"}")).getString("message"));
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay); // the user installs Alipay
        assertEquals("1", new JSONObject(ask(page, "getDeviceAlipay", "{}")).getString("device_alipay"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(1, new JSONObject(ask(page, "queryLocationPermission", "{}")).getInt("status")); // location on and allowed

        ask(page, "faceDetect", "{\"type\":1}");
        Intent face = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FaceDetectionActivity.class.getName() + " 1", face.getComponent().getClassName() + " " + face.getIntExtra(FaceDetectionActivity.EXTRA_TYPE, -1));
        ask(page, "webviewClose", "{}");
        assertTrue(page.isFinishing());
        WebviewActivity coupon = web("http://pages.example.test/act/coupon-pay.html");
        ask(coupon, "couponPaySuccess", "{}");
        assertTrue(coupon.isFinishing());

        WebviewActivity.openWebview(RuntimeEnvironment.getApplication(), "http://pages.example.test/act/pay-later.html", "", false, false, false);
        org.robolectric.android.controller.ActivityController<WebviewActivity> later = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup();
        ask(later.get(), "openPayLater", "{\"action\":\"open\",\"channel\":\"douyinpay_pau\",\"sign_info\":\"s-1\"}"); // pay later with Douyin: not installed
        assertEquals("请先安装最新版本抖音客户端", ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString());
        WebviewActivity back = later.pause().resume().get(); // back on the page: it is told the result
        assertEquals(-1, new JSONObject(back.webView.getStartupMessage().get(back.webView.getStartupMessage().size() - 1).getResponseData()).getInt("code"));
    }
}
