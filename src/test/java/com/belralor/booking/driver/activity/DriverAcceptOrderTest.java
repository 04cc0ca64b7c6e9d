package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.dialog.BidConfirmDialog;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.RideNavigationHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverNewBidCase;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 8 (accept an order): on the pre-bid page the driver confirms the bid; the ride is the driver's for both sides and the page hands on to the ride's order page. */
@RunWith(RobolectricTestRunner.class)
public class DriverAcceptOrderTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's script calling the native "base" module (callback: what it answered). */
    private static Object script(ThreshDOrderPreBidActivity page, String method, Map<String, Object> call) throws InterruptedException {
        Object[] answer = new Object[1];
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", method, call, (code, msg, data) -> answer[0] = data);
        waitFor(() -> answer[0] != null || !"caseRequest".equals(method));
        return answer[0];
    }

    @Test
    public void confirmedBidTakesTheRideAndOpensItsOrderPage() throws Exception {
        String url = startApp(server, "{cid:d-61,currentrole:2}");
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-61&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B")
                .getAsJsonObject("ride").get("id").getAsString();
        // a tap on the ride in the driver's nearby list (DriverCarpoolHomeV2Fragment): its state asked, then the pre-bid page
        RideNavigationHelper.openDriverOrderDetailFromSimpleList(Robolectric.buildActivity(Activity.class).setup().get(), ride, true, "3",
                0, 112, "0", "", "", 0, "", "", 0, 0, 5, null);
        ThreshDOrderPreBidActivity page = Robolectric.buildActivity(ThreshDOrderPreBidActivity.class, nextStarted()).setup().get();
        JsonObject shownRide = call(url, "GET", "carpool/book/driver/ride/detail?user_cid=d-61&ride_id=" + ride, null).getAsJsonObject("ride");

        // the page's script: its "accept" button asks for the confirm sheet; the driver confirms
        script(page, "sendEvent", new HashMap<>(Map.of("key", "bidConfirmDialog", "data", new HashMap<>(Map.of("rideEntity", shownRide.toString(), "time", "20261216080000")))));
        shown(page, BidConfirmDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        // then the script bids through the app's case, tells the page, and opens the ride's order page
        Map<String, Object> bid = new HashMap<>(Map.of("caseName", DriverNewBidCase.class.getName(),
                "caseParams", "{\"userCid\":\"d-61\",\"rideId\":\"" + ride + "\",\"fromType\":\"3\",\"planStartTime\":\"20261216080000\"}"));
        String answer = String.valueOf(((Map<?, ?>) script(page, "caseRequest", bid)).get("data"));
        assertEquals(answer, 0, JsonParser.parseString(answer).getAsJsonObject().get("code").getAsInt());
        script(page, "sendEvent", new HashMap<>(Map.of("key", "bidSuccess", "data", new HashMap<>(Map.of("rideEntity", shownRide.toString())))));
        assertTrue(DiDaApplicationLike.driverHasOrder);
        base(page.getContextId(), "openRouter", "requestUrl", "belralor://driverRideDetail", "params", new HashMap<>(Map.of("rideId", ride)));
        Intent next = nextStarted();
        assertTrue(String.valueOf(next), next.getComponent().getClassName().endsWith("OrderDetailActivity"));
        assertTrue(page.isFinishing());

        JsonObject taken = call(url, "GET", "carpool/book/passenger/ride/detail?user_cid=p-61&ride_id=" + ride, null).getAsJsonObject("ride");
        assertEquals("d-61", taken.getAsJsonObject("driver_user_info").get("cid").getAsString()); // the passenger sees the driver who took it
        assertEquals(20, taken.get("passenger_status").getAsInt());
        assertEquals("taken once", 300, call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-9&ride_id=" + ride).get("code").getAsInt());
    }
}
