package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.pay.PayTypeDialog;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.fragment.TaxiOrderPayFragment;
import com.belralor.booking.util.TaxiOrderLauncher;
import com.tortelix.order.service.data.api.response.taxi.item.FeeDetailEntity;
import java.time.Duration;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Taxi ride, its end: the order screen's pay page lists the fare line by line; the ride is paid there with the channel picked (the bank card's row, none bound for pay, opens the card binding); the pay order goes to the channel's SDK, the page polls the payment and, with nothing paid, opens the pay result page. */
@RunWith(RobolectricTestRunner.class)
public class TaxiPayOnScreenTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }
    private boolean answered(String start, String... sent) {
        return requests.stream().anyMatch(r -> r.startsWith("[stub-server] " + start + " ") && r.endsWith("code 0") && java.util.Arrays.stream(sent).allMatch(r::contains));
    }

    @Test
    public void payPageMakesThePayOrderPollsItAndOpensTheResult() throws Exception {
        String url = startApp(server, "{cid:p15}"); // an order placed as TaxiSubmitRideCase places it, driven to the destination
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p15&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString();
        for (int i = 0; i < 5; i++) call(url, "GET", "taxi/base/ride?user_cid=p15&taxi_ride_id=" + id, null); // read as the order screen's poll reads it, up to arrived
        PackageInfo alipay = new PackageInfo(); alipay.packageName = "com.eg.android.AlipayGphone"; // the phone has the Alipay app: the pay page offers it
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderPayFragment
                && ((TaxiOrderPayFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail)).payItem.payments != null); // the channels the server offers
        ListView lines = screen.findViewById(R.id.lv_fee_detail); // the fare, line by line
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);
        FeeDetailEntity first = (FeeDetailEntity) lines.getAdapter().getItem(0), second = (FeeDetailEntity) lines.getAdapter().getItem(1);
        assertEquals("起步价 13.00", first.getDesc() + " " + first.getMoney());
        assertEquals("里程费 7.0公里 17.00", second.getDesc() + " " + second.getMoney()); // the rest of the 30 yuan fare
        screen.findViewById(R.id.ll_pay_btn_container).performClick(); // the pay button
        PayTypeDialog channels = shown(screen, PayTypeDialog.class);
        assertNotNull(requests + " " + screen.getSupportFragmentManager().getFragments(), channels);
        RecyclerView list = channels.getView().findViewById(R.id.rvPayType);
        for (String channel : new String[]{"银行卡支付", "支付宝支付"}) { // the bank card first, with no card bound for pay: its binding page, nothing paid
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            list.layout(0, 0, 1000, list.getMeasuredHeight());
            for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), channel)) list.getChildAt(i).findViewById(R.id.main_layout).performClick();
        }
        Intent binding = nextStarted();
        assertEquals(WebviewActivity.class.getName(), binding.getComponent().getClassName());
        assertTrue(binding.getStringExtra(WebviewActivity.KEY_URL).endsWith("/web-bind-card"));
        channels.getView().findViewById(R.id.bt_confirm_layout).performClick();
        Intent[] result = {null};
        waitFor(() -> { // the pay page polls the payment at growing intervals, then opens the result page
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (result[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        assertTrue(requests.toString(), answered("POST /payment/taxi/order/pay/new", "taxi_ride_id=" + id, "money=30.0", "payment_channel_id=alipay"));
        assertEquals(5, requests.stream().filter(r -> r.startsWith("[stub-server] GET /payment/taxi/query/status ") && r.contains("taxi_ride_id=" + id) && r.endsWith("code 0")).count());
        assertEquals(PayResultNewActivity.class.getName(), result[0].getComponent().getClassName());
        assertEquals(-1, result[0].getIntExtra("pay_state", 0)); // nothing was paid (no Alipay app behind its SDK here): no result
        assertEquals(TaxiRideEntity.ARRIVED, call(url, "GET", "taxi/base/ride?user_cid=p15&taxi_ride_id=" + id, null).getAsJsonObject("taxi_ride").get("status").getAsInt()); // still to be paid
    }

    @Test
    public void resultPageRefreshedAfterThePaymentLandedShowsPaidWithoutItsRefresh() throws Exception {
        String url = startApp(server, "{cid:p15}"); // an order driven to the destination, its pay order made but not yet settled
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p15&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString();
        for (int i = 0; i < 5; i++) call(url, "GET", "taxi/base/ride?user_cid=p15&taxi_ride_id=" + id, null);
        String trade = call(url, "POST", "payment/taxi/order/pay/new", "user_cid=p15&taxi_ride_id=" + id + "&money=30.0&payment_channel_id=alipay").get("trade_order_id").getAsString();
        TaxiRideEntity ride = new TaxiRideEntity();
        ride.setTaxi_ride_id(Long.parseLong(id));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultNewActivity.class).putExtra("taxiRideEntity", ride) // as launchTaxiPayResultType1 opens it: no result
                .putExtra("order_state", 0).putExtra("pay_state", -1).putExtra("payType", 1).putExtra("payChannel", "alipay");
        PayResultNewActivity page = Robolectric.buildActivity(PayResultNewActivity.class, intent).setup().get();
        View refresh = page.findViewById(R.id.tv_pay_result_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(0, call(url, "POST", "payment/taxi/notify", "trade_order_id=" + trade + "&money=30.0").get("code").getAsInt()); // the pay provider's notice comes late
        refresh.performClick();
        waitFor(() -> page.payState == PayResultNewActivity.PAY_STATE_SUCCESS);
        assertEquals(View.GONE, refresh.getVisibility()); // paid: nothing left to refresh
    }
}
