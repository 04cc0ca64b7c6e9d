package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.push.handler.UniOrderPushHandler;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.UniOrderStatusChangedEvent;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.evterix.imlib.impl.impacket.Push;
import com.tortelix.imservice.IMService;
import com.tortelix.imservice.logic.business.push.PushModule;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The unified-order group of the push table (7001): an order's status push tells the order pages (their EVENT_PUSH_7001 channel, the passenger home's reload); tapped, it opens the order's page: the unified order detail, or the taxi order for the taxi channel. */
@RunWith(RobolectricTestRunner.class)
public class UniOrderPushTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final List<String> told = new CopyOnWriteArrayList<>();

    @Subscribe public void onEvent(UniOrderStatusChangedEvent event) { told.add(event.getRideId() + " " + event.getStatus() + " " + event.getChannel()); }

    @After public void reset() { EventBusHelper.unregister(this); server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static List<String> tap(String rideId, String channel) throws InterruptedException {
        Intent tap = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR"))
                .putExtra("pushInfoType", "7001").putExtra("pushId", "77001").putExtra("rideId", rideId).putExtra("channel", channel);
        Robolectric.buildActivity(SchemaActivity.class, tap).setup();
        List<String> started = new CopyOnWriteArrayList<>();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                started.add(next.getComponent().getShortClassName() + ":" + next.getStringExtra("page") + ":" + next.getLongExtra(TaxiOrderActivity.EXTRA_TAXI_RIDE_ID, 0));
            return started.stream().anyMatch(s -> s.contains("JuhePassengerOrderDetailPage") || s.contains("TaxiOrderActivity"));
        });
        return started;
    }

    @Test
    public void orderStatusPushTellsThePagesAndTappedOpensTheOrdersPage() throws Exception {
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        ImRelay relay = startIm(server, "me-7", "tk-me");
        EventBusHelper.register(this);
        assertTrue(((PushModule) IMService.INSTANCE.getPushModule()).getPushClassByType(7001) instanceof UniOrderPushHandler);

        relay.push("me-7", new Push(7001, "订单状态更新", "司机已接单", System.currentTimeMillis(),
                Map.of("pushId", "77001", "rideId", "9001", "status", "200", "channel", "carpool")));
        waitFor(() -> !told.isEmpty());
        assertEquals("[9001 200 carpool]", told.toString());

        List<String> started = tap("9001", "carpool");
        assertTrue(started.toString(), started.stream().anyMatch(s -> s.contains(":JuhePassengerOrderDetailPage:")));
        started = tap("8001", "taxi");
        assertTrue(started.toString(), started.contains(".taxi.activity.TaxiOrderActivity:null:8001"));
    }
}
