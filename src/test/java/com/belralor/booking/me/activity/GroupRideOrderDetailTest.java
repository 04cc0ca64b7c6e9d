package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.belralor.booking.R;
import com.belralor.booking.dialog.GroupBookingSuccessDialog;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.pay.PayTypeDialog;
import com.belralor.booking.record.dialog.OpenRecordingRemindDialog;
import com.belralor.booking.pay.payserver.PayManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.RideNavigationHelper;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.PassengerPlaceOrderCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.PassengerPlaceOrderParam;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** A group ride (the booking's group option: ride_sub_type "group"), paid on its prepay page, opens the group order page; the page's booked popup waits behind its recording reminder, then shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class GroupRideOrderDetailTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void paidGroupRideOpensTheGroupOrderPage() throws Exception {
        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo(); alipay.packageName = "com.eg.android.AlipayGphone"; // a phone with Alipay
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        String url = startApp(server, "{cid:p1}");
        String rideId = run(new PassengerPlaceOrderCase(), new PassengerPlaceOrderParam("p1", "116.40", "39.90", "A", "A st", "116.46", "39.95", "B", "B st",
                "30", "0", "1", "0", "1", "0", null, null, "2026-12-16 08:00", null, null, null, null, null, null, null, null, "0", "", null, "group", "0", 0,
                null, 1, 0, null, null, null, null, null)).getRide().getId(); // placed as the booking's group option sends it
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RideNavigationHelper.openPrePay(from, run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide(), rideId);
        ThreshPrePayActivity prepay = Robolectric.buildActivity(ThreshPrePayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        base(prepay.getContextId(), "sendEvent", "key", "getPayInfo", "data", Map.of("hideLoading", true));
        waitFor(() -> prepay.payInfo != null);
        assertTrue(prepay.payInfo.isGroupBookingRide());
        base(prepay.getContextId(), "sendEvent", "key", "calculateOrderCharge", "data", new HashMap<>(Map.of("bonus_selected", false, "balance_selected", false, "ride_id", rideId)));
        waitFor(() -> PayManager.getInstance().viewModel.orderChange != null); // priced
        base(prepay.getContextId(), "sendEvent", "key", "PayNew", "data", new HashMap<>(Map.of("need_pay", 3000, "goods_select", false, "isChooseCommonPayResult", false)));
        PayTypeDialog dialog = shown(prepay, PayTypeDialog.class); // Alipay in the cashier
        ((View) find(dialog.requireView(), "支付宝支付").getParent()).findViewById(R.id.main_layout).performClick();
        dialog.requireView().findViewById(R.id.bt_confirm_layout).performClick();
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("GET /payment/carpool/query/status")));
        assertEquals(0, call(url, "POST", "payment/carpool/notify", "trade_order_id=CP" + rideId + "-1&money=30.00").get("code").getAsInt()); // the provider's notice
        Intent next = nextStarted(); // the app's next status query reads it paid
        assertEquals(ThreshPassengerGroupOrderDetailActivity.class.getName() + " PGroupOrderDetailPage", next.getComponent().getClassName() + " " + next.getStringExtra("page"));
        assertEquals(rideId, ((Map<?, ?>) next.getSerializableExtra("parameter")).get(ThreshPassengerGroupOrderDetailActivity.EXTRA_RIDE_ID));
        assertTrue(prepay.isFinishing());
        ThreshPassengerGroupOrderDetailActivity group = Robolectric.buildActivity(ThreshPassengerGroupOrderDetailActivity.class, next).setup().visible().get();
        OpenRecordingRemindDialog remind = shown(group, OpenRecordingRemindDialog.class); // from the booking, recording not allowed: asked first
        base(group.getContextId(), "sendEvent", "key", "showOrderSuccessPopup", "data", Map.of("subTitle", "拼成")); // queued behind it
        assertEquals(0, count(group));
        remind.requireView().findViewById(R.id.btConfirm).performClick(); // the reminder answered (its exit animation runs)
        waitFor(() -> count(group) == 1);
        assertEquals(1, count(group)); // then shown
    }

    private static long count(ThreshPassengerGroupOrderDetailActivity group) { // booked popups shown
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return group.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GroupBookingSuccessDialog && f.getView() != null).count();
    }
}
