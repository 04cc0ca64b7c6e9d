package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import com.belralor.booking.pay.PayCouponDialog;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.TaxiOrderPayFragment;
import com.belralor.booking.taxi.widget.TaxiOrderPayItem;
import com.belralor.booking.util.TaxiOrderLauncher;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** A coupon while paying a taxi ride: the pay page's coupon row lists the passenger's taxi coupons
 *  from the backend (not his carpool ones); the one picked takes its value off the meter fare, the tolls stay. */
@RunWith(RobolectricTestRunner.class)
public class TaxiPayCouponTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void taxiCouponIsListedAndPickedOffTheFare() throws Exception {
        String url = startApp(server, "{cid:p15}");
        for (String code : new String[] {"SFC5", "TAXI10"}) call(url, "POST", "account/coupon/receive", "user_cid=p15&coupon_code=" + code + "&owner_role=1");
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p15&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString();
        for (int i = 0; i < 5; i++) call(url, "GET", "taxi/base/ride?user_cid=p15&taxi_ride_id=" + id, null); // up to arrived, waiting for payment
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderPayFragment
                && ((TaxiOrderPayFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail)).payItem.obteRixInfo != null);
        TaxiOrderPayItem pay = ((TaxiOrderPayFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail)).payItem;
        assertEquals(30f, pay.payMoney, 0f);

        screen.findViewById(R.id.llCoupon).performClick(); // the coupon row
        PayCouponDialog list = shown(screen, PayCouponDialog.class);
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("GET /taxi/passenger/list/coupon") && r.contains("taxi_ride_id=" + id) && r.endsWith("code 0")));
        RecyclerView rows = list.requireView().findViewById(R.id.rec);
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920);
        waitFor(() -> find(rows, "十元出租车券") != null);
        assertEquals(1, rows.getAdapter().getItemCount()); // the carpool coupon is not offered
        rows.getChildAt(0).performClick();
        waitFor(() -> !list.isAdded());
        assertEquals("十元出租车券", pay.selectedCoupon.getTitle());
        assertEquals(20f, pay.payMoney, 0f); // 30 less the coupon's 10
        assertEquals("10", pay.couponCredit);
        assertTrue(pay.tvPrice.getText().toString(), pay.tvPrice.getText().toString().startsWith("20"));
    }

    @Test
    public void driversNewFareIsToldInYuan() throws Exception {
        String url = startApp(server, "{cid:p15}");
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p15&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString();
        for (int i = 0; i < 5; i++) call(url, "GET", "taxi/base/ride?user_cid=p15&taxi_ride_id=" + id, null);
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderPayFragment
                && ((TaxiOrderPayFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail)).payItem.obteRixInfo != null);
        EventBusHelper.post(new TaxiDetailEvent(Long.parseLong(id), 1018, 3500)); // push 1018 as TaxiPushHandler posts it: the driver asks 3500 fen
        AlertDialog told = shown(screen, AlertDialog.class);
        assertNotNull(find(told.requireView(), "司机收款35元，请以该金额为准。"));
    }
}
