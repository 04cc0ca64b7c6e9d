package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.widget.*;
import com.belralor.booking.R;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.imservice.IMServiceEngine;
import com.tortelix.imservice.config.IChatMsgTable;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.*;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Order chat: the ride's chat button gets the ride's session from the backend and opens it (the other user known from the session), showing its stored lines; a typed line goes to the IM service, which stores it. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private android.content.Intent opening; // the screen the chat button opened

    private static ChatMessageEntity line(String from, String to, String text, String time) {
        ChatMessageEntity msg = new ChatMessageEntity();
        msg.setSenderCid(from); msg.setOrderSenderCid(from); msg.setReceiverCid(to); msg.setOwnerCid("me-1");
        msg.setChatType(11); msg.setMsg_type(1); msg.setMessage(text); msg.setTimestamp(time); return msg;
    }

    private static String shown(FriendOrderChatActivity chat, String expected) throws InterruptedException { // the lines listed, once they are the expected ones (read off the main thread)
        String[] listed = new String[1];
        waitFor(() -> { Adapter list = ((ListView) chat.findViewById(R.id.list_chat_message)).getAdapter();
            return expected.equals(listed[0] = list == null ? "no list" : IntStream.range(0, list.getCount()).mapToObj(i -> ((ChatMessageEntity) list.getItem(i)).getMessage()).collect(Collectors.toList()).toString()); });
        return listed[0];
    }

    private String opened(RideEntity ride) throws InterruptedException { // the chat screen the answer opens, and its session
        IMServiceUtil.INSTANCE.openRideChatDefault(app, "p-2", "李师傅", ride, "", "", "");
        opening = nextStarted();
        assertEquals(log.toString(), FriendOrderChatActivity.class.getName(), opening == null ? "none" : opening.getComponent().getClassName());
        return opening.getStringExtra("extra_friend_cid");
    }

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void storedLinesShowAndATypedLineIsStored() throws Exception {
        startApp(server, "{cid:me-1}"); // the first start after consent, me-1 signed in, the home's config fetch: the IM service its switch chooses
        RideEntity ride = new RideEntity(); ride.setId("R1"); String sid = opened(ride); // an order page's chat button
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /user/im/getImSessionId") && l.contains("another_user_cid=p-2") && l.contains("ride_id=R1")));
        IChatMsgTable table = IMServiceEngine.Companion.getINSTANCE().getDbHandler().getChatMsgTable(); // the IM service's store
        table.add(line(sid, "me-1", "我在门口", "20201215080000")); table.add(line("me-1", sid, "马上下来", "20201215080100"));
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, opening).setup().get();
        assertEquals("[我在门口, 马上下来]", shown(chat, "[我在门口, 马上下来]"));
        chat.sendMessage("我穿红衣服", 1, false, 0); // what the input panel's send button calls
        assertEquals("[我在门口, 马上下来, 我穿红衣服]", shown(chat, "[我在门口, 马上下来, 我穿红衣服]"));
        assertEquals("p-2", chat.anotherUserCid); // from the session's info
        assertEquals(sid, opened(ride)); // the same ride's chat again: the same session
        assertEquals("[s>me-1/11:我在门口, me-1>s/11:马上下来, me-1>s/11:我穿红衣服]", table.queryAll(sid, 0).stream()
                .map(m -> m.getSenderCid().replace(sid, "s") + ">" + m.getReceiverCid().replace(sid, "s") + "/" + m.getChatType() + ":" + m.getMessage()).collect(Collectors.toList()).toString());
    }

    @Test
    public void aPlainLineMentioningTopUpIsShown() throws Exception { // text, not JSON, with "topUp" in it: listed like any other line
        startApp(server, "{cid:me-1}");
        RideEntity ride = new RideEntity(); ride.setId("R1"); String sid = opened(ride);
        IMServiceEngine.Companion.getINSTANCE().getDbHandler().getChatMsgTable().add(line(sid, "me-1", "帮我topUp一下", "20201215080000"));
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, opening).setup().get();
        ListView list = chat.findViewById(R.id.list_chat_message); // the IM service's session list outlives the app between tests
        waitFor(() -> list.getAdapter() != null && IntStream.range(0, list.getAdapter().getCount())
                .anyMatch(i -> "帮我topUp一下".equals(((ChatMessageEntity) list.getAdapter().getItem(i)).getMessage())));
    }
}
