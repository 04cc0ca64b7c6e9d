package com.belralor.booking.pay;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.stubserver.StubServer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Goods pay: the driver radar script's cash-coupon ad ("Common_Advertisement") sells a week card through
 *  CommonPayFragment; the cashier prices it from the shop, the Douyin pay order stays unpaid until the provider's notice. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPayTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);
    private String url;

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The text of ToastUtil's latest toast (its own text view). */
    private static String toast() { return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString(); }

    private boolean answered(String request) { return asked.stream().anyMatch(r -> r.contains(request) && r.contains("-> 200 code 0")); }

    /** Radar page, the script's buy call, the cashier's Douyin pay: the pay fragment once its pay order is made and first found unpaid. */
    private CommonPayFragment buyWeekCard() throws Exception {
        url = startApp(server, "{cid:d-61,currentrole:2}");
        String id = call(url, "POST", "carpool/support/driver/route", "user_cid=d-61&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office")
                .get("route_id").getAsString();
        ThreshDRadarActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Long.parseLong(id), 3, 0, null);
        ThreshDRadarActivity radar = Robolectric.buildActivity(ThreshDRadarActivity.class, nextStarted()).setup().visible().get();
        base(radar.getContextId(), "openRouter", "requestUrl", "belralor://Common_Advertisement",
                "params", new HashMap<>(Map.of("cashModel", "{\"goodsCode\":\"WK7\",\"newGoodsFlag\":true}"))); // the ad the script shows
        CommonPayDialog cashier = shown(radar, CommonPayDialog.class);
        waitFor(() -> shows(cashier.requireView(), "19.9元立即购买")); // the shop's price of WK7
        assertTrue(asked.toString(), shows(cashier.requireView(), "19.9元立即购买"));
        ViewGroup channels = cashier.requireView().findViewById(R.id.rvPayType);
        for (int i = 0; i < channels.getChildCount(); i++) if (shows(channels.getChildAt(i), "抖音支付")) channels.getChildAt(i).performClick();
        cashier.requireView().findViewById(R.id.bt_confirm_layout).performClick();
        CommonPayFragment pay = (CommonPayFragment) radar.getSupportFragmentManager().findFragmentByTag(CommonPayFragment.class.getSimpleName());
        waitFor(() -> answered("GET /activity-platform/shop/order/status"));
        assertTrue(asked.toString(), answered("POST /activity-platform/shop/order/pay") && asked.toString().contains("payChannel=douyinpay"));
        assertEquals(10, call(url, "GET", "activity-platform/shop/order/status?userCid=d-61&orderCode=" + pay.orderCode, null)
                .getAsJsonObject("data").get("payStatus").getAsInt()); // the SDK paid nothing
        return pay;
    }

    @Test
    public void aWeekCardIsBoughtOnceTheProviderNotesItPaid() throws Exception {
        CommonPayFragment pay = buyWeekCard();
        assertEquals(0, call(url, "POST", "activity-platform/shop/order/notify", "trade_order_id=" + pay.tradeOrderId
                + "&money=19.90&trade_status=SUCCESS").get("code").getAsInt());
        waitFor(() -> "购买成功，补贴金额已加上".equals(toast()));
        assertEquals("购买成功，补贴金额已加上", toast());
        waitFor(() -> !pay.isAdded());
        assertFalse(pay.isAdded()); // the cashier flow ended
    }

    @Test
    public void aFailedPayOrderIsReportedAsRefunded() throws Exception {
        CommonPayFragment pay = buyWeekCard();
        assertEquals(0, call(url, "POST", "activity-platform/shop/order/notify", "trade_order_id=" + pay.tradeOrderId
                + "&money=19.90&trade_status=FAILED").get("code").getAsInt());
        waitFor(() -> "商品订单异常，已为您自动退款".equals(toast()));
        assertEquals("商品订单异常，已为您自动退款", toast());
    }
}
