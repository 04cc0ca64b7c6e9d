package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.pay.CommonPayDialog;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.stubserver.StubServer;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 9 (driver products): the pre-bid page's week-card offer (base.openRouter "couponBuy_fromTS") opens DriverBuyWeekCardActivity:
 *  the card from the shop and its coupons for the ride, the one adding most picked; bought through the cashier, the card's coupon set
 *  picked goes back to the page once the pay provider notes it paid. */
@RunWith(RobolectricTestRunner.class)
public class DriverWeekCardBuyTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void cardBoughtWithTheRideHandsBackItsCoupon() throws Exception {
        String url = startApp(server, "{cid:d-35,currentrole:2}");
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-35&price=30&start_longitude=116.40&start_latitude=39.90"
                + "&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B").getAsJsonObject("ride").get("id").getAsString();
        ThreshRouter.INSTANCE.openDOrderPreBid(Robolectric.buildActivity(Activity.class).setup().get(), new HashMap<>(Map.of("rideId", ride)));
        ThreshDOrderPreBidActivity page = Robolectric.buildActivity(ThreshDOrderPreBidActivity.class, nextStarted()).setup().get();
        Map<String, Object> open = new HashMap<>(Map.of("requestUrl", "belralor://couponBuy_fromTS", "requestCode", 1019, // the page's script
                "params", new HashMap<>(Map.of("rideId", ride, "cashCouponModel", "{\"goodsCode\":\"WK7\",\"goodsSign\":\"\"}", "rideType", 0))));
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "openRouter", open, null);

        DriverBuyWeekCardActivity card = Robolectric.buildActivity(DriverBuyWeekCardActivity.class, nextStarted()).setup().visible().get();
        View root = card.getWindow().getDecorView();
        waitFor(() -> shows(root, "套餐2张券可用"));
        assertTrue(asked.toString(), shows(root, "7天接单周卡") && shows(root, "套餐2张券可用"));
        assertEquals(View.VISIBLE, root.findViewById(com.belralor.booking.driver.R.id.coupon_bubble).getVisibility()); // the 5-yuan set picked

        View buy = root.findViewById(com.belralor.booking.driver.R.id.bottom_bar).findViewById(R.id.tv_right_text);
        assertTrue("a coupon is picked: buying is on", buy.isEnabled());
        buy.performClick();
        CommonPayDialog cashier = shown(card, CommonPayDialog.class);
        waitFor(() -> shows(cashier.requireView(), "19.9元立即购买"));
        ViewGroup channels = cashier.requireView().findViewById(R.id.rvPayType);
        for (int i = 0; i < channels.getChildCount(); i++) if (shows(channels.getChildAt(i), "抖音支付")) channels.getChildAt(i).performClick();
        cashier.requireView().findViewById(R.id.bt_confirm_layout).performClick();
        CommonPayFragment pay = (CommonPayFragment) card.getSupportFragmentManager().findFragmentByTag(CommonPayFragment.class.getSimpleName());
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("GET /activity-platform/shop/order/status") && r.endsWith("code 0")));
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.contains("POST /activity-platform/shop/order/submit") && r.contains("couponSetId=202")));
        assertEquals(asked.toString(), 0, call(url, "POST", "activity-platform/shop/order/notify", "trade_order_id=" + pay.tradeOrderId
                + "&money=19.90&trade_status=SUCCESS").get("code").getAsInt());
        waitFor(card::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertEquals("202", shadowOf(card).getResultIntent().getStringExtra("couponSetId"));
    }
}
