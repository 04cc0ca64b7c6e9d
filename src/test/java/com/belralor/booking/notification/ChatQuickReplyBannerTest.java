package com.belralor.booking.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.hostconfig.HostConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.evterix.imlib.DidaIMService;
import com.evterix.imlib.impl.impacket.*;
import com.evterix.jupiter.HostType;
import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

/** Messages, chat push (703, MessagePushHandler): the other user's chat line pushed over the IM link shows the quick-reply banner on the open screen; a quick reply picked there (the backend's phrases for the ride) reaches him over the IM link. */
@RunWith(RobolectricTestRunner.class)
public class ChatQuickReplyBannerTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++, Thread.sleep(50)) shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static IMPacket read(DataInputStream in) throws IOException { // one packet, the app's framing
        byte[] head = new byte[16]; in.readFully(head); Header header = new Header(head);
        byte[] body = new byte[header.getBodyLength()]; in.readFully(body); return new IMPacket(header, body);
    }

    private String call(String method, String pathAndQuery) throws Exception { // the other side's app, straight to the stand-in
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl() + pathAndQuery).openConnection(java.net.Proxy.NO_PROXY);
        c.setRequestMethod(method);
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aPushedLineShowsTheBannerAndAPickedReplyReachesTheSender() throws Exception {
        String port = server.start().replaceAll("\\D+$|.*:", "");
        String placed = call("POST", "carpool/book/passenger/new?user_cid=p-2&price=30&person_num=1&plan_start_time=2026-12-16%2008:00");
        String rideId = com.google.gson.JsonParser.parseString(placed).getAsJsonObject().getAsJsonObject("ride").get("id").getAsString();
        call("PUT", "carpooldriver/ride/bid?user_cid=me-1&ride_id=" + rideId); // this driver took p-2's ride
        System.setProperty("http.proxyHost", "127.0.0.1"); System.setProperty("http.proxyPort", port);
        storage2.UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST"); // README: the stand-in as proxy, its test environment
        V3UserInfoEntity user = new V3UserInfoEntity(); user.setCid("me-1"); UserManager.saveUserInfo(user); UserManager.saveAccessToken("tk-me");
        com.evterix.config.DynamicConfigManager.getInstance().updateConfigs("", "im-on", "", "", "{\"IMServiceSwitch\":1}", "", "", "", "", true); // backend config: IM service on
        ImRelay relay = ReflectionHelpers.getField(server, "imRelay"); // the IM long connection's stand-in, which also carries the backend's pushes
        HostConfigManager.getInstance().service.updateHosts(HostType.IM, new ArrayList<>(List.of(relay.getAddress()))); // app/uni/v2's imIPList
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, DidaIMService.class), Robolectric.setupService(DidaIMService.class).onBind(new android.content.Intent()));
        UserAgreementManager.markConsented(); DiDaApplicationLike.application.initLib(); // the start with a saved login: the IM link comes up
        until(() -> UserManager.getImStatus() == 1);
        assertEquals(log.toString(), 1, UserManager.getImStatus());
        java.net.Socket peer = new java.net.Socket("127.0.0.1", Integer.parseInt(relay.getAddress().split(":")[1])); peer.setSoTimeout(10000); // p-2's app
        DataInputStream in = new DataInputStream(peer.getInputStream()); OutputStream out = peer.getOutputStream();
        out.write(new IMPacket((short) 0, (short) 22, (byte) 0, AuthBody.ADAPTER.encode(new AuthBody.Builder().cid("p-2").key("tk-p2").authType(1).appVersion("1").build())).toBytes());
        assertEquals(1, (int) AuthAckBody.ADAPTER.decode(read(in).getBodyBytes()).code);
        Robolectric.buildActivity(com.belralor.booking.setting.activity.FontSettingActivity.class).setup(); // a screen of the app is open

        relay.push("me-1", new Push(703, "王女士", "我到路口了", System.currentTimeMillis(), // the backend's chat reminder: ride id as pushId
                Map.of("sender", "p-2", "name", "王女士", "realContent", "我到路口了", "packageType", "0", "pushId", rideId, "syncKey", "1")));
        until(() -> QuickReplyHelper.sInstance != null && QuickReplyHelper.sInstance.imContentView != null);
        QuickReplyHelper banner = QuickReplyHelper.sInstance;
        assertNotNull(log.toString(), banner);
        assertEquals("王女士", banner.friendNameView.getText().toString());
        assertEquals("我到路口了", banner.imContentView.getText().toString());

        banner.quickReplyLayout.performClick(); // "quick reply": the backend's phrases for this chat
        until(() -> banner.quickReplies != null);
        String asked = log.stream().filter(l -> l.contains("GET /taxi/base/im/state")).findFirst().orElse("none: " + log);
        assertTrue(asked, asked.contains("another_user_cid=p-2") && asked.contains("business_id=" + rideId) && asked.endsWith("code 0"));
        assertEquals("我已到上车点，请尽快上车", banner.quickReplies.get(0).getString()); // a driver's phrases
        banner.quickReplyList.performItemClick(null, 0, 0);

        NotifyBody notify = NotifyBody.ADAPTER.decode(read(in).getBodyBytes()); // p-2 is told, and asks for the lines
        assertEquals("me-1", notify.sid);
        out.write(new IMPacket((short) 3, (short) 3, (byte) 2, SyncBody.ADAPTER.encode(new SyncBody(notify.notifyType, notify.sid, notify.packageType, 0L))).toBytes());
        ChatSyncRetBody lines = ChatSyncRetBody.ADAPTER.decode(read(in).getBodyBytes());
        assertEquals("[我已到上车点，请尽快上车]", lines.data.stream().map(w -> w.message.message).collect(java.util.stream.Collectors.toList()).toString());
        peer.close();
    }
}
