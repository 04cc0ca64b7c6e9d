package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.push.handler.SystemEventPushHandler;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.UserAiLogoGenerateEvent;
import com.belralor.booking.notification.event.WithdrawFailEvent;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.Push;
import com.tortelix.imservice.IMService;
import com.tortelix.imservice.logic.business.push.PushModule;
import android.content.Intent;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import storage2.UserPrefs;

/** The system-event group of the push table (SystemEventPushHandler): a withdrawal-failed push tells the wallet and keeps its tip for the user; an AI-avatar push tells the avatar page and, tapped, opens it. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventPushTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final List<String> told = new CopyOnWriteArrayList<>();

    @Subscribe public void onEvent(WithdrawFailEvent event) { told.add("withdraw " + event.message + " " + event.withdrawType); }
    @Subscribe public void onEvent(UserAiLogoGenerateEvent event) { told.add("avatar"); }

    @After public void reset() { EventBusHelper.unregister(this); server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void withdrawFailedAndAvatarPushesTellTheirPagesAndTheAvatarNoticeOpensItsPage() throws Exception {
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        ImRelay relay = startIm(server, "me-4", "tk-me");
        EventBusHelper.register(this);

        long fins = log.stream().filter(l -> l.startsWith("[im-relay] code 5 ")).count();
        relay.push("me-4", new Push(607, "提现失败", "内容", System.currentTimeMillis(), Map.of("pushId", "7607", "message", "银行卡有误", "withdraw_type", "2")));
        waitFor(() -> log.stream().filter(l -> l.startsWith("[im-relay] code 5 ")).count() > fins); // its sync finished (two syncs out at once can hand the same push over twice)
        relay.push("me-4", new Push(4012, "头像已生成", "内容", System.currentTimeMillis(), Map.of("pushId", "74012", "status", "1")));
        waitFor(() -> told.size() >= 2);
        assertTrue(((PushModule) IMService.INSTANCE.getPushModule()).getPushClassByType(607) instanceof SystemEventPushHandler);
        assertEquals("[withdraw 银行卡有误 2, avatar]", told.toString());
        assertTrue(UserPrefs.getInstance().getBooleanForUser("sp_user_withdraw_failure_status", false)); // the wallet shows the tip on its next open
        assertEquals("银行卡有误", UserPrefs.getInstance().getStringForUser("sp_user_withdraw_failure_tip", ""));

        Intent tap = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR")).putExtra("pushInfoType", "4012").putExtra("pushId", "74012").putExtra("status", "1");
        Robolectric.buildActivity(SchemaActivity.class, tap).setup();
        List<String> started = new CopyOnWriteArrayList<>();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(next.getComponent().getShortClassName() + ":" + next.getStringExtra("page"));
            return started.stream().anyMatch(s -> s.endsWith(":UserAiAvatarPage"));
        });
        assertTrue(started.toString(), started.stream().anyMatch(s -> s.endsWith(":UserAiAvatarPage")));
    }
}
