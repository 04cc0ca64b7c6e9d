package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Coupon history: a coupon that paid for a ride leaves the coupon list and shows under the history's "used" tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponHistoryTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private boolean answered(String request) { return asked.stream().anyMatch(r -> r.contains(request) && r.contains("-> 200")); }

    @Test
    public void aCouponThatPaidForARideIsInTheUsedHistory() throws Exception {
        String url = startApp(server, "{cid:p1}");
        String coupon = call(url, "POST", "account/coupon/receive", "user_cid=p1&coupon_code=SFC5&owner_role=1").getAsJsonObject("info").get("id").getAsString();
        String rideId = placeRide("p1");
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it
        JsonObject order = call(url, "POST", "payment/carpool/order/pay/new", "user_cid=p1&ride_id=" + rideId + "&coupon_id=" + coupon
                + "&money=25.00&payment_channel_id=2"); // 30 yuan less the five-yuan coupon, as the prepay page sends it
        assertEquals(order.toString(), 0, call(url, "POST", "payment/carpool/notify", "trade_order_id="
                + order.get("trade_order_id").getAsString() + "&money=25.00").get("code").getAsInt()); // the provider's notice

        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().visible().get(); // as push 128 opens it
        waitFor(() -> answered("GET /account/passenger/coupons {"));
        assertFalse(shows(coupons.getWindow().getDecorView(), "五元顺风车券"));
        coupons.tv_history_record.performClick(); // the title bar's history link
        Intent next = nextStarted();
        assertEquals(CouponHistoryActivity.class.getName(), next == null ? "none" : next.getComponent().getClassName());
        CouponHistoryActivity history = Robolectric.buildActivity(CouponHistoryActivity.class, next).setup().visible().get();
        View used = history.tabFragments.get(0).getView();
        waitFor(() -> used != null && shows(used, "五元顺风车券"));
        assertTrue(asked.toString(), used != null && shows(used, "五元顺风车券"));
        assertTrue(asked.toString(), answered("GET /account/coupon/his {") && asked.toString().contains("status=use"));
        assertFalse(shows(history.tabFragments.get(1).getView(), "五元顺风车券")); // not among the expired
    }
}
