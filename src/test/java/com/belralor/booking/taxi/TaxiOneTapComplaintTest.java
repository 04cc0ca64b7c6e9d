package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiComplainActivity;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.TaxiOrderRepliedFragment;
import com.belralor.booking.util.TaxiOrderLauncher;
import com.evterix.imlib.impl.impacket.Push;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Taxi ride for a one-tap call (TaxiViewModel.loadNearbyAlert: no destination): the guide push's "complain" opens the complaint page, which names the trip by the placeholder end. As TaxiComplaintGuideTest. */
@RunWith(RobolectricTestRunner.class)
public class TaxiOneTapComplaintTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void oneTapCallsComplaintPageOpens() throws Exception {
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        ImRelay relay = startIm(server, "p18", "tk-p18");
        String url = server.getBaseUrl();
        String id = call(url, "POST", "taxi/ride/passenger/alertnearby?user_cid=p18&start_lon=116.40&start_lat=39.90&start_short_addr=A&force=0", null)
                .get("taxi_ride_id").getAsString();
        call(url, "GET", "taxi/base/ride?user_cid=p18&taxi_ride_id=" + id, null); // placed; the screen's own read: a driver took it
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderRepliedFragment);

        relay.push("p18", new Push(1027, "行程提醒", "司机迟到了吗？", System.currentTimeMillis(), Map.of("pushId", id))); // the backend's guide
        waitFor(() -> screen.complaintDialog != null && screen.complaintDialog.getView() != null);
        assertNotNull(requests.toString(), screen.complaintDialog);
        screen.complaintDialog.getView().findViewById(R.id.btCancle).performClick(); // "投诉司机"
        Intent page = nextStarted();
        while (!TaxiComplainActivity.class.getName().equals(page.getComponent().getClassName())) page = nextStarted();
        TaxiComplainActivity complain = Robolectric.buildActivity(TaxiComplainActivity.class, page).setup().get();
        assertEquals("「目的地」，", ((TextView) complain.findViewById(R.id.tv_end_address)).getText().toString());
        assertTrue(((TextView) complain.findViewById(R.id.tv_start_address)).getText().toString().endsWith("「A」出发的行程"));
    }
}
