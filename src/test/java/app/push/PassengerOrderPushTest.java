package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.chat.db.NoticeMessageDao;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.app.im.push.DDMessagePassengerOrderPushClass;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.Push;
import com.evterix.jupiter.HostType;
import com.google.gson.JsonObject;
import com.tortelix.imservice.IMService;
import com.tortelix.imservice.logic.business.push.PushModule;
import android.content.Intent;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The passenger-order group of the push table (DDMessagePassengerOrderPushClass): an order push over the IM long connection keeps its notice and, tapped, opens the passenger's order page by the ride's state at the backend; a cancel push tells the order pages. */
@RunWith(RobolectricTestRunner.class)
public class PassengerOrderPushTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final List<String> told = new CopyOnWriteArrayList<>();

    @Subscribe public void onEvent(CancelOrderEvent event) { told.add(event.getType() + " " + event.getRideId()); }

    @After public void reset() { EventBusHelper.unregister(this); server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void orderPushTappedOpensTheOrderAndCancelPushTellsTheOrderPages() throws Exception {
        String url = backend(server);
        JsonObject signed = signIn(log, url, "13800000133");
        String cid = signed.getAsJsonObject("userinfo").get("cid").getAsString();
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(url)));
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        ImRelay relay = startIm(server, cid, signed.get("ticket").getAsString());
        String ride = call(url, "POST", "carpool/book/passenger/new?user_cid=" + cid + "&price=30&person_num=1", null).getAsJsonObject("ride").get("id").getAsString();
        EventBusHelper.register(this);

        relay.push(cid, new Push(133, "订单通知", "内容", System.currentTimeMillis(), Map.of("pushInBox", "1", "pushClass", "1", "pushId", ride)));
        waitFor(() -> !NoticeMessageDao.getNotices(cid).isEmpty());
        assertTrue(((PushModule) IMService.INSTANCE.getPushModule()).getPushClassByType(133) instanceof DDMessagePassengerOrderPushClass);
        assertEquals("[订单通知]", NoticeMessageDao.getNotices(cid).stream().map(n -> n.getTitle()).collect(Collectors.toList()).toString());

        Intent tap = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR")).putExtra("pushInfoType", "133").putExtra("pushId", ride);
        Robolectric.buildActivity(SchemaActivity.class, tap).setup();
        List<String> started = new CopyOnWriteArrayList<>();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(next.getComponent().getShortClassName());
            return started.stream().anyMatch(s -> s.contains("ThreshPassengerRadarActivity"));
        });
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /carpool/book/passenger/ride/detail") && l.contains("ride_id=" + ride)));
        assertTrue(started.toString(), started.stream().anyMatch(s -> s.contains("ThreshPassengerRadarActivity"))); // no driver yet: the radar page

        relay.push(cid, new Push(104, "行程已取消", "内容", System.currentTimeMillis(), Map.of("pushId", ride)));
        waitFor(() -> !told.isEmpty());
        assertEquals("[0 " + ride + "]", told.toString());
    }
}
