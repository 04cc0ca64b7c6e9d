package com.belralor.booking.qrcode;

import com.belralor.booking.StubApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebViewClient;
import android.widget.EditText;
import app.route.RouterManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.jsbridge.BridgeMessage;
import com.belralor.booking.util.UserAgreementManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** QR scan for a charging pile: a web page's doQRScan opens the scanner; the device number typed in by hand is the page's scan result. */
@RunWith(RobolectricTestRunner.class)
public class ChargeDeviceScanTest {

    @After
    public void tearDown() { Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void typedDeviceNumberIsThePagesScanResult() throws Exception {
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        RouterManager.getInstance().buildPostcard("/common/WebView", b -> b.withString("url", "http://pages.example.test/charge.html")).navigation();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, StubApp.nextStarted()).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        WebViewClient client = web.getWebViewClient(); // the page's bridge asks for a scan
        client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/"
                + Uri.encode("[{\"handlerName\":\"doQRScan\",\"callbackId\":\"cb_7\",\"data\":\"{}\"}]"));
        Intent scan = shadowOf(page).getNextStartedActivity();
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, scan).setup().get();

        scanner.findViewById(R.id.img_input_device_num).performClick(); // no code to scan: type the number
        EleChargeInputActivity input = Robolectric.buildActivity(EleChargeInputActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        ((EditText) input.findViewById(R.id.edit_ele_device_num)).setText("CP-20261215");
        input.findViewById(R.id.btn_confirm_ele_device_num).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
        shadowOf(page).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        BridgeMessage answer = page.webView.getStartupMessage().get(page.webView.getStartupMessage().size() - 1);
        assertEquals("cb_7", answer.getResponseId());
        assertEquals("CP-20261215", new JSONObject(answer.getResponseData()).getString("scan_content"));
    }
}
