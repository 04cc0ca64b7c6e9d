package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.pay.PayTypeDialog;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.RideNavigationHelper;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ride to pay: from the booked ride's page (PassengerDetailUnPaidActivity) the passenger opens the prepay page, which fetches the fare; its pay button offers the channels for it. */
@RunWith(RobolectricTestRunner.class)
public class PassengerPrepayTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private boolean sent(String request) { return asked.stream().anyMatch(r -> r.startsWith("[stub-server] " + request)); }

    @Test
    public void prepayPageFetchesTheFareAndOffersTheChannels() throws Exception {
        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo(); // a phone with the Alipay app
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        String url = startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RideNavigationHelper.openPassengerOrder(from, rideId, false);
        PassengerDetailUnPaidActivity unpaid = Robolectric.buildActivity(PassengerDetailUnPaidActivity.class, nextStarted()).setup().get();
        Map<String, Object> open = new HashMap<>(); // the page's pay button (its script: openRouter jumpPrepayPage)
        open.put("rideEntity", com.tortelix.imservice.util.GsonUtil.toJson(run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide()));
        base(unpaid.getContextId(), "openRouter", "requestUrl", "belralor://jumpPrepayPage", "params", open);
        ThreshPrePayActivity prepay = Robolectric.buildActivity(ThreshPrePayActivity.class, shadowOf(unpaid).getNextStartedActivity()).setup().get();

        base(prepay.getContextId(), "sendEvent", "key", "getPayInfo", "data", Map.of("hideLoading", true));
        waitFor(() -> prepay.payInfo != null);
        assertNotNull(asked.toString(), prepay.payInfo);
        assertTrue(asked.toString(), sent("GET /carpoolpay/query/payInfo {ride_id=" + rideId));
        assertEquals(30.0, prepay.payInfo.getPayInfo().getRide_money(), 0.001); // the fare the page shows

        Map<String, Object> pay = new HashMap<>(); // the page's pay button, no channel chosen yet
        pay.put("need_pay", 3000); pay.put("goods_select", false); pay.put("isChooseCommonPayResult", false);
        base(prepay.getContextId(), "sendEvent", "key", "PayNew", "data", pay);
        PayTypeDialog dialog = shown(prepay, PayTypeDialog.class); // the cashier: the fare and the channels offered
        assertEquals("30", ((TextView) dialog.requireView().findViewById(R.id.tvMoney)).getText().toString());
        assertTrue(shows(dialog.requireView(), "微信支付") && shows(dialog.requireView(), "支付宝支付"));
        assertEquals("replied", run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide().getStatus()); // not paid
    }
}
