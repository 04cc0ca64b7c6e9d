package com.belralor.booking.helpage.view.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.belralor.booking.R;
import com.belralor.booking.helpage.controller.CreateHelpAgeOrderUtils.CreateOrderEntity;
import com.belralor.booking.shadows.ShadowMMKV;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Elderly-care taxi: confirming the ride from the common-address page places the order with both points. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class HelpAgeRideConfirmTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().setLog(requests::add);
        backend(server);
    }

    @After
    public void tearDown() { server.stop(); }

    private HelpAgeRideConfirmActivity open(CreateOrderEntity order) {
        CommonAddressActivity caller = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        HelpAgeRideConfirmActivity.startConfirm(caller, order);
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(HelpAgeRideConfirmActivity.class, started).setup().get();
    }

    /** The first request the stand-in logged for this path (the pages send others). */
    private String awaitRequest(String start) throws InterruptedException {
        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith(start)));
        return requests.stream().filter(r -> r.startsWith(start)).findFirst().orElse(requests.toString());
    }

    @Test
    public void confirmPlacesTheTaxiOrderWithBothPoints() throws Exception {
        HelpAgeRideConfirmActivity page = open(new CreateOrderEntity.Builder().setStartLon("116.40").setStartLat("39.90")
                .setStartShortAddress("家").setEndLon("116.46").setEndLat("39.92").setEndShortAddress("医院").build());
        assertEquals("家", page.startAddressText.getText().toString());
        assertEquals(View.VISIBLE, page.modifyStartText.getVisibility());
        page.findViewById(R.id.tvBottomRightButton).performClick();
        String r = awaitRequest("[stub-server] POST /taxi/ride/passenger/ride ");
        assertTrue(r, r.startsWith("[stub-server] POST /taxi/ride/passenger/ride "));
        assertTrue(r, r.contains("source_cid=app_aged_help") && r.contains("start_lon=116.40") && r.contains("end_lat=39.92"));
    }

    @Test
    public void withoutDestinationTheOrderIsANearbyAlert() throws Exception {
        open(new CreateOrderEntity.Builder().setStartLon("116.40").setStartLat("39.90").build())
                .findViewById(R.id.tvBottomRightButton).performClick();
        String r = awaitRequest("[stub-server] POST /taxi/ride/passenger/");
        assertTrue(r, r.startsWith("[stub-server] POST /taxi/ride/passenger/alertnearby "));
    }
}
