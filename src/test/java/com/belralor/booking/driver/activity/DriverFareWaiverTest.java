package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.base;
import static com.belralor.booking.StubApp.call;
import static com.belralor.booking.StubApp.nextStarted;
import static com.belralor.booking.StubApp.shown;
import static com.belralor.booking.StubApp.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.RideNavigationHelper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 9 (run the trip): from the driver's order page the driver waives the fare; the waiver is kept and cannot be made twice. */
@RunWith(RobolectricTestRunner.class)
public class DriverFareWaiverTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The order page's script asking the native router for the car-free page (base.openRouter). */
    private static void openCarFree(DidaThreshActivity page, String rideId) {
        base(page.getContextId(), "openRouter", "requestUrl", "belralor://goDriverCarFreeActivity", "params", new HashMap<>(Map.of("rideId", rideId, "status", 20)));
    }

    @Test
    public void fareWaivedOnceAsTheDriverChose() throws Exception {
        String url = startApp(server, "{cid:d-7,currentrole:2}");
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-7&price=30").getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-7&ride_id=" + ride); // the driver took it
        RideNavigationHelper.openDriverOrderDetailSimple(Robolectric.buildActivity(Activity.class).setup().get(), ride, false, "0", 0);
        DidaThreshActivity page = (DidaThreshActivity) Robolectric.buildActivity(ThreshDOrderDetailActivity.class, nextStarted()).setup().get();

        openCarFree(page, ride);
        Intent next = nextStarted();
        assertEquals(3000, next.getIntExtra("ride_fee", -1)); // the stand-in's fares, in fen
        DriverCarFreeActivity free = Robolectric.buildActivity(DriverCarFreeActivity.class, next).setup().visible().get();
        free.rb_discount.performClick(); // a fifth off: 6 yuan
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after the looper ran
        free.bt_confirm.performClick();
        shown(free, AlertDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        Intent result = nextStarted();
        assertEquals(DriverFeeResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(free.isFinishing());
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] GET /payment/carpool/driver/freeCharge {")
                && r.contains("free_type=1") && r.contains("free_amount=600") && r.endsWith("code 0")));
        // the waiver is the ride's: asked again, the order page shows the waived notice instead of the page; no second one is taken
        assertFalse(page.getSupportFragmentManager().getFragments().stream().anyMatch(AlertDialog.class::isInstance));
        openCarFree(page, ride);
        assertNotNull(shown(page, AlertDialog.class));
        assertNull(shadowOf(page.getApplication()).getNextStartedActivity());
        assertEquals(300, call(url, "GET", "payment/carpool/driver/freeCharge?user_cid=d-7&free_amount=100&ride_id=" + ride, null).get("code").getAsInt());
    }
}
