package app.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.hostconfig.HostConfigManager;
import com.belralor.booking.StubApp;
import app.push.handler.DriverPushHandler3;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.DriverVerifyStateChangeEvent;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.Push;
import com.evterix.jupiter.HostType;
import com.google.gson.*;
import com.tortelix.imservice.IMService;
import com.tortelix.imservice.logic.business.push.PushModule;
import java.net.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The driver group of the push table (124, 134, 501): a certification-state push over the IM long connection tells the driver pages and re-reads the profile from the backend; the order-detail notice tapped opens the driver's order info. */
@RunWith(RobolectricTestRunner.class)
public class DriverVerifyPushTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final List<Object> told = new CopyOnWriteArrayList<>();

    @Subscribe public void onEvent(DriverVerifyStateChangeEvent event) { told.add(event); }

    @After public void reset() { EventBusHelper.unregister(this); server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void certificationPushRereadsTheProfileAndTheOrderNoticeOpensOrderInfo() throws Exception {
        String url = StubApp.backend(server);
        JsonObject signed = StubApp.signIn(log, url, "13800000124"); // before, as CodeLoginTest does it on screen
        String cid = signed.getAsJsonObject("userinfo").get("cid").getAsString();
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(url)));
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        ImRelay relay = StubApp.startIm(server, cid, signed.get("ticket").getAsString()); // the profile kept without the phone
        android.app.Application app = RuntimeEnvironment.getApplication();
        EventBusHelper.register(this);

        relay.push(cid, new Push(124, "资格认证状态变更", "您的车主认证已通过", System.currentTimeMillis(), Map.of("pushId", "7124")));
        StubApp.waitFor(() -> "13800000124".equals(UserManager.getCurrentUser().getPhone()));
        assertTrue(((PushModule) IMService.INSTANCE.getPushModule()).getPushClassByType(124) instanceof DriverPushHandler3); // the table's driver group
        assertEquals(1, told.size()); // the driver pages are told
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /user/base/info/base") && l.endsWith("200 code 0")));
        assertEquals("13800000124", UserManager.getCurrentUser().getPhone()); // the profile as the backend now has it

        android.content.Intent tap = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR"))
                .putExtra("pushInfoType", "501").putExtra("pushId", "7501"); // an order-detail notice tapped
        Robolectric.buildActivity(com.belralor.booking.common.activity.SchemaActivity.class, tap).setup();
        List<String> started = new ArrayList<>(); // the route runs through ARouter's interceptors off the main thread
        StubApp.waitFor(() -> { for (android.content.Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
            return started.contains(DriverOrderInfoActivity.class.getName()); });
        assertTrue(started.toString(), started.contains(DriverOrderInfoActivity.class.getName()));
    }
}
