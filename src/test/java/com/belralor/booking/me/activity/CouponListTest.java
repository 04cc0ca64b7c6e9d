package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Coupons: the deep link belralor://coupon opens the coupon list, which lists the coupons the user redeemed, one row each. */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);
    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** Redeems the code for the user with the stand-in, as AddCouponActivity sends it; the reply's JSON. */
    private JsonObject redeem(String url, String cid, String code) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url + "account/coupon/receive").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("user_cid=" + cid + "&coupon_code=" + code + "&owner_role=1").getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void deepLinkListsTheUsersCoupons() throws Exception {
        String url = server.start();
        String title = redeem(url, "c-7", "SFC5").getAsJsonObject("info").getAsJsonObject("coupon_set_info").get("title").getAsString();
        String second = redeem(url, "c-7", "SFC85").getAsJsonObject("info").getAsJsonObject("coupon_set_info").get("title").getAsString();
        redeem(url, "c-9", "TAXI10"); // another user's coupon
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // the date UserAgreeDialog keeps
        startApp(server, "{cid:c-7}");
        SchemaActivity link = Robolectric.buildActivity(SchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://coupon"))).setup().get();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
        CouponActivity page = Robolectric.buildActivity(CouponActivity.class, next).setup().visible().get();
        waitFor(() -> shows(page.getWindow().getDecorView(), title));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("GET /account/passenger/coupons {")
                && r.contains("user_cid=c-7") && r.contains("page=1") && r.contains("page_size=20")));
        assertTrue(shows(page.getWindow().getDecorView(), title));
        assertTrue(shows(page.getWindow().getDecorView(), second)); // each coupon a row of its own
        assertFalse(shows(page.getWindow().getDecorView(), "十元出租车券"));
    }
}
