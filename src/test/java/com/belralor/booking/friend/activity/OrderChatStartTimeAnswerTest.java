package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.*;
import com.google.gson.*;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.io.OutputStream;
import java.util.stream.IntStream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Order chat, the driver's side of "协商出发时间": the passenger's wished time (sent by the backend over the IM relay) is listed with its answers; he agrees, and his answer reaches her app. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatStartTimeAnswerTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theDriverAgreesToHerWishedTime() throws Exception {
        ImRelay relay = startIm(server, "d1", "tk-d1");
        String rideId = placeRide("p1"), url = server.getBaseUrl();
        java.net.Socket peer = imPeer(relay, "p1"); OutputStream out = peer.getOutputStream(); // the passenger's app
        RideEntity ride = new RideEntity(); ride.setId(rideId); ride.setStatus("new");
        IMServiceUtil.INSTANCE.openRideChatDefault(RuntimeEnvironment.getApplication(), "p1", "王女士", ride, "", "", ""); // the driver asks about her ride
        android.content.Intent opening = nextStarted(); String sid = opening.getStringExtra("extra_friend_cid");
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, opening).setup().get();
        String wish = new java.text.SimpleDateFormat("yyyyMMdd0900'00'").format(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        assertEquals(0, call(url, "POST", "carpool/support/base/IM/temp", "user_cid=p1&target_user_cid=&im_session_id=" + sid + "&ride_id=" + rideId + "&content="
                + java.net.URLEncoder.encode("{\"msg_type\":1,\"id\":101,\"wish_start_time\":\"" + wish + "\"}", "UTF-8")).get("code").getAsInt()); // her wish, sent from her phone

        ListView list = chat.findViewById(R.id.list_chat_message);
        int[] at = {-1};
        waitFor(() -> list.getAdapter() != null && (at[0] = IntStream.range(0, list.getAdapter().getCount()).filter(i -> ((ChatMessageEntity) list.getAdapter().getItem(i)).getMsg_type() == 18 && ((ChatMessageEntity) list.getAdapter().getItem(i)).getMessage().contains(wish)).findFirst().orElse(-1)) >= 0);
        assertTrue("her card is listed", at[0] >= 0);
        TextView agree = list.getAdapter().getView(at[0], null, list).findViewById(R.id.confirm);
        assertEquals("可以", agree.getText().toString()); agree.performClick();
        ChatMessageEntity card = (ChatMessageEntity) list.getAdapter().getItem(at[0]);
        waitFor(() -> card.getMessage().contains("\"clicked\":1")); assertTrue("the card is answered", card.getMessage().contains("\"clicked\":1"));

        NotifyBody notify = NotifyBody.ADAPTER.decode(read(peer).getBodyBytes()); // she is told, and asks for the lines
        out.write(new IMPacket((short) 3, (short) 3, (byte) 2, SyncBody.ADAPTER.encode(new SyncBody(notify.notifyType, notify.sid, notify.packageType, 0L))).toBytes());
        JsonObject answer = JsonParser.parseString(ChatSyncRetBody.ADAPTER.decode(read(peer).getBodyBytes()).data.get(0).message.message).getAsJsonObject();
        assertEquals("1 " + wish, answer.get("agree").getAsString() + " " + answer.get("wish_start_time").getAsString());
        peer.close();
    }
}
