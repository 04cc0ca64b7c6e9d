package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.taxi.activity.TaxiComplainActivity;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.TaxiOrderRepliedFragment;
import com.belralor.booking.taxi.widget.ChangeCallDialog;
import com.belralor.booking.util.TaxiOrderLauncher;
import com.evterix.imlib.impl.impacket.Push;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Taxi ride, the driver on his way: the backend's complaint guide push (1027) asks on the order screen whether he is late; "complain" opens the complaint page with the guide's case, which complains and cancels; the order screen then offers to call a taxi again from the home. */
@RunWith(RobolectricTestRunner.class)
public class TaxiComplaintGuideTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void guidePushAsksComplainCancelsAndOffersToCallAgain() throws Exception {
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        ImRelay relay = startIm(server, "p17", "tk-p17");
        String url = server.getBaseUrl();
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p17&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString();
        call(url, "GET", "taxi/base/ride?user_cid=p17&taxi_ride_id=" + id, null); // placed; the screen's own read: a driver took it
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderRepliedFragment);

        relay.push("p17", new Push(1027, "行程提醒", "司机迟到了吗？", System.currentTimeMillis(), Map.of("pushId", id))); // the backend's guide
        waitFor(() -> screen.complaintDialog != null && screen.complaintDialog.getView() != null);
        assertNotNull(requests.toString(), screen.complaintDialog);
        screen.complaintDialog.getView().findViewById(R.id.btCancle).performClick(); // "投诉司机"
        Intent page = nextStarted();
        while (!TaxiComplainActivity.class.getName().equals(page.getComponent().getClassName())) page = nextStarted();
        assertEquals("司机迟到", page.getStringExtra(TaxiComplainActivity.EXTRA_COMPLAINT_TITLE));
        assertEquals(1, page.getIntExtra(TaxiComplainActivity.EXTRA_NEED_CANCEL, 0)); // complain and cancel
        assertEquals(1, page.getIntExtra(TaxiComplainActivity.EXTRA_NEED_RESUBMIT, 0)); // then call again

        TaxiComplainActivity complain = Robolectric.buildActivity(TaxiComplainActivity.class, page).setup().get();
        RecyclerView list = complain.findViewById(R.id.rl_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int exactly = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        list.measure(exactly, exactly); list.layout(0, 0, 2000, 2000);
        list.getChildAt(0).findViewById(R.id.rl_item).performClick(); // 司机绕路
        complain.findViewById(R.id.bt_complain_submit).performClick(); // complain and cancel
        waitFor(complain::isFinishing);
        assertTrue(requests.toString(), complain.isFinishing());
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("[stub-server] DELETE /taxi/ride/base/ride ") && r.contains("type=3") && r.endsWith("code 0")));
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChangeCallDialog));
        ChangeCallDialog again = (ChangeCallDialog) screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ChangeCallDialog).findFirst().get();
        again.getView().findViewById(R.id.button_ok).performClick(); // call a taxi again: the home, its order filled in from this one
        Intent home = nextStarted();
        while (home.getSerializableExtra("quickOrderInfo") == null) home = nextStarted();
        QuickOrderInfo order = (QuickOrderInfo) home.getSerializableExtra("quickOrderInfo");
        assertEquals("A", order.getStartAddress().getShort_address());
        assertEquals("B", order.getEndAddress().getShort_address());
    }
}
