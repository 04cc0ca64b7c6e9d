package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.*;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Part order, chats: the notice that the other side has not read the messages (IM type 32) shows the voice-notice panel; its tap asks the platform to call them (IMChatUnreadCase): the panel goes once the backend agrees and stays when it refuses. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatUnreadCallTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The panel's tap: the stand-in's code for the request it made. */
    private String tap(FriendOrderChatActivity chat) throws InterruptedException {
        int before = log.size();
        chat.findViewById(R.id.tv_unread_action).performClick();
        String[] answer = new String[1];
        waitFor(() -> (answer[0] = since(log, before).stream().filter(l -> l.contains("POST /im/voicecall/unread")).findFirst().orElse(null)) != null);
        return answer[0].replaceAll(".*(code \\d+)$", "$1");
    }

    @Test
    public void theUnreadPanelsTapAsksTheCallOnceAndTheBackendsYesHidesIt() throws Exception {
        ImRelay relay = startIm(server, "p1", "tk-p1");
        Socket peer = imPeer(relay, "d1");
        OutputStream out = peer.getOutputStream();
        String rideId = placeRide("p1");
        RideEntity ride = new RideEntity(); ride.setId(rideId);
        IMServiceUtil.INSTANCE.openRideChatDefault(RuntimeEnvironment.getApplication(), "d1", "李师傅", ride, "", "", "");
        Intent opening = nextStarted();
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, opening).setup().get();
        String sid = opening.getStringExtra("extra_friend_cid"); // the chat's peer as the screen knows it
        waitFor(() -> chat.inputPublisherFragment != null && chat.inputPublisherFragment.available()); // the input bar, which holds the panel
        Chat notice = new Chat.Builder().msgType(32).timestamp(System.currentTimeMillis()).message("{\"rideId\":\"" + rideId
                + "\",\"sender\":{\"cid\":\"p1\",\"role\":1},\"receiver\":{\"cid\":\"" + sid + "\",\"role\":2}}").build();
        byte[] packet = new IMPacket((short) 6, (short) 21, (byte) 0, ChatSendBody.ADAPTER.encode(new ChatSendBody(11, sid, 0, notice))).toBytes();
        out.write(packet);
        TextView[] title = new TextView[1]; // the panel's title is set only when it is shown
        waitFor(() -> (title[0] = chat.findViewById(R.id.tv_unread_title)) != null && "语音通知车主".equals(title[0].getText().toString()));
        assertEquals("语音通知车主", title[0].getText().toString());
        View panel = chat.findViewById(R.id.rl_unread_container);
        assertEquals("code 0", tap(chat));
        waitFor(() -> panel.getVisibility() == View.GONE);
        assertEquals(View.GONE, panel.getVisibility());

        out.write(packet); // still unread: the notice again; the backend called already and refuses, the panel stays
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("code 300", tap(chat));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        peer.close();
    }
}
