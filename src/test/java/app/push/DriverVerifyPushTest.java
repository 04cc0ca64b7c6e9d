package app.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.hostconfig.HostConfigManager;
import app.push.handler.DriverPushHandler3;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.DriverVerifyStateChangeEvent;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.evterix.imlib.DidaIMService;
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
import org.robolectric.util.ReflectionHelpers;

/** The driver group of the push table (124, 134, 501): a certification-state push over the IM long connection tells the driver pages and re-reads the profile from the backend; the order-detail notice tapped opens the driver's order info. */
@RunWith(RobolectricTestRunner.class)
public class DriverVerifyPushTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final List<Object> told = new CopyOnWriteArrayList<>();

    @Subscribe public void onEvent(DriverVerifyStateChangeEvent event) { told.add(event); }

    @After public void reset() { EventBusHelper.unregister(this); server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private JsonObject post(String url, String form) throws Exception { // the sign-in a phone did before (as CodeLoginTest does it on screen)
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true); c.getOutputStream().write(form.getBytes());
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes())).getAsJsonObject();
    }

    private static void idle() throws InterruptedException { Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle(); }

    @Test
    public void certificationPushRereadsTheProfileAndTheOrderNoticeOpensOrderInfo() throws Exception {
        String url = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1"); System.setProperty("http.proxyPort", url.replaceAll("\\D+$|.*:", ""));
        storage2.UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        post(url + "user/sendCode", "mpno=13800000124&type=1");
        String code = log.stream().filter(l -> l.contains("SMS code for 13800000124")).findFirst().get().replaceAll(".*: (\\d+) .*", "$1");
        JsonObject signed = post(url + "user/signin", "mpno=13800000124&code=" + code);
        String cid = signed.getAsJsonObject("userinfo").get("cid").getAsString();
        V3UserInfoEntity user = new V3UserInfoEntity(); user.setCid(cid); UserManager.saveUserInfo(user); // the profile kept without the phone
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        com.evterix.config.DynamicConfigManager.getInstance().updateConfigs("", "im-on", "", "", "{\"IMServiceSwitch\":1}", "", "", "", "", true);
        ImRelay relay = ReflectionHelpers.getField(server, "imRelay");
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(url)));
        HostConfigManager.getInstance().service.updateHosts(HostType.IM, new ArrayList<>(List.of(relay.getAddress())));
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, DidaIMService.class), Robolectric.setupService(DidaIMService.class).onBind(new android.content.Intent()));
        UserAgreementManager.markConsented();
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        DiDaApplicationLike.application.initLib();
        for (int i = 0; i < 100 && UserManager.getImStatus() != 1; i++) idle();
        EventBusHelper.register(this);

        relay.push(cid, new Push(124, "资格认证状态变更", "您的车主认证已通过", System.currentTimeMillis(), Map.of("pushId", "7124")));
        for (int i = 0; i < 100 && !"13800000124".equals(UserManager.getCurrentUser().getPhone()); i++) idle();
        assertTrue(((PushModule) IMService.INSTANCE.getPushModule()).getPushClassByType(124) instanceof DriverPushHandler3); // the table's driver group
        assertEquals(1, told.size()); // the driver pages are told
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /user/base/info/base") && l.endsWith("200 code 0")));
        assertEquals("13800000124", UserManager.getCurrentUser().getPhone()); // the profile as the backend now has it

        android.content.Intent tap = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR"))
                .putExtra("pushInfoType", "501").putExtra("pushId", "7501"); // an order-detail notice tapped
        Robolectric.buildActivity(com.belralor.booking.common.activity.SchemaActivity.class, tap).setup(); idle();
        List<String> started = new ArrayList<>();
        for (android.content.Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(DriverOrderInfoActivity.class.getName()));
    }
}
