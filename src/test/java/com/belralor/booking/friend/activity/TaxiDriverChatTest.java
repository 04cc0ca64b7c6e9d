package com.belralor.booking.friend.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.*;
import com.belralor.booking.R;
import com.belralor.booking.StubApp;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.*;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import im.bridge2.IMServiceUtil;
import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** One-to-one chat (FriendChatActivity, the taxi order's IM button): a typed line reaches the taxi driver over the IM link, and his answer is shown on the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class TaxiDriverChatTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    private static String shown(FriendChatActivity chat) {
        Adapter list = ((ListView) chat.findViewById(R.id.list_chat_message)).getAdapter();
        return IntStream.range(0, list.getCount()).mapToObj(i -> ((ChatMessageEntity) list.getItem(i)).getMessage()).collect(Collectors.toList()).toString();
    }

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aTypedLineReachesTheDriverAndHisAnswerIsShown() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ImRelay relay = StubApp.startIm(server, "me-1", "tk-me"); // the start with a saved login: the IM link comes up
        assertEquals(log.toString(), 1, UserManager.getImStatus());
        java.net.Socket peer = StubApp.imPeer(relay, "d-9"); OutputStream out = peer.getOutputStream(); // the driver's app

        IMServiceUtil.INSTANCE.openTaxiDriverChatSimple(app, "d-9", "张师傅", null); // the taxi order's IM button (TaxiOrderDetailImCallNewView)
        android.content.Intent opening = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendChatActivity.class.getName(), opening.getComponent().getClassName());
        FriendChatActivity chat = Robolectric.buildActivity(FriendChatActivity.class, opening).setup().get();
        chat.sendMessage("我在东门", 1, false, 0); // what the input panel's send button calls
        NotifyBody notify = NotifyBody.ADAPTER.decode(StubApp.read(peer).getBodyBytes()); // the driver is told, and asks for the lines
        assertEquals("me-1", notify.sid);
        out.write(new IMPacket((short) 3, (short) 3, (byte) 2, SyncBody.ADAPTER.encode(new SyncBody(notify.notifyType, "me-1", notify.packageType, 0L))).toBytes());
        ChatSyncRetBody lines = ChatSyncRetBody.ADAPTER.decode(StubApp.read(peer).getBodyBytes());
        assertEquals("[我在东门]", lines.data.stream().map(w -> w.message.message).collect(Collectors.toList()).toString());
        StubApp.waitFor(() -> shown(chat).equals("[我在东门]") && ((ChatMessageEntity) ((ListView) chat.findViewById(R.id.list_chat_message)).getAdapter().getItem(0)).getSendState() == 4); // the app has taken the relay's ack (sent, unread), as it does at once on a phone, before the driver answers

        Chat answer = new Chat.Builder().msgType(1).message("马上到").timestamp(System.currentTimeMillis()).build();
        out.write(new IMPacket((short) 6, (short) 21, (byte) 0, ChatSendBody.ADAPTER.encode(new ChatSendBody(notify.notifyType, "me-1", notify.packageType, answer))).toBytes());
        assertEquals(1, (int) SendAckBody.ADAPTER.decode(StubApp.read(peer).getBodyBytes()).code);
        StubApp.waitFor(() -> shown(chat).contains("马上到"));
        assertEquals(log.toString(), "[我在东门, 马上到]", shown(chat));
        peer.close();
    }
}
