package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.pay.PayTypeDialog;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonObject;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 10 (pay), the highway fee of a taken ride: the app's link belralor://PassengerPayHighway opens the fee page, which
 *  takes what the passenger may pay from the backend; a fee above it is cut to the most, one within it is asked of the
 *  backend and the pay sheet offers it; a channel picked makes the pay order, and only the pay provider's notice pays it. */
@RunWith(RobolectricTestRunner.class)
public class PassengerPayHighwayTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test public void feeWithinTheBackendsRangeGoesToThePaySheet() throws Exception {
        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo(); // a phone with the Alipay app (as PassengerPrepayPayTest)
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        String url = startApp(server, "{cid:p1}");
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent, as AppStartTest gives it
        String ride = placeRide("p1");
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d1&ride_id=" + ride); // a driver takes it
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://PassengerPayHighway?rideId=" + ride))).setup();
        Intent opened = nextStarted();
        assertEquals(PassengerPayHighwayActivity.class.getName(), opened.getComponent().getClassName());
        PassengerPayHighwayActivity page = Robolectric.buildActivity(PassengerPayHighwayActivity.class, opened).setup().get();
        waitFor(() -> page.maxFen != 5000); // the page's own bound until the backend answers
        assertEquals("100 30000 20", page.minFen + " " + page.maxFen + " " + page.passengerStatus);

        page.etInput.setText("400"); // above the 300 yuan allowed: the page puts the most in, and says why
        assertEquals("300 " + page.getString(R.string.carpool_high_way_fee_max_limit_hint, "300"), page.etInput.getText() + " " + page.tvHint.getText());

        page.etInput.setText("60");
        page.btDone.performClick();
        PayTypeDialog sheet = shown(page, PayTypeDialog.class);
        assertTrue(log.toString(), log.toString().contains("highway_price=6000"));
        assertEquals("60", ((TextView) sheet.getView().findViewById(R.id.tvMoney)).getText().toString());

        ((View) find(sheet.requireView(), "支付宝支付").getParent()).findViewById(R.id.main_layout).performClick(); // its row, then pay
        sheet.requireView().findViewById(R.id.bt_confirm_layout).performClick();
        waitFor(() -> log.toString().contains("GET /carpoolpay/highway/status"));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("POST /carpoolpay/highway/pay {") && l.contains("price=6000")
                && l.contains("payment_channel_id=alipay") && l.endsWith("code 0")));
        assertFalse("the pay SDK paid nothing: the page waits", page.isFinishing());
        String order = "HW" + ride + "-1"; // the pay order the channel was handed (trade_order_id)
        assertEquals(300, call(url, "POST", "carpoolpay/highway/notify", "trade_order_id=" + order + "&money=59").get("code").getAsInt());
        assertEquals(0, call(url, "POST", "carpoolpay/highway/notify", "trade_order_id=" + order + "&money=60.00").get("code").getAsInt());
        waitFor(page::isFinishing); // the app's next status query reads it paid
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JsonObject read = call(url, "GET", "carpool/book/passenger/ride/detail?user_cid=p1&ride_id=" + ride, null).getAsJsonObject("ride");
        assertEquals("6000 2", read.get("high_way_price").getAsString() + " " + read.get("pay_highway_status").getAsString()); // paid
    }

    /** "10." with its 1 deleted (the field takes no leading 0 or point) leaves "0.", which the page keeps as typed. */
    @Test public void zeroPointLeftByADeletedDigitStays() throws Exception {
        startApp(server, "{cid:p1}");
        String ride = placeRide("p1");
        PassengerPayHighwayActivity page = Robolectric.buildActivity(PassengerPayHighwayActivity.class,
                new Intent().putExtra(PassengerPayHighwayActivity.RIDE_ID_EXTRA, ride)).setup().get();
        page.etInput.setText("10.");
        page.etInput.getText().delete(0, 1);
        assertEquals("0.", page.etInput.getText().toString());
    }
}
