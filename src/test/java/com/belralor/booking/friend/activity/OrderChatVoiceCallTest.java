package com.belralor.booking.friend.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.hostconfig.HostConfigManager;
import app.voicecall.P2pCallManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.evterix.imlib.DidaIMService;
import com.evterix.imlib.impl.impacket.*;
import com.evterix.jupiter.HostType;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Voice call from the order chat: the backend gives the call a room, the invite signal with that room reaches the other user over the IM link and the call screen rings; his refusal, back over the IM link, ends the call and closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowOboeRecordManager.class) // the screen's recorder
public class OrderChatVoiceCallTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++, Thread.sleep(50)) shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static IMPacket read(DataInputStream in) throws IOException { // one packet, the app's framing
        byte[] head = new byte[16]; in.readFully(head); Header header = new Header(head);
        byte[] body = new byte[header.getBodyLength()]; in.readFully(body); return new IMPacket(header, body);
    }

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theInviteReachesTheOtherUserAndHisRefusalEndsTheCall() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1"); System.setProperty("http.proxyPort", server.start().replaceAll("\\D+$|.*:", ""));
        storage2.UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST"); // README: the stand-in as proxy, its test environment
        V3UserInfoEntity user = new V3UserInfoEntity(); user.setCid("me-1"); UserManager.saveUserInfo(user); UserManager.saveAccessToken("tk-me");
        com.evterix.config.DynamicConfigManager.getInstance().updateConfigs("", "im-on", "", "", "{\"IMServiceSwitch\":1}", "", "", "", "", true); // backend config: IM service on
        ImRelay relay = ReflectionHelpers.getField(server, "imRelay"); // the IM long connection's stand-in
        HostConfigManager.getInstance().service.updateHosts(HostType.IM, new ArrayList<>(List.of(relay.getAddress()))); // app/uni/v2's imIPList
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, DidaIMService.class), Robolectric.setupService(DidaIMService.class).onBind(new android.content.Intent()));
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        UserAgreementManager.markConsented(); DiDaApplicationLike.application.initLib(); // the start with a saved login: the IM link comes up
        until(() -> UserManager.getImStatus() == 1);
        assertEquals(log.toString(), 1, UserManager.getImStatus());
        java.net.Socket peer = new java.net.Socket("127.0.0.1", Integer.parseInt(relay.getAddress().split(":")[1])); peer.setSoTimeout(10000); // p-2's app
        DataInputStream in = new DataInputStream(peer.getInputStream()); OutputStream out = peer.getOutputStream();
        out.write(new IMPacket((short) 0, (short) 22, (byte) 0, AuthBody.ADAPTER.encode(new AuthBody.Builder().cid("p-2").key("tk-p2").authType(1).appVersion("1").build())).toBytes());
        assertEquals(1, (int) AuthAckBody.ADAPTER.decode(read(in).getBodyBytes()).code);

        RideEntity ride = new RideEntity(); ride.setId("R1");
        IMServiceUtil.INSTANCE.openRideChatDefault(app, "p-2", "李师傅", ride, "", "", ""); // an order page's chat button
        android.content.Intent[] opening = new android.content.Intent[1];
        until(() -> (opening[0] = shadowOf(app).getNextStartedActivity()) != null);
        String sid = opening[0].getStringExtra("extra_friend_cid"); // the order's chat session
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, opening[0]).setup().get();
        chat.startVoiceCall(null, "R1", 0); // the call choice's voice call
        until(() -> P2pCallManager.getInstance().isSessionActive());
        String asked = log.stream().filter(l -> l.contains("POST /carpool/im/voice/getUserSig")).findFirst().orElse("none: " + log);
        assertTrue(asked, asked.contains("im_session_id=" + sid) && asked.contains("ride_id=R1") && asked.endsWith("code 0"));

        NotifyBody notify = NotifyBody.ADAPTER.decode(read(in).getBodyBytes()); // p-2 is told, and asks for the lines
        assertEquals(sid, notify.sid);
        out.write(new IMPacket((short) 3, (short) 3, (byte) 2, SyncBody.ADAPTER.encode(new SyncBody(notify.notifyType, sid, notify.packageType, 0L))).toBytes());
        ChatSyncRetBody lines = ChatSyncRetBody.ADAPTER.decode(read(in).getBodyBytes());
        Chat invite = lines.data.get(0).message;
        JSONObject signal = new JSONObject(invite.message);
        assertEquals(1, signal.getInt("signal_type"));
        String room = P2pCallManager.getInstance().callParam.roomId; // the backend's room for this call
        assertEquals(room, signal.getString("room_id")); // the room p-2's app joins
        android.content.Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(CallPhoneActivity.class.getName(), screen.getComponent().getClassName());
        CallPhoneActivity ringing = Robolectric.buildActivity(CallPhoneActivity.class, screen).setup().get();
        String tag = com.belralor.booking.friend.CallPhoneDialogFragment.class.getName();
        until(() -> ringing.getSupportFragmentManager().findFragmentByTag(tag) != null);
        assertEquals("outgoing_call", ringing.getSupportFragmentManager().findFragmentByTag(tag).getArguments().getString("type"));

        JSONObject refuse = new JSONObject().put("signal_type", 3).put("ride_id", "R1").put("sync_key", signal.getLong("sync_key")); // p-2 turns the call down
        Chat answer = new Chat.Builder().msgType(23).message(refuse.toString()).extras(invite.extras).timestamp(System.currentTimeMillis()).build();
        out.write(new IMPacket((short) 6, (short) 21, (byte) 0, ChatSendBody.ADAPTER.encode(new ChatSendBody(notify.notifyType, sid, notify.packageType, answer))).toBytes());
        assertEquals(1, (int) SendAckBody.ADAPTER.decode(read(in).getBodyBytes()).code);
        until(() -> !P2pCallManager.getInstance().isSessionActive());
        assertFalse("his refusal ends the call", P2pCallManager.getInstance().isSessionActive());
        until(ringing::isFinishing);
        assertTrue("and closes the call screen", ringing.isFinishing());
        peer.close();
    }
}
