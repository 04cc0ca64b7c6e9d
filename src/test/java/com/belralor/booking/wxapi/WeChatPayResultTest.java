package com.belralor.booking.wxapi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import com.belralor.booking.R;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.passenger.event.PaySuccessEvent;
import com.belralor.booking.pay.PayTypeDialog;
import com.belralor.booking.pay.payserver.PayManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.RideNavigationHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A passenger ride paid with WeChat: the prepay page hands WeChat the pay request; WeChat's answer opens the app's .wxapi.WXPayEntryActivity,
 * whose result makes the page read the payment and, paid, close. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeChatPayResultTest.GenuineWeChat.class)
public class WeChatPayResultTest {
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm") // the WeChat app on this phone is the genuine one (as WeChatNoticeServiceTest)
    public static class GenuineWeChat {
        @Implementation protected static boolean validateAppSignature(Context context, Signature[] signatures, boolean check) { return signatures != null; }
    }

    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private boolean sent(String request) { return asked.stream().anyMatch(r -> r.startsWith("[stub-server] " + request)); }

    @Test
    public void weChatsPayAnswerMakesThePrepayPageReadThePayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo(); // the phone has WeChat
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("3082")};
        weChat.applicationInfo = new ApplicationInfo(); // a WeChat recent enough to pay (ThreshPrePayActivity asks 0x22000001)
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 638067200);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(weChat);
        String url = startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RideNavigationHelper.openPrePay(from, run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide(), rideId);
        ThreshPrePayActivity prepay = Robolectric.buildActivity(ThreshPrePayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        base(prepay.getContextId(), "sendEvent", "key", "getPayInfo", "data", Map.of("hideLoading", true));
        waitFor(() -> prepay.payInfo != null);
        base(prepay.getContextId(), "sendEvent", "key", "calculateOrderCharge", "data",
                Map.of("bonus_selected", false, "balance_selected", false, "ride_id", rideId));
        waitFor(() -> PayManager.getInstance().viewModel.orderChange != null);
        base(prepay.getContextId(), "sendEvent", "key", "PayNew", "data", Map.of("need_pay", 3000, "goods_select", false, "isChooseCommonPayResult", false));
        PayTypeDialog dialog = shown(prepay, PayTypeDialog.class);
        ((View) find(dialog.requireView(), "微信支付").getParent()).findViewById(R.id.main_layout).performClick(); // the WeChat row
        while (shadowOf(app).getNextStartedActivity() != null) { }
        dialog.requireView().findViewById(R.id.bt_confirm_layout).performClick();
        Intent[] toWeChat = {null}; // the pay request, handed to WeChat
        waitFor(() -> (toWeChat[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.contains("POST /payment/carpool/order/pay/new {") && r.contains("payment_channel_id=weixin") && r.endsWith("code 0")));
        String order = "CP" + rideId + "-1"; // the pay order made
        assertEquals("com.tencent.mm", toWeChat[0] == null ? null : toWeChat[0].getComponent().getPackageName());
        assertEquals(order, toWeChat[0].getStringExtra("_wxapi_payreq_prepayid")); // the stand-in's pay request for this pay order
        assertEquals(0, call(url, "POST", "payment/carpool/notify", "trade_order_id=" + order + "&money=30.00").get("code").getAsInt()); // WeChat Pay's notice
        assertFalse(sent("GET /payment/carpool/query/status")); // the page waits for WeChat's answer

        PayResp paid = new PayResp(); // WeChat's answer: paid
        paid.errCode = 0; paid.prepayId = order;
        Bundle bundle = new Bundle();
        paid.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args(); // through the SDK's own channel, to the class WeChat names for pay
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=wx_release_app_id";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, opened).setup().get().isFinishing()); // the answer taken
        waitFor(prepay::isFinishing); // the page read the payment (BasePay.queryPayResult): paid
        assertTrue(asked.toString(), sent("GET /payment/carpool/query/status"));
        PaySuccessEvent done = EventBus.getDefault().getStickyEvent(PaySuccessEvent.class);
        assertTrue(done != null && rideId.equals(done.rideId));
    }
}
