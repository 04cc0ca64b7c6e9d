package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Password-free pay: the wallet's pay setting opens a contract with Alipay; once the provider reports it signed, the page (and the page opened again) shows it on and default. */
@RunWith(RobolectricTestRunner.class)
public class FreePayTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void signedContractIsReadBackAsOnAndDefault() throws Exception {
        String url = startApp(server, "{cid:c-26}");
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone"; // the Alipay app is on the phone
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        ActivityController<FreePayActivity> controller = payPage();
        FreePayActivity page = controller.get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_free_pay_zhi_ma_open).getVisibility()); // not on yet
        page.findViewById(R.id.tv_free_pay_zhi_ma_open).performClick();
        waitFor(() -> page.agreementNo != null);
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("POST /payment/user/userprofile/freepay {") && r.contains("channel=zhima_pau")));
        WithdrawTest.send(url, "POST", "payment/user/userprofile/freepay/notify", "agreement_no=" + page.agreementNo); // the provider: signed
        controller.pause().resume(); // back from Alipay: the page asks how the contract stands
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the status poll's delay
        waitFor(() -> page.findViewById(R.id.ll_zhi_ma_tips).getVisibility() == View.VISIBLE);
        assertTrue(page.findViewById(R.id.zhi_ma_select).isSelected()); // the only one on: the default
        FreePayActivity again = payPage().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_zhi_ma_tips).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_free_pay_zhi_ma_open).getVisibility());
        assertTrue(again.findViewById(R.id.zhi_ma_select).isSelected());
    }

    /** The pay setting as the wallet's entry opens it, once its contracts have come in. */
    private ActivityController<FreePayActivity> payPage() throws Exception {
        AccountActivity wallet = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)).setup().get();
        wallet.findViewById(R.id.flPaySetting).performClick();
        long asks = asked.stream().filter(r -> r.contains("GET /payment/user/userprofile/freepay {")).count();
        ActivityController<FreePayActivity> controller = Robolectric.buildActivity(FreePayActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().visible();
        waitFor(() -> asked.stream().filter(r -> r.contains("GET /payment/user/userprofile/freepay {")).count() > asks && controller.get().freepayInfo != null);
        return controller;
    }
}
