package com.belralor.booking.friend.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.voicecall.P2pCallManager;
import com.belralor.booking.StubApp;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.*;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.io.OutputStream;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** A voice call from the other user, cancelled by him while it rings here: his cancel over the IM link ends the ringing call. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallCancelledTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theCallersCancelStopsTheRingingOfHisCall() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        java.net.Socket peer = StubApp.imPeer(StubApp.startIm(server, "me-1", "tk-me"), "p-2"); OutputStream out = peer.getOutputStream(); // p-2's app
        RideEntity ride = new RideEntity(); ride.setId("R1");
        IMServiceUtil.INSTANCE.openRideChatDefault(app, "p-2", "李师傅", ride, "", "", ""); // the order's chat session
        String sid = StubApp.nextStarted().getStringExtra("extra_friend_cid");

        String room = StubApp.call(server.getBaseUrl(), "POST", "carpool/im/voice/getUserSig", "user_cid=p-2&im_session_id=" + sid + "&ride_id=R1&type=1&business_type=1")
                .get("roomId").getAsString(); // p-2's app sets up his call
        long call = System.currentTimeMillis();
        for (JSONObject signal : new JSONObject[] {
                new JSONObject().put("signal_type", 1).put("ride_id", "R1").put("sync_key", call).put("room_id", room), // p-2 calls
                new JSONObject().put("signal_type", 2).put("ride_id", "R1").put("sync_key", call)}) { // and cancels, as his cancel() sends it
            Chat chat = new Chat.Builder().msgType(23).message(signal.toString()).timestamp(System.currentTimeMillis()).build();
            out.write(new IMPacket((short) 6, (short) 21, (byte) 0, ChatSendBody.ADAPTER.encode(new ChatSendBody(11, sid, 0, chat))).toBytes());
            StubApp.read(peer); // the relay's ack
            if (signal.getInt("signal_type") == 1) StubApp.waitFor(() -> P2pCallManager.getInstance().isSessionActive()); // it rings here
        }
        assertEquals(CallPhoneActivity.class.getName(), StubApp.nextStarted().getComponent().getClassName());
        long cancelled = System.nanoTime();
        StubApp.waitFor(() -> !P2pCallManager.getInstance().isSessionActive());
        assertTrue("ended by his cancel, not by the ringing's timeout a minute on", System.nanoTime() - cancelled < 30_000_000_000L);
        peer.close();
    }
}
