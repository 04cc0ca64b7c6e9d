package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.util2.PassengerOrderNavigator;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.stubserver.StubServer;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journey 9 (run the trip): the driver's cash coupon for a ride, picked on DriverCouponListActivity from the coupons the stand-in
 *  lists (a carpool cash coupon usable, a taxi coupon not): bound to the ride from the order page, or handed back to the pre-bid page. */
@RunWith(RobolectricTestRunner.class)
public class DriverCouponPickTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The driver's two coupons (the carpool one's id) and a passenger's ride; the app started for the driver. */
    private String[] couponAndRide(String driver) throws Exception {
        String url = startApp(server, "{cid:" + driver + ",currentrole:2}");
        String coupon = call(url, "POST", "account/coupon/receive", "user_cid=" + driver + "&coupon_code=SFC5&owner_role=2")
                .getAsJsonObject("info").get("id").getAsString();
        call(url, "POST", "account/coupon/receive", "user_cid=" + driver + "&coupon_code=TAXI10&owner_role=2");
        return new String[] {url, coupon, call(url, "POST", "carpool/book/passenger/new", "user_cid=p-31&price=30&start_longitude=116.40"
                + "&start_latitude=39.90&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B").getAsJsonObject("ride").get("id").getAsString()};
    }

    /** The list as it opens: the usable coupon, the tag row, the taxi coupon; the first picked and confirmed. */
    private DriverCouponListActivity pickFirst() throws Exception {
        DriverCouponListActivity list = Robolectric.buildActivity(DriverCouponListActivity.class, nextStarted()).setup().visible().get();
        RecyclerView rows = list.getCouponRecycler();
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 0);
        assertEquals(asked.toString(), "1张券可用", list.getTitleText().getText().toString());
        assertEquals("the taxi coupon is listed as not for this ride", 2, rows.getAdapter().getItemViewType(2));
        rows.getChildAt(0).performClick();
        find(list.getBottomBar(), "确认使用").performClick();
        waitFor(list::isFinishing);
        return list;
    }

    @Test
    public void couponPickedOnTheOrderPageIsBoundToTheRide() throws Exception {
        String[] cr = couponAndRide("d-31"); // d-31: a driver the order page's coupon card is shown to (Rhea_DriverOrderWeeklyCardShow's group)
        call(cr[0], "PUT", "carpooldriver/ride/bid", "user_cid=d-31&ride_id=" + cr[2]);
        PassengerOrderNavigator.startDriverOrderDetail(Robolectric.buildActivity(Activity.class).setup().get(), cr[2], false, "push");
        DOrderDetailActivity page = Robolectric.buildActivity(DOrderDetailActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> page.fragment instanceof DOrderOnRideFragment && ((DOrderOnRideFragment) page.fragment).detailInfo1.tvWeeklyCardPrice.getVisibility() == View.VISIBLE);
        DOrderOnRideFragment onRide = (DOrderOnRideFragment) page.fragment;
        assertEquals(asked.toString(), "1张现金券可用", onRide.detailInfo1.tvWeeklyCardPrice.getText().toString());
        onRide.detailInfo1.tvWeeklyCardPrice.performClick();
        pickFirst();
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] POST /carpoolpay/driver/coupon/bind {")
                && r.contains("coupon_id=" + cr[1]) && r.contains("bind_type=1") && r.endsWith("code 0")));
    }

    @Test
    public void couponPickedBeforeTheBidGoesBackToThePreBidPage() throws Exception {
        String[] cr = couponAndRide("d-32");
        ThreshRouter.INSTANCE.openDOrderPreBid(Robolectric.buildActivity(Activity.class).setup().get(), new HashMap<>(Map.of("rideId", cr[2])));
        ThreshDOrderPreBidActivity page = Robolectric.buildActivity(ThreshDOrderPreBidActivity.class, nextStarted()).setup().get();
        Map<String, Object> open = new HashMap<>(Map.of("requestUrl", "belralor://couponSelect_fromTS", "requestCode", 1018, // the page's script
                "params", new HashMap<>(Map.of("rideId", cr[2], "selCouponId", "", "bidEcoType", 0, "mix_type", 0))));
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "openRouter", open, null);
        DriverCouponListActivity list = pickFirst();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(cr[1], shadowOf(list).getResultIntent().getStringExtra("couponId"));
        assertFalse("picked only: the bid binds it", asked.stream().anyMatch(r -> r.contains("/carpoolpay/driver/coupon/bind")));
    }
}
