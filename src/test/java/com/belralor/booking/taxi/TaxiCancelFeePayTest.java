package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.pay.PayTypeDialog;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.TaxiOrderCancelFragment;
import com.belralor.booking.util.TaxiOrderLauncher;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Taxi ride, an at-fault cancel: the cancelled order shows the cancel fee due; it is paid from there with the channel picked, the payment polled, and, with nothing paid, the pay result page opens. */
@RunWith(RobolectricTestRunner.class)
public class TaxiCancelFeePayTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }
    private long count(String start, String sent) {
        return requests.stream().filter(r -> r.startsWith("[stub-server] " + start + " ") && r.contains(sent) && r.endsWith("code 0")).count();
    }
    /** The first TextView under v with this text (the order sheet is not on a window here, so not "shown"). */
    private static TextView labelled(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = labelled(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void cancelFeeDueIsPaidFromTheCancelledOrder() throws Exception {
        String url = startApp(server, "{cid:p16}"); // an order placed as TaxiSubmitRideCase places it, the driver at the pick-up point, cancelled at fault there
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p16&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString();
        for (int i = 0; i < 3; i++) call(url, "GET", "taxi/base/ride?user_cid=p16&taxi_ride_id=" + id, null); // read as the order screen's poll reads it: placed, replied, driver arrived
        assertEquals(1, call(url, "GET", "taxi/base/cancel/verification?user_cid=p16&taxi_ride_id=" + id, null).get("responsible").getAsInt());
        assertEquals(0, call(url, "DELETE", "taxi/ride/base/ride?user_cid=p16&taxi_ride_id=" + id + "&responsible=1", null).get("code").getAsInt()); // as TaxiCancelActivity cancels
        PackageInfo alipay = new PackageInfo(); alipay.packageName = "com.eg.android.AlipayGphone"; // the phone has the Alipay app: the channels offer it
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        TextView[] pay = {null};
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderCancelFragment
                && screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail).getView() != null
                && (pay[0] = labelled(screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail).getView(), "去支付")) != null);
        assertNotNull(labelled((View) pay[0].getParent(), "待支付取消费5元")); // the fee line with its pay button
        pay[0].performClick();
        PayTypeDialog channels = shown(screen, PayTypeDialog.class);
        RecyclerView list = channels.getView().findViewById(R.id.rvPayType);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), "支付宝支付")) row = list.getChildAt(i);
        row.findViewById(R.id.main_layout).performClick();
        channels.getView().findViewById(R.id.bt_confirm_layout).performClick();
        Intent[] result = {null};
        // the pay page polls the payment five times, about 10 s
        waitFor(() -> (result[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(1, count("POST /payment/taxi/compensation/pay", "money=5.00"));
        assertTrue(requests.toString(), count("POST /payment/taxi/compensation/pay", "payment_channel_id=alipay") == 1 && count("GET /payment/taxi/compensation/status", "taxi_ride_id=" + id) == 5);
        assertEquals(PayResultNewActivity.class.getName(), result[0].getComponent().getClassName());
        assertEquals(-1, result[0].getIntExtra("pay_state", 0)); // nothing was paid (no Alipay app behind its SDK here): no result
        assertEquals(1, call(url, "GET", "taxi/base/ride?user_cid=p16&taxi_ride_id=" + id, null).getAsJsonObject("taxi_ride").get("compensation_status").getAsInt()); // still due
    }

    @Test
    public void cancelFeeIsAskedForInYuan() throws Exception {
        String url = startApp(server, "{cid:p16}");
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p16&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString();
        for (int i = 0; i < 3; i++) call(url, "GET", "taxi/base/ride?user_cid=p16&taxi_ride_id=" + id, null);
        call(url, "GET", "taxi/base/cancel/verification?user_cid=p16&taxi_ride_id=" + id, null);
        call(url, "DELETE", "taxi/ride/base/ride?user_cid=p16&taxi_ride_id=" + id + "&responsible=1", null);
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        TextView[] pay = {null};
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderCancelFragment
                && screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail).getView() != null
                && (pay[0] = labelled(screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail).getView(), "去支付")) != null);
        pay[0].performClick(); // the 5-yuan fee's pay button: the pay page asks for the fee's pay info
        waitFor(() -> count("GET /payment/taxi/compensation/payinfo", "taxi_ride_id=" + id) == 1);
        assertEquals(requests.toString(), 1, count("GET /payment/taxi/compensation/payinfo", "compensation_account=5.00"));
    }
}
