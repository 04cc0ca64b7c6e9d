package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.*;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Part order, chats: an order card's action asks the ride (GetRideInfoCase); a ride still waiting asks the remark list (CommentListCase) and opens the remarks page with it, a booked one says the talk has lapsed. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatRideRemarksTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** p1's chat with d1 about a ride of p1's (booked: d1 took it), whose card (status 103) d1 (peer) sends over the IM link; its action tapped. */
    private void tapCardAction(Socket peer, boolean booked) throws Exception {
        String rideId = placeRide("p1");
        if (booked) assertEquals(0, call(server.getBaseUrl(), "PUT", "carpooldriver/ride/bid", "user_cid=d1&ride_id=" + rideId).get("code").getAsInt());
        RideEntity ride = new RideEntity(); ride.setId(rideId);
        IMServiceUtil.INSTANCE.openRideChatDefault(RuntimeEnvironment.getApplication(), "d1", "李师傅", ride, "", "", "");
        Intent opening = nextStarted();
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, opening).setup().get();
        Chat card = new Chat.Builder().msgType(38).message("{\"statusType\":103,\"statusDesc\":\"已到达\",\"ride_id\":\"" + rideId + "\"}")
                .timestamp(System.currentTimeMillis()).build();
        peer.getOutputStream().write(new IMPacket((short) 6, (short) 21, (byte) 0,
                ChatSendBody.ADAPTER.encode(new ChatSendBody(11, opening.getStringExtra("extra_friend_cid"), 0, card))).toBytes());
        assertEquals(1, (int) SendAckBody.ADAPTER.decode(read(peer).getBodyBytes()).code);
        ListView list = chat.findViewById(R.id.list_chat_message);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && ((ChatMessageEntity) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getMessage().contains(rideId)); // this ride's card
        View item = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        item.findViewById(R.id.tv_actions_only).performClick();
        waitFor(() -> log.stream().anyMatch(l -> l.contains("GET /carpool/book/driver/ride/detail") && l.contains("ride_id=" + rideId)));
    }

    @Test
    public void aWaitingRideOpensTheRemarksPageWithTheBackendsRemarksABookedOneSaysTheTalkHasLapsed() throws Exception {
        Socket peer = imPeer(startIm(server, "p1", "tk-p1"), "d1"); // one test: p1's IM link is the process's
        tapCardAction(peer, false);
        Intent page = nextStarted();
        assertNotNull(page);
        Bundle extras = page.getExtras(); extras.keySet();
        assertTrue(extras.toString(), extras.toString().contains("PassengerAddRemarksPage") && extras.toString().contains("有大件行李"));
        assertTrue(log.stream().anyMatch(l -> l.contains("GET /carpool/support/comment/list") && l.endsWith("code 0")));

        int asked = log.size(), toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        tapCardAction(peer, true);
        // ToastUtil's text view, among the toasts since the tap: the chat page's own failed lookups of d1 toast too, before or after it
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().skip(toasts)
                .anyMatch(t -> "本次沟通已失效".contentEquals(((android.widget.TextView) t.getView()).getText())));
        assertTrue(since(log, asked).stream().noneMatch(l -> l.contains("/carpool/support/comment/list")));
        peer.close();
    }
}
