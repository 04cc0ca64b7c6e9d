package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.nextStarted;
import static com.belralor.booking.StubApp.startApp;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.RideNavigationHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    private static String call(String url, String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        c.setRequestMethod(method);
        if (!form.isEmpty()) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The order page's script: the rides' fees as it asks for them, then base.openRouter "high_way_fee_fromTS" (pre-pay). */
    private static DriverExtraFeeActivityManual openFees(String url, DidaThreshActivity page, String ride) throws Exception {
        String fees = call(url, "GET", "carpooldriver/query/ride/batch/gather/highwayFee?user_cid=d-8&rideIds=" + ride, "");
        Map<String, Object> extras = new HashMap<>(Map.of("driverExtraFeeRespMulti", fees, "from", 2, "fee_type", 1));
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "openRouter",
                Map.of("requestUrl", "belralor://high_way_fee_fromTS", "params", extras), null);
        return Robolectric.buildActivity(DriverExtraFeeActivityManual.class, nextStarted()).setup().visible().get();
    }

    @Test
    public void feeAskedIsTheRidesFee() throws Exception {
        String url = startApp(server, "{cid:d-8,currentrole:2}");
        String ride = JsonParser.parseString(call(url, "POST", "carpool/book/passenger/new", "user_cid=p-8&price=40&end_address=Airport"))
                .getAsJsonObject().getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-8&ride_id=" + ride);
        RideNavigationHelper.openDriverOrderDetailSimple(Robolectric.buildActivity(Activity.class).setup().get(), ride, false, "0", 0);
        DidaThreshActivity page = Robolectric.buildActivity(ThreshDOrderDetailActivity.class, nextStarted()).setup().get();

        DriverExtraFeeActivityManual fee = openFees(url, page, ride);
        assertEquals(View.VISIBLE, fee.passengersView[0].getVisibility());
        ((EditText) fee.passengersView[0].findViewById(R.id.edit_child_fee)).setText("25.5");
        shadowOf(Looper.getMainLooper()).idle();
        fee.btn_submit.performClick();
        waitFor(() -> fee.getSupportFragmentManager().getFragments().stream().anyMatch(AlertDialog.class::isInstance));
        ((DialogFragment) fee.getSupportFragmentManager().getFragments().get(0)).requireView().findViewById(R.id.btConfirm).performClick();
        waitFor(fee::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(fee).getResultCode());
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] POST /carpooldriver/ride/batch/gather/highwayFee {")
                && r.contains("\"price\":\"2550\"") && r.endsWith("code 0")));

        JsonObject read = JsonParser.parseString(call(url, "GET", "carpooldriver/query/ride/batch/gather/highwayFee?user_cid=d-8&rideIds=" + ride, "")).getAsJsonObject();
        assertEquals(2550, read.get("high_way_price").getAsInt());
        assertEquals(2, read.getAsJsonArray("list").get(0).getAsJsonObject().get("gather_highway_status").getAsInt());
        assertEquals("asked once", 300, JsonParser.parseString(call(url, "POST", "carpooldriver/ride/batch/gather/highwayFee?user_cid=d-8&highwayFeeListJson="
                + java.net.URLEncoder.encode("[{\"price\":\"500\",\"rideId\":\"" + ride + "\"}]", "UTF-8"), "")).getAsJsonObject().get("code").getAsInt());
        assertEquals("the page opened again offers the recall", View.VISIBLE, openFees(url, page, ride).img_more.getVisibility());
    }
}
