package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.chat.db.NoticeMessageDao;
import app.push.handler.*;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.PushBridgeEvent;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.Push;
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

/** The notice-box group (601, 113, 611, 902, 1024) and the account group (165, 166) of the push table: pushes over the IM long connection reach their handlers and the message box; their notices tapped open the message box and the account page. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndAccountPushTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final List<String> bridged = new CopyOnWriteArrayList<>();

    @Subscribe public void onEvent(PushBridgeEvent event) { bridged.add(event.getKey()); }

    @After public void reset() { EventBusHelper.unregister(this); server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** Its notice tapped (the Honor channel lands on SchemaActivity): the activities started, up to one of this class. */
    private static List<Intent> tap(int type, String opens) throws InterruptedException {
        Intent tap = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR")).putExtra("pushInfoType", String.valueOf(type)).putExtra("pushId", "7" + type);
        Robolectric.buildActivity(SchemaActivity.class, tap).setup();
        List<Intent> started = new ArrayList<>(); // the route runs off the main thread
        waitFor(() -> { for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(next);
            return started.stream().anyMatch(i -> opens.equals(i.getComponent().getClassName())); });
        return started;
    }

    @Test
    public void noticeAndAccountPushesReachTheirHandlersAndTheirTapsOpenTheirPages() throws Exception {
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        ImRelay relay = startIm(server, "me-2", "tk-me");
        EventBusHelper.register(this);

        int[] types = {902, 165};
        for (int type : types) { // one at a time, each once its sync is finished (two syncs out at once can hand the same push over twice)
            long fins = log.stream().filter(l -> l.startsWith("[im-relay] code 5 ")).count();
            relay.push("me-2", new Push(type, "通知" + type, "内容", System.currentTimeMillis(), Map.of("pushInBox", "1", "pushClass", "3", "pushId", "7" + type)));
            waitFor(() -> bridged.contains("Push_Receive_" + type) && log.stream().filter(l -> l.startsWith("[im-relay] code 5 ")).count() > fins);
        }
        waitFor(() -> bridged.size() >= types.length);
        PushModule module = (PushModule) IMService.INSTANCE.getPushModule();
        assertTrue(module.getPushClassByType(902) instanceof NoticeBoxPushHandler && module.getPushClassByType(165) instanceof AccountPushHandler);
        assertEquals(log.toString(), "[Push_Receive_902, Push_Receive_165]", bridged.toString());
        assertEquals("[通知165, 通知902]", NoticeMessageDao.getNotices("me-2").stream().map(n -> n.getTitle()).collect(Collectors.toList()).toString());

        List<String> box = tap(902, com.belralor.booking.thresh.DidaThreshActivity.class.getName()).stream().map(i -> i.getComponent().getShortClassName() + ":" + i.getStringExtra("page")).collect(Collectors.toList());
        assertTrue(box.toString(), box.contains(".thresh.DidaThreshActivity:MessageCenterPage")); // the message box (with the fixed-on secondary feature, ThreshMessageBoxActivity.start opens the message center)
        Intent account = tap(165, AccountActivity.class.getName()).stream().filter(i -> AccountActivity.class.getName().equals(i.getComponent().getClassName())).findFirst().orElse(null);
        assertNotNull(account);
        assertEquals(1, account.getIntExtra(AccountActivity.EXTRA_USER_TYPE, 0)); // 165: the passenger's account
    }
}
