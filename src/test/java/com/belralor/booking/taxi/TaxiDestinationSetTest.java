package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.belralor.booking.R;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.TaxiOrderRadarFragment;
import com.belralor.booking.util.TaxiOrderLauncher;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

/** Taxi ride: a nearby call has no destination; it is set on the order screen (the waiting order's "add destination"), kept by the stand-in and shown by the screen's next read. */
@RunWith(RobolectricTestRunner.class)
public class TaxiDestinationSetTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void destinationPickedOnTheWaitingOrderIsKeptAndShown() throws Exception {
        String url = startApp(server, "{cid:p12}"); // a nearby call, as the taxi home's one tap places it (TaxiViewModel.loadNearbyAlert)
        String id = call(url, "POST", "taxi/ride/passenger/alertnearby?user_cid=p12&start_lon=116.40&start_lat=39.90&start_short_addr=A&force=0", null).get("taxi_ride_id").getAsString();
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderRadarFragment);
        TaxiOrderRadarFragment radar = (TaxiOrderRadarFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail);
        assertTrue(screen.rideEntity.isWithOutDest());
        radar.cancelOrderItem.findViewById(R.id.tv_add_dest).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MapEditAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        MapPointEntity b = new MapPointEntity(); // what the address search hands back
        b.setShort_address("B"); b.setLong_address("B road 2"); b.setLongitude("116.45"); b.setLatitude("39.95");
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("select_point", b));
        waitFor(() -> !screen.rideEntity.isWithOutDest());
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("[stub-server] PUT /taxi/ride/passenger/endpoint ")
                && r.contains("taxi_ride_id=" + id) && r.contains("end_lat=39.95") && r.endsWith("code 0")));
        assertEquals("B", screen.rideEntity.getTo_poi().getShort_address()); // read back by the screen after the change
        assertEquals("B road 2", call(url, "GET", "taxi/base/ride?user_cid=p12&taxi_ride_id=" + id, null)
                .getAsJsonObject("taxi_ride").getAsJsonObject("to_poi").get("long_address").getAsString());
    }
}
