package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.pay.PayTypeDialog;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.TaxiOrderPayFragment;
import com.belralor.booking.util.TaxiOrderLauncher;
import com.belralor.booking.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;

/** A taxi ride paid with WeChat: the taxi order screen's pay page hands WeChat the pay request; WeChat's answer opens the app's
 * .wxapi.WXPayEntryActivity, whose result makes the page read the payment: paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TaxiWeChatPayTest.GenuineWeChat.class)
public class TaxiWeChatPayTest {
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm") // the WeChat app on this phone is the genuine one (as WeChatNoticeServiceTest)
    public static class GenuineWeChat {
        @Implementation protected static boolean validateAppSignature(Context context, Signature[] signatures, boolean check) { return signatures != null; }
    }

    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }
    private boolean sent(String request) { return requests.stream().anyMatch(r -> r.startsWith("[stub-server] " + request) && r.endsWith("code 0")); }

    @Test
    public void weChatsPayAnswerMakesTheTaxiPayPageReadThePayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo(); // the phone has a WeChat recent enough to pay
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("3082")};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 638067200);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(weChat);
        String url = startApp(server, "{cid:p15}"); // an order placed as TaxiSubmitRideCase places it, driven to the destination
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p15&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString();
        for (int i = 0; i < 5; i++) call(url, "GET", "taxi/base/ride?user_cid=p15&taxi_ride_id=" + id, null);
        TaxiOrderLauncher.openTaxiOrder(app, Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderPayFragment
                && ((TaxiOrderPayFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail)).payItem.payments != null);
        screen.findViewById(R.id.ll_pay_btn_container).performClick(); // the pay button
        PayTypeDialog channels = shown(screen, PayTypeDialog.class);
        ((View) find(channels.requireView(), "微信支付").getParent()).findViewById(R.id.main_layout).performClick(); // the WeChat row
        while (shadowOf(app).getNextStartedActivity() != null) { }
        channels.requireView().findViewById(R.id.bt_confirm_layout).performClick();
        Intent[] toWeChat = {null}; // the pay request, handed to WeChat
        waitFor(() -> (toWeChat[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(requests.toString(), sent("POST /payment/taxi/order/pay/new") && requests.stream().anyMatch(r -> r.contains("payment_channel_id=weixin")));
        String order = "TP" + id + "-1"; // the pay order made
        assertEquals("com.tencent.mm", toWeChat[0].getComponent().getPackageName());
        assertEquals(order, toWeChat[0].getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals(0, call(url, "POST", "payment/taxi/notify", "trade_order_id=" + order + "&money=30.0").get("code").getAsInt()); // WeChat Pay's notice
        assertFalse(sent("GET /payment/taxi/query/status")); // the page waits for WeChat's answer

        PayResp paid = new PayResp(); // WeChat's answer: paid, through the SDK's own channel to the class WeChat names for pay
        paid.errCode = 0; paid.prepayId = order;
        Bundle bundle = new Bundle();
        paid.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER_B";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, opened).setup().get().isFinishing()); // the answer taken
        waitFor(() -> { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); return ShadowToast.getLatestToast() != null && "支付成功".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()); }); // ToastUtil's text view
        assertTrue(requests.toString(), sent("GET /payment/taxi/query/status"));
    }
}
