package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.belralor.booking.R;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.passenger.event.PaySuccessEvent;
import com.belralor.booking.pay.PayTypeDialog;
import com.belralor.booking.pay.payserver.PayManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.RideNavigationHelper;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.greenrobot.eventbus.EventBus;

/** Paying the ride: on the prepay page the fare is priced, the pay button with a channel makes the pay order; the ride is paid only on the pay provider's notice. */
@RunWith(RobolectricTestRunner.class)
public class PassengerPrepayPayTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private boolean sent(String request) { return asked.stream().anyMatch(r -> r.startsWith("[stub-server] " + request)); }
    private RideEntity ride(String id) throws Exception { return run(new OrderDetailCase(), new OrderDetailParam("p1", id)).getRide(); }

    @Test
    public void payingMakesThePayOrderAndOnlyTheProvidersNoticePaysIt() throws Exception {
        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo(); // a phone with the Alipay app
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        String url = startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RideNavigationHelper.openPrePay(from, ride(rideId), rideId);
        ThreshPrePayActivity prepay = Robolectric.buildActivity(ThreshPrePayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        base(prepay.getContextId(), "sendEvent", "key", "getPayInfo", "data", Map.of("hideLoading", true));
        waitFor(() -> prepay.payInfo != null);
        Map<String, Object> price = new HashMap<>(); // the page prices the ride: no coupon, goods, bonus or balance
        price.put("bonus_selected", false); price.put("balance_selected", false); price.put("ride_id", rideId);
        base(prepay.getContextId(), "sendEvent", "key", "calculateOrderCharge", "data", price);
        waitFor(() -> PayManager.getInstance().viewModel.orderChange != null);
        assertTrue(asked.toString(), sent("GET /payment/carpool/calculateOrderCharge {"));
        assertEquals(3000, PayManager.getInstance().viewModel.orderChange.getNeed_pay()); // fen
        Map<String, Object> pay = new HashMap<>(); // the pay button, then Alipay in the cashier
        pay.put("need_pay", 3000); pay.put("goods_select", false); pay.put("isChooseCommonPayResult", false);
        base(prepay.getContextId(), "sendEvent", "key", "PayNew", "data", pay);
        PayTypeDialog dialog = shown(prepay, PayTypeDialog.class);
        ((View) find(dialog.requireView(), "支付宝支付").getParent()).findViewById(R.id.main_layout).performClick(); // its row
        dialog.requireView().findViewById(R.id.bt_confirm_layout).performClick();
        waitFor(() -> sent("GET /payment/carpool/query/status"));
        assertTrue(asked.toString(), sent("POST /payment/carpool/order/pay/new {") && asked.toString().contains("money=30.00"));
        assertEquals(20, ride(rideId).getPassenger_status()); // the pay SDK paid nothing: still waiting for the prepay
        String order = "CP" + rideId + "-1"; // the pay order the channel was handed (trade_order_id)
        assertEquals(300, call(url, "POST", "payment/carpool/notify", "trade_order_id=" + order + "&money=29").get("code").getAsInt());
        assertEquals(0, call(url, "POST", "payment/carpool/notify", "trade_order_id=" + order + "&money=30.00").get("code").getAsInt());
        for (int i = 0; i < 2; i++) waitFor(prepay::isFinishing); // the app's next status query (BasePay.queryPayResult) reads it paid
        PaySuccessEvent paid = EventBus.getDefault().getStickyEvent(PaySuccessEvent.class); // what the page tells the order pages
        assertTrue(prepay.isFinishing() && paid != null && rideId.equals(paid.rideId));
        assertEquals(30, ride(rideId).getPassenger_status()); // prepaid
    }
}
