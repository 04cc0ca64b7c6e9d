package com.belralor.booking.friend.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.voicecall.P2pCallManager;
import audio.TrtcAudioEngine;
import com.belralor.booking.R;
import com.belralor.booking.StubApp;
import com.belralor.booking.friend.CallPhoneDialogFragment;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.*;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.net.Socket;
import java.util.*;
import java.util.concurrent.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** Voice call from the order chat, answered: the other user's answer over the IM link puts the caller in the TRTC room, the call connects, and the caller's hang-up goes back to him over the IM link and closes the call screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.liteav") // TRTC's device side: instrumented, its native calls do nothing (no room answers; the test gives them)
public class VoiceCallAnswerHangUpTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }
    /** The next call signal p-2's app reads: told over the IM link, it asks for the session's lines. */
    private static JSONObject nextSignal(Socket peer, String sid) throws Exception {
        NotifyBody notify = NotifyBody.ADAPTER.decode(StubApp.read(peer).getBodyBytes());
        peer.getOutputStream().write(new IMPacket((short) 3, (short) 3, (byte) 2, SyncBody.ADAPTER.encode(new SyncBody(notify.notifyType, sid, notify.packageType, 0L))).toBytes());
        List<ChatWrapper> lines = ChatSyncRetBody.ADAPTER.decode(StubApp.read(peer).getBodyBytes()).data;
        return new JSONObject(lines.get(lines.size() - 1).message.message);
    }

    @Test
    public void theAnsweredCallConnectsAndTheHangUpReachesTheOtherUser() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Socket peer = StubApp.imPeer(StubApp.startIm(server, "me-1", "tk-me"), "p-2"); // p-2's app
        RideEntity ride = new RideEntity(); ride.setId("R1");
        IMServiceUtil.INSTANCE.openRideChatDefault(app, "p-2", "李师傅", ride, "", "", ""); // an order page's chat button
        android.content.Intent opening = StubApp.nextStarted();
        String sid = opening.getStringExtra("extra_friend_cid");
        Robolectric.buildActivity(FriendOrderChatActivity.class, opening).setup().get().startVoiceCall(null, "R1", 0); // the call choice's voice call
        StubApp.waitFor(() -> P2pCallManager.getInstance().isSessionActive()); // the backend gave the call its room
        JSONObject invite = nextSignal(peer, sid);
        CallPhoneActivity screen = Robolectric.buildActivity(CallPhoneActivity.class, StubApp.nextStarted()).setup().get(); // rings
        String tag = CallPhoneDialogFragment.class.getName();
        StubApp.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);

        JSONObject ready = new JSONObject().put("signal_type", 5).put("ride_id", "R1").put("sync_key", invite.getLong("sync_key")); // what p-2's accept() sends
        Chat answer = new Chat.Builder().msgType(23).message(ready.toString()).timestamp(System.currentTimeMillis()).build();
        peer.getOutputStream().write(new IMPacket((short) 6, (short) 21, (byte) 0, ChatSendBody.ADAPTER.encode(new ChatSendBody(1, sid, 0, answer))).toBytes());
        StubApp.read(peer); // the relay's ack
        StubApp.waitFor(() -> P2pCallManager.getInstance().getSessionState() == 2);
        assertEquals(log.toString(), 2, P2pCallManager.getInstance().getSessionState()); // entering the TRTC room
        TrtcAudioEngine engine = (TrtcAudioEngine) P2pCallManager.getInstance().audioEngine;
        engine.listener.onEnterRoom(120); // the TRTC room's answers (its device side)
        engine.listener.onRemoteUserEnterRoom("p-2");
        java.util.function.BooleanSupplier connected = () -> shadowOf(app).getShownToasts().stream().anyMatch(t -> "已接通".contentEquals(((android.widget.TextView) t.getView()).getText()));
        StubApp.waitFor(connected);
        assertEquals(4, P2pCallManager.getInstance().getSessionState());
        assertTrue("the call screen tells: connected", connected.getAsBoolean());

        screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.hang_up_layout).performClick();
        assertFalse(P2pCallManager.getInstance().isSessionActive());
        JSONObject hangUp = nextSignal(peer, sid); // p-2's app is told
        assertEquals(6, hangUp.getInt("signal_type"));
        assertEquals(invite.getLong("sync_key"), hangUp.getLong("sync_key"));
        StubApp.waitFor(screen::isFinishing);
        assertTrue("the call screen closes", screen.isFinishing());
    }
}
