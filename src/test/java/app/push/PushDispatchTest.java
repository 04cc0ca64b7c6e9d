package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import app.chat.db.NoticeMessageDao;
import app.push.handler.*;
import com.belralor.booking.home.controller.RedDotManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.PushBridgeEvent;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.Push;
import com.tortelix.imservice.IMService;
import com.tortelix.imservice.logic.business.push.PushModule;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Push dispatch table (PushConfigProvider): pushes the backend sends over the IM long connection reach the handler group of their type, which keeps the notice in the message box, raises the system-notice red dot and hands the push to the pages' bridge (the extra-fee notice also tells the order detail); the notice tapped reaches the same handler. */
@RunWith(RobolectricTestRunner.class)
public class PushDispatchTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final List<String> bridged = new CopyOnWriteArrayList<>(); // what the Thresh pages' MessageChannelBridge is handed

    @Subscribe public void onEvent(PushBridgeEvent event) { bridged.add(event.getKey()); }
    @Subscribe public void onEvent(app.chat.model.OrderStatusEvent event) { bridged.add("order " + event.getRideId()); } // what the passenger's order detail reloads on

    @After public void reset() { EventBusHelper.unregister(this); server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pushesOverTheLongConnectionReachTheirHandlers() throws Exception {
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201"); // the agreement date (SchemaActivity checks it)
        ImRelay relay = startIm(server, "me-1", "tk-me"); // the start with a saved login: the IM link comes up
        assertEquals(log.toString(), 1, UserManager.getImStatus());
        EventBusHelper.register(this);

        int[] types = {901, 3013, 3012, 181}; // system notice, passenger home dialog, goods-pay notice, extra-fee notice
        for (int type : types) { // one at a time, each once its sync is finished (two syncs out at once can hand the same push over twice)
            long fins = log.stream().filter(l -> l.startsWith("[im-relay] code 5 ")).count();
            relay.push("me-1", new Push(type, "通知" + type, "内容", System.currentTimeMillis(), Map.of("pushInBox", "1", "pushClass", "3", "pushId", "7" + type)));
            waitFor(() -> bridged.contains("Push_Receive_" + type) && log.stream().filter(l -> l.startsWith("[im-relay] code 5 ")).count() > fins);
        }
        waitFor(() -> bridged.size() > types.length);

        PushModule module = (PushModule) IMService.INSTANCE.getPushModule(); // each type in the table's group of its handler
        assertTrue(module.getPushClassByType(901) instanceof SystemPushHandler && module.getPushClassByType(3013) instanceof UrlPushHandler
                && module.getPushClassByType(3012) instanceof PassengerTabPushHandler && module.getPushClassByType(181) instanceof ExtraFeeNoticeHandler);
        assertEquals(log.toString(), "[Push_Receive_901, Push_Receive_3013, Push_Receive_3012, Push_Receive_181, order 7181]", bridged.toString());
        assertEquals("[通知181, 通知3012, 通知3013, 通知901]", NoticeMessageDao.getNotices("me-1").stream().map(n -> n.getTitle()).collect(Collectors.toList()).toString()); // the message box, newest first
        assertEquals(1, RedDotManager.getRedDotCount("system_notice_unread_count"));

        android.content.Intent tap = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR"))
                .putExtra("pushInfoType", "3013").putExtra("pushId", "73013"); // its system notice tapped (Honor channel lands on SchemaActivity)
        Robolectric.buildActivity(com.belralor.booking.common.activity.SchemaActivity.class, tap).setup();
        waitFor(() -> bridged.contains("Push_Click_3013")); // the tap's route runs off the main thread
        assertEquals("Push_Click_3013", bridged.get(bridged.size() - 1));
    }
}
