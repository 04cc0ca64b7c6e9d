package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.util2.PassengerOrderNavigator;
import com.belralor.booking.R;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 8 (take more orders): on the order page of a ride he took, the driver asks for more passengers on the way
 *  (DOrderOnRideFragment's "take multi order"): ThreshDMultiListActivity opens the script page DriverMultiRideOrderListPage
 *  with the taken ride as its card (from the backend's answer); a bid on the page closes it with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class DriverMultiOrderListTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void moreOrdersOpenTheMultiListWithTheTakenRide() throws Exception {
        String url = startApp(server, "{cid:d-45,currentrole:2}");
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-45&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Aplace&end_longitude=116.50&end_latitude=39.99&end_address=Bplace")
                .getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-45&ride_id=" + ride);
        PassengerOrderNavigator.startDriverOrderDetail(Robolectric.buildActivity(Activity.class).setup().get(), ride, false, "push");
        DOrderDetailActivity page = Robolectric.buildActivity(DOrderDetailActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> page.fragment instanceof DOrderOnRideFragment && page.fragment.getView() != null);
        page.fragment.requireView().findViewById(R.id.takeMultiOrder).performClick();

        Intent opened = nextStarted();
        assertNotNull(asked.toString(), opened);
        assertEquals(ThreshDMultiListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ThreshDMultiListActivity.PAGE_NAME, opened.getStringExtra("page"));
        String json = String.valueOf(((Map<?, ?>) opened.getSerializableExtra("parameter")).get("params"));
        JsonObject card = new Gson().fromJson(json, JsonObject.class).getAsJsonObject("cardVM");
        assertEquals(json, ride, card.get("lastPassengerRideID").getAsString());
        assertEquals("Aplace", card.get("start_point").getAsString());
        assertEquals("Bplace", card.get("end_point").getAsString());
        assertEquals("d-45", card.get("userCid").getAsString());

        ThreshDMultiListActivity list = Robolectric.buildActivity(ThreshDMultiListActivity.class, opened).setup().get();
        base(list.getContextId(), "sendEvent", "key", "bidOnePassenger", "data", new HashMap<>()); // the page: a passenger bid on
        waitFor(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode()); // the order page learns of the bid
    }
}
