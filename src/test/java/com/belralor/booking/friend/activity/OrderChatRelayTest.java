package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.widget.*;
import com.belralor.booking.R;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.*;
import com.tortelix.imservice.IMServiceEngine;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.io.*;
import java.util.*;
import java.util.stream.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Order chat over the IM long connection, from a fresh install's first start (launcher, consent, a code login): lines typed in the order chat reach the other user (here a second link made with the app's own packet classes), and his answer is stored and shown on the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatRelayTest {
    private final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aTypedLineReachesTheOtherUserAndHisAnswerIsShown() throws Exception {
        ImRelay relay = firstStart(server, log, "13800138011"); // a fresh install: launcher, consent, the home, a code login
        assertEquals(log.toString(), 1, UserManager.getImStatus());
        String me = UserManager.getCid();
        java.net.Socket peer = imPeer(relay, "p-2"); OutputStream out = peer.getOutputStream(); // the other user, p-2

        RideEntity ride = new RideEntity(); ride.setId("R1");
        IMServiceUtil.INSTANCE.openRideChatDefault(app, "p-2", "李师傅", ride, "", "", ""); // an order page's chat button
        android.content.Intent opening = nextStarted();
        String sid = opening.getStringExtra("extra_friend_cid"); // the order's chat session
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, opening).setup().get();
        chat.sendMessage("我穿红衣服", 1, false, 0); // what the input panel's send button calls
        waitFor(() -> log.contains("[im-relay] code 6 proto 21 from " + me));
        chat.sendMessage("在东门等你", 1, false, 0); // the next line typed
        waitFor(() -> log.stream().filter(l -> l.equals("[im-relay] code 6 proto 21 from " + me)).count() == 2); // sent on: p-2 hears

        NotifyBody notify = NotifyBody.ADAPTER.decode(read(peer).getBodyBytes()); assertEquals(sid, notify.sid); read(peer); // p-2 is told of each, and asks for the lines
        out.write(new IMPacket((short) 3, (short) 3, (byte) 2, SyncBody.ADAPTER.encode(new SyncBody(notify.notifyType, sid, notify.packageType, 0L))).toBytes());
        ChatSyncRetBody lines = ChatSyncRetBody.ADAPTER.decode(read(peer).getBodyBytes());
        assertEquals("[我穿红衣服, 在东门等你]", lines.data.stream().map(w -> w.message.message).collect(Collectors.toList()).toString());

        Chat answer = new Chat.Builder().msgType(1).message("看到你了").timestamp(System.currentTimeMillis()).build();
        out.write(new IMPacket((short) 6, (short) 21, (byte) 0, ChatSendBody.ADAPTER.encode(new ChatSendBody(notify.notifyType, sid, notify.packageType, answer))).toBytes());
        assertEquals(1, (int) SendAckBody.ADAPTER.decode(read(peer).getBodyBytes()).code);
        waitFor(() -> ((ListView) chat.findViewById(R.id.list_chat_message)).getAdapter().getCount() == 3 && IMServiceEngine.Companion.getINSTANCE().getDbHandler().getChatMsgTable().queryAll(sid, 0).size() == 3); // relayed to this app, stored, shown
        List<ChatMessageEntity> stored = IMServiceEngine.Companion.getINSTANCE().getDbHandler().getChatMsgTable().queryAll(sid, 0);
        assertEquals("[me>s:我穿红衣服, me>s:在东门等你, s>me:看到你了]", stored.stream()
                .map(m -> m.getSenderCid().replace(sid, "s").replace(me, "me") + ">" + m.getReceiverCid().replace(sid, "s").replace(me, "me") + ":" + m.getMessage()).collect(Collectors.toList()).toString());
        Adapter shown = ((ListView) chat.findViewById(R.id.list_chat_message)).getAdapter();
        assertEquals("[我穿红衣服, 在东门等你, 看到你了]", IntStream.range(0, shown.getCount()).mapToObj(i -> ((ChatMessageEntity) shown.getItem(i)).getMessage()).collect(Collectors.toList()).toString()); peer.close();
    }
}
