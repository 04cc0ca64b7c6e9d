package com.belralor.booking.pay;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.RideNavigationHelper;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A coupon while paying: the prepay page's coupon row (its script's showCouponDialog) lists the passenger's carpool
 *  coupons from the backend, not his taxi ones; the one tapped closes the list (and is sent to the page, whose script prices the ride as in
 *  PassengerPrepayPayTest's calculateOrderCharge). */
@RunWith(RobolectricTestRunner.class)
public class PayCouponPickTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void carpoolCouponsAreListedAndOneIsPicked() throws Exception {
        String url = startApp(server, "{cid:p1}");
        for (String code : new String[] {"SFC5", "TAXI10"}) call(url, "POST", "account/coupon/receive", "user_cid=p1&coupon_code=" + code + "&owner_role=1");
        String rideId = placeRide("p1");
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RideNavigationHelper.openPrePay(from, run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide(), rideId);
        ThreshPrePayActivity prepay = Robolectric.buildActivity(ThreshPrePayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        base(prepay.getContextId(), "sendEvent", "key", "getPayInfo", "data", Map.of("hideLoading", true));
        waitFor(() -> prepay.payInfo != null);

        Map<String, Object> row = new HashMap<>(); // the page's coupon row: no coupon picked yet, no goods
        row.put("coupon_Id", ""); row.put("isNew_goods_flag", false); row.put("isGoodsSelect", false); row.put("goodslist", "[]");
        base(prepay.getContextId(), "sendEvent", "key", "showCouponDialog", "data", row);
        PayCouponDialog list = shown(prepay, PayCouponDialog.class);
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.contains("GET /carpool/support/user/coupons") && r.contains("ride_id=" + rideId)));
        RecyclerView rows = list.requireView().findViewById(R.id.rec);
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920);
        waitFor(() -> find(rows, "五元顺风车券") != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNull(find(rows, "十元出租车券"));
        rows.getChildAt(0).performClick();
        waitFor(() -> !list.isAdded());
        assertFalse(list.isAdded());
    }
}
