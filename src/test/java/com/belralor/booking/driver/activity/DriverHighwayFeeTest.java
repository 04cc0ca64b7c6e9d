package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.base;
import static com.belralor.booking.StubApp.call;
import static com.belralor.booking.StubApp.nextStarted;
import static com.belralor.booking.StubApp.shown;
import static com.belralor.booking.StubApp.startApp;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.RideNavigationHelper;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 9 (run the trip): the driver asks the passenger for a highway fee from the order page; the fee asked is the ride's. */
@RunWith(RobolectricTestRunner.class)
public class DriverHighwayFeeTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The order page's script: the rides' fees as it asks for them, then base.openRouter "high_way_fee_fromTS" (pre-pay). */
    private static DriverExtraFeeActivityManual openFees(String url, DidaThreshActivity page, String ride) throws Exception {
        String fees = call(url, "GET", "carpooldriver/query/ride/batch/gather/highwayFee?user_cid=d-8&rideIds=" + ride, null).toString();
        base(page.getContextId(), "openRouter", "requestUrl", "belralor://high_way_fee_fromTS",
                "params", new HashMap<>(Map.of("driverExtraFeeRespMulti", fees, "from", 2, "fee_type", 1)));
        return Robolectric.buildActivity(DriverExtraFeeActivityManual.class, nextStarted()).setup().visible().get();
    }

    @Test
    public void feeAskedIsTheRidesFee() throws Exception {
        String url = startApp(server, "{cid:d-8,currentrole:2}");
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-8&price=40&end_address=Airport").getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-8&ride_id=" + ride);
        RideNavigationHelper.openDriverOrderDetailSimple(Robolectric.buildActivity(Activity.class).setup().get(), ride, false, "0", 0);
        DidaThreshActivity page = Robolectric.buildActivity(ThreshDOrderDetailActivity.class, nextStarted()).setup().get();

        DriverExtraFeeActivityManual fee = openFees(url, page, ride);
        assertEquals(View.VISIBLE, fee.passengersView[0].getVisibility());
        ((EditText) fee.passengersView[0].findViewById(R.id.edit_child_fee)).setText("25.5");
        shadowOf(Looper.getMainLooper()).idle();
        fee.btn_submit.performClick();
        shown(fee, AlertDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        waitFor(fee::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(fee).getResultCode());
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] POST /carpooldriver/ride/batch/gather/highwayFee {")
                && r.contains("\"price\":\"2550\"") && r.endsWith("code 0")));

        JsonObject read = call(url, "GET", "carpooldriver/query/ride/batch/gather/highwayFee?user_cid=d-8&rideIds=" + ride, null);
        assertEquals(2550, read.get("high_way_price").getAsInt());
        assertEquals(2, read.getAsJsonArray("list").get(0).getAsJsonObject().get("gather_highway_status").getAsInt());
        assertEquals("asked once", 300, call(url, "POST", "carpooldriver/ride/batch/gather/highwayFee?user_cid=d-8&highwayFeeListJson="
                + java.net.URLEncoder.encode("[{\"price\":\"500\",\"rideId\":\"" + ride + "\"}]", "UTF-8"), "").get("code").getAsInt());
        assertEquals("the page opened again offers the recall", View.VISIBLE, openFees(url, page, ride).img_more.getVisibility());
    }
}
