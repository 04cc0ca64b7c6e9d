package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.push.handler.ProfilePushHandler;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.home.controller.RedDotManager;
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
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The profile group of the push table (ProfilePushHandler): a balance-change push raises the purse red dot, a coupon push the coupon red dot, and the coupon notice tapped opens the coupon list. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePushTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final List<String> bridged = new CopyOnWriteArrayList<>();

    @Subscribe public void onEvent(PushBridgeEvent event) { bridged.add(event.getKey()); }

    @After public void reset() { EventBusHelper.unregister(this); server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void balanceAndCouponPushesRaiseTheirRedDotsAndTheCouponNoticeOpensTheCoupons() throws Exception {
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        ImRelay relay = startIm(server, "me-3", "tk-me");
        EventBusHelper.register(this);
        assertFalse(RedDotManager.hasRedDot("RED_DOT_KEY_MY_PURSE") || RedDotManager.hasRedDot("red_dot_key_coupon"));

        for (int type : new int[] {123, 128}) { // one at a time, each once its sync is finished (two syncs out at once can hand the same push over twice)
            long fins = log.stream().filter(l -> l.startsWith("[im-relay] code 5 ")).count();
            relay.push("me-3", new Push(type, "通知" + type, "内容", System.currentTimeMillis(), Map.of("pushId", "7" + type)));
            waitFor(() -> log.stream().filter(l -> l.startsWith("[im-relay] code 5 ")).count() > fins);
        }
        waitFor(() -> bridged.size() >= 2);
        assertTrue(((PushModule) IMService.INSTANCE.getPushModule()).getPushClassByType(128) instanceof ProfilePushHandler);
        assertTrue(RedDotManager.hasRedDot("RED_DOT_KEY_MY_PURSE")); // the trip balance changed
        assertTrue(RedDotManager.hasRedDot("red_dot_key_coupon")); // a coupon came

        Intent tap = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR")).putExtra("pushInfoType", "128").putExtra("pushId", "7128");
        Robolectric.buildActivity(SchemaActivity.class, tap).setup();
        List<String> started = new CopyOnWriteArrayList<>();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
            return started.contains(com.belralor.booking.me.activity.CouponActivity.class.getName());
        });
        assertTrue(started.toString(), started.contains(com.belralor.booking.me.activity.CouponActivity.class.getName()));
    }
}
