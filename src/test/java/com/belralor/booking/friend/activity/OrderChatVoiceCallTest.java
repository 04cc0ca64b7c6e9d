package com.belralor.booking.friend.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.voicecall.P2pCallManager;
import com.belralor.booking.StubApp;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.*;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Voice call from the order chat: the backend gives the call a room, the invite signal with that room reaches the other user over the IM link and the call screen rings; his refusal, back over the IM link, ends the call and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatVoiceCallTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theInviteReachesTheOtherUserAndHisRefusalEndsTheCall() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ImRelay relay = StubApp.startIm(server, "me-1", "tk-me"); // the start with a saved login: the IM link comes up
        assertEquals(log.toString(), 1, UserManager.getImStatus());
        java.net.Socket peer = StubApp.imPeer(relay, "p-2"); OutputStream out = peer.getOutputStream(); // p-2's app

        RideEntity ride = new RideEntity(); ride.setId("R1");
        IMServiceUtil.INSTANCE.openRideChatDefault(app, "p-2", "李师傅", ride, "", "", ""); // an order page's chat button
        android.content.Intent[] opening = new android.content.Intent[1];
        StubApp.waitFor(() -> (opening[0] = shadowOf(app).getNextStartedActivity()) != null);
        String sid = opening[0].getStringExtra("extra_friend_cid"); // the order's chat session
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, opening[0]).setup().get();
        chat.startVoiceCall(null, "R1", 0); // the call choice's voice call
        StubApp.waitFor(() -> P2pCallManager.getInstance().isSessionActive());
        String asked = log.stream().filter(l -> l.contains("POST /carpool/im/voice/getUserSig")).findFirst().orElse("none: " + log);
        assertTrue(asked, asked.contains("im_session_id=" + sid) && asked.contains("ride_id=R1") && asked.endsWith("code 0"));

        NotifyBody notify = NotifyBody.ADAPTER.decode(StubApp.read(peer).getBodyBytes()); // p-2 is told, and asks for the lines
        assertEquals(sid, notify.sid);
        out.write(new IMPacket((short) 3, (short) 3, (byte) 2, SyncBody.ADAPTER.encode(new SyncBody(notify.notifyType, sid, notify.packageType, 0L))).toBytes());
        ChatSyncRetBody lines = ChatSyncRetBody.ADAPTER.decode(StubApp.read(peer).getBodyBytes());
        Chat invite = lines.data.get(0).message;
        JSONObject signal = new JSONObject(invite.message);
        assertEquals(1, signal.getInt("signal_type"));
        String room = P2pCallManager.getInstance().callParam.roomId; // the backend's room for this call
        assertEquals(room, signal.getString("room_id")); // the room p-2's app joins
        android.content.Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(CallPhoneActivity.class.getName(), screen.getComponent().getClassName());
        CallPhoneActivity ringing = Robolectric.buildActivity(CallPhoneActivity.class, screen).setup().get();
        String tag = com.belralor.booking.friend.CallPhoneDialogFragment.class.getName();
        StubApp.waitFor(() -> ringing.getSupportFragmentManager().findFragmentByTag(tag) != null);
        assertEquals("outgoing_call", ringing.getSupportFragmentManager().findFragmentByTag(tag).getArguments().getString("type"));

        JSONObject refuse = new JSONObject().put("signal_type", 3).put("ride_id", "R1").put("sync_key", signal.getLong("sync_key")); // p-2 turns the call down
        Chat answer = new Chat.Builder().msgType(23).message(refuse.toString()).extras(invite.extras).timestamp(System.currentTimeMillis()).build();
        out.write(new IMPacket((short) 6, (short) 21, (byte) 0, ChatSendBody.ADAPTER.encode(new ChatSendBody(notify.notifyType, sid, notify.packageType, answer))).toBytes());
        assertEquals(1, (int) SendAckBody.ADAPTER.decode(StubApp.read(peer).getBodyBytes()).code);
        StubApp.waitFor(() -> !P2pCallManager.getInstance().isSessionActive());
        assertFalse("his refusal ends the call", P2pCallManager.getInstance().isSessionActive());
        StubApp.waitFor(ringing::isFinishing);
        assertTrue("and closes the call screen", ringing.isFinishing());
        peer.close();
    }
}
