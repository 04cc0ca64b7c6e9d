package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Driver coupons: the link belralor://driverCashCoupon lists the coupons redeemed as a driver; a tapped one opens its detail (title, validity). */
@RunWith(RobolectricTestRunner.class)
public class DriverCouponDetailTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void tappedDriverCouponShowsItsDetail() throws Exception {
        String url = server.start();
        JsonObject coupon = call(url, "POST", "account/coupon/receive", "user_cid=d-7&coupon_code=SFC5&owner_role=2").getAsJsonObject("info"); // as the page's add-coupon entry redeems it
        call(url, "POST", "account/coupon/receive", "user_cid=d-7&coupon_code=TAXI10&owner_role=1"); // a passenger coupon of the same user
        String title = coupon.getAsJsonObject("coupon_set_info").get("title").getAsString();
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent, as CouponListTest gives it
        startApp(server, "{cid:d-7}");
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://driverCashCoupon"))).setup();
        Intent next = nextStarted();
        assertEquals(DriverCashCouponActivity.class.getName(), next.getComponent().getClassName());
        DriverCashCouponActivity list = Robolectric.buildActivity(DriverCashCouponActivity.class, next).setup().visible().get();
        View page = list.getWindow().getDecorView();
        waitFor(() -> shows(page, title) && list.rec.getChildCount() > 0);
        assertTrue(shows(page, title));
        assertFalse(shows(page, "十元出租车券"));

        list.rec.getChildAt(0).performClick(); // the coupon tapped
        Intent detail = nextStarted();
        assertEquals(DriverCouponDetailActivity.class.getName(), detail.getComponent().getClassName());
        DriverCouponDetailActivity shown = Robolectric.buildActivity(DriverCouponDetailActivity.class, detail).setup().visible().get();
        View rules = shown.getWindow().getDecorView();
        assertTrue(shows(rules, title));
        assertTrue(shows(rules, "有效期"));
        assertTrue(shows(rules, coupon.get("valid_time_desc").getAsString())); // begin-end, yyyy.MM.dd
    }
}
