package com.belralor.booking.notification;

import static org.junit.Assert.*;

import com.belralor.booking.StubApp;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Messages, chat push (703, MessagePushHandler): the other user's chat line pushed over the IM link shows the quick-reply banner on the open screen; a quick reply picked there (the backend's phrases for the ride) reaches him over the IM link. */
@RunWith(RobolectricTestRunner.class)
public class ChatQuickReplyBannerTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aPushedLineShowsTheBannerAndAPickedReplyReachesTheSender() throws Exception {
        String url = server.start(); // this driver took p-2's ride
        String rideId = StubApp.call(url, "POST", "carpool/book/passenger/new?user_cid=p-2&price=30&person_num=1&plan_start_time=2026-12-16%2008:00", null)
                .getAsJsonObject("ride").get("id").getAsString();
        StubApp.call(url, "PUT", "carpooldriver/ride/bid?user_cid=me-1&ride_id=" + rideId, null);
        ImRelay relay = StubApp.startIm(server, "me-1", "tk-me"); // the start with a saved login: the IM link comes up
        assertEquals(log.toString(), 1, UserManager.getImStatus());
        java.net.Socket peer = StubApp.imPeer(relay, "p-2"); OutputStream out = peer.getOutputStream(); // p-2's app
        Robolectric.buildActivity(com.belralor.booking.setting.activity.FontSettingActivity.class).setup(); // a screen of the app is open

        relay.push("me-1", new Push(703, "王女士", "我到路口了", System.currentTimeMillis(), // the backend's chat reminder: ride id as pushId
                Map.of("sender", "p-2", "name", "王女士", "realContent", "我到路口了", "packageType", "0", "pushId", rideId, "syncKey", "1")));
        StubApp.waitFor(() -> QuickReplyHelper.sInstance != null && QuickReplyHelper.sInstance.imContentView != null);
        QuickReplyHelper banner = QuickReplyHelper.sInstance;
        assertNotNull(log.toString(), banner);
        assertEquals("王女士", banner.friendNameView.getText().toString());
        assertEquals("我到路口了", banner.imContentView.getText().toString());

        banner.quickReplyLayout.performClick(); // "quick reply": the backend's phrases for this chat
        StubApp.waitFor(() -> banner.quickReplies != null);
        String asked = log.stream().filter(l -> l.contains("GET /taxi/base/im/state")).findFirst().orElse("none: " + log);
        assertTrue(asked, asked.contains("another_user_cid=p-2") && asked.contains("business_id=" + rideId) && asked.endsWith("code 0"));
        assertEquals("我已到上车点，请尽快上车", banner.quickReplies.get(0).getString()); // a driver's phrases
        banner.quickReplyList.performItemClick(null, 0, 0);

        NotifyBody notify = NotifyBody.ADAPTER.decode(StubApp.read(peer).getBodyBytes()); // p-2 is told, and asks for the lines
        assertEquals("me-1", notify.sid);
        out.write(new IMPacket((short) 3, (short) 3, (byte) 2, SyncBody.ADAPTER.encode(new SyncBody(notify.notifyType, notify.sid, notify.packageType, 0L))).toBytes());
        ChatSyncRetBody lines = ChatSyncRetBody.ADAPTER.decode(StubApp.read(peer).getBodyBytes());
        assertEquals("[我已到上车点，请尽快上车]", lines.data.stream().map(w -> w.message.message).collect(java.util.stream.Collectors.toList()).toString());
        peer.close();
    }

    @Test
    public void aSecondSendersBannerStaysAfterTheFirstOneLeaves() throws Exception {
        StubApp.startApp(server, "{cid:me-1}");
        Robolectric.buildActivity(com.belralor.booking.setting.activity.FontSettingActivity.class).setup(); // a screen of the app is open
        banner("p-2", "王女士", "我到路口了"); // her chat push, as MessagePushHandler hands it on
        QuickReplyHelper first = QuickReplyHelper.sInstance;
        banner("p-3", "李先生", "我也到了"); // another sender: his banner replaces hers
        QuickReplyHelper second = QuickReplyHelper.sInstance;
        assertNotSame(first, second);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // her banner's exit ends and its window closes
        assertSame(second, QuickReplyHelper.sInstance);
    }

    private static void banner(String sender, String name, String line) throws InterruptedException {
        QuickReplyHelper.showQuickReply("0", "", sender, "1", "", "1", name, line, "", false, true, "", 1L, "",
                String.valueOf(System.currentTimeMillis()), "", "", 0, "");
        StubApp.waitFor(() -> QuickReplyHelper.sInstance != null && QuickReplyHelper.sInstance.imContentView != null
                && line.equals(QuickReplyHelper.sInstance.imContentView.getText().toString()));
    }
}
