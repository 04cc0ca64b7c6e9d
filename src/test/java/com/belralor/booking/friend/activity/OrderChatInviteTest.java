package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.widget.*;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.*;
import com.google.gson.*;
import com.tortelix.imservice.IMServiceEngine;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.io.OutputStream;
import java.util.stream.IntStream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** Order chat: the passenger taps "邀请接单" on a same-way driver's trip card in her ride's chat; the backend keeps the invite and her ride's order card reaches the driver; a trip not her way is refused with a notice. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatInviteTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** A same-way driver's trip card arriving in the session (msg 38, status 1: a driver the passenger may invite), its invite button as the list shows it. */
    private static TextView tripCard(FriendOrderChatActivity chat, OutputStream out, java.net.Socket peer, String sid, String rideId, long trip) throws Exception {
        String card = String.format("{\"statusType\":1,\"title\":\"顺路车主\",\"ride_id\":\"%s\",\"target_business_id\":\"%d\",\"target_business_type\":\"2\","
                + "\"temporary_route_id\":\"%d\",\"usual_route_id\":\"0\",\"onTheWayPercentValue\":\"90\"}", rideId, trip, trip);
        Chat sent = new Chat.Builder().msgType(38).message(card).timestamp(System.currentTimeMillis()).build();
        out.write(new IMPacket((short) 6, (short) 21, (byte) 0, ChatSendBody.ADAPTER.encode(new ChatSendBody(11, sid, 0, sent))).toBytes());
        assertEquals(1, (int) SendAckBody.ADAPTER.decode(read(peer).getBodyBytes()).code);
        ListView list = chat.findViewById(R.id.list_chat_message);
        int[] at = {-1};
        waitFor(() -> list.getAdapter() != null && (at[0] = IntStream.range(0, list.getAdapter().getCount()).filter(i -> ((ChatMessageEntity) list.getAdapter().getItem(i))
                .getMessage().contains("\"target_business_id\":\"" + trip + "\"")).findFirst().orElse(-1)) >= 0);
        assertTrue("the card is listed", at[0] >= 0);
        return list.getAdapter().getView(at[0], null, list).findViewById(R.id.tvImAgree);
    }

    /** Driver d1 publishes a trip from A2 (116.41, 39.91) to the given end; its id. */
    private long tripTo(String lng, String lat, String name) throws Exception {
        return call(server.getBaseUrl(), "POST", "carpool/support/driver/route", "user_cid=d1&plan_start_time=202612160800&seats_count=3&start_longitude=116.41"
                + "&start_latitude=39.91&start_address=A2&end_longitude=" + lng + "&end_latitude=" + lat + "&end_address=" + name).get("route_id").getAsLong();
    }

    @Test
    public void aSameWayTripIsInvitedAndItsDriverGetsHerRideCard() throws Exception {
        ImRelay relay = startIm(server, "p1", "tk-p1");
        String rideId = placeRide("p1"); // A (116.40, 39.90) to B (116.46, 39.95), waiting for a driver
        long trip = tripTo("116.46", "39.96", "B2"); // his way
        java.net.Socket peer = imPeer(relay, "d1"); OutputStream out = peer.getOutputStream(); // the driver's app
        RideEntity ride = new RideEntity(); ride.setId(rideId); ride.setStatus("new");
        IMServiceUtil.INSTANCE.openRideChatDefault(RuntimeEnvironment.getApplication(), "d1", "李师傅", ride, "", "", ""); // the route detail page's chat button
        android.content.Intent opening = nextStarted(); String sid = opening.getStringExtra("extra_friend_cid"); // the ride's chat session
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, opening).setup().get();
        waitFor(() -> chat.pendingCount == 1); assertEquals(1, chat.pendingCount); // the backend's IM state: she is the ride's passenger

        TextView invite = tripCard(chat, out, peer, sid, rideId, trip);
        assertEquals("邀请接单", invite.getText().toString()); invite.performClick();
        waitFor(() -> "已邀请".equals(invite.getText().toString())); assertEquals("已邀请", invite.getText().toString());

        NotifyBody notify = NotifyBody.ADAPTER.decode(read(peer).getBodyBytes()); // the driver is told, and asks for the lines
        out.write(new IMPacket((short) 3, (short) 3, (byte) 2, SyncBody.ADAPTER.encode(new SyncBody(notify.notifyType, notify.sid, notify.packageType, 0L))).toBytes());
        ChatSyncRetBody lines = ChatSyncRetBody.ADAPTER.decode(read(peer).getBodyBytes());
        Chat line = lines.data.stream().map(w -> w.message).filter(m -> m.msgType == 8).findFirst().orElseThrow(); // her ride's order card
        JsonObject card = JsonParser.parseString(line.message).getAsJsonObject();
        assertEquals(rideId + " A B", card.get("ride_id").getAsString() + " " + card.get("start_address").getAsString() + " " + card.get("end_address").getAsString());
        java.util.function.BooleanSupplier stored = () -> IMServiceEngine.Companion.getINSTANCE().getDbHandler().getChatMsgTable().queryAll(sid, 0).stream()
                .anyMatch(m -> m.getMsg_type() == 38 && m.getIsCardButtonClick() == 1);
        waitFor(stored); assertTrue("the card is stored as clicked: reopened, it reads 已邀请", stored.getAsBoolean());

        long far = tripTo("117.20", "39.13", "C"); // another city
        TextView refused = tripCard(chat, out, peer, sid, rideId, far); refused.performClick(); // a trip not her way: the backend refuses the invite
        java.util.function.Supplier<String> toast = () -> ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString(); // ToastUtil's text view
        waitFor(() -> "邀请接单失败，请重试～".equals(toast.get())); assertEquals("邀请接单失败，请重试～", toast.get());
        assertEquals("邀请接单", refused.getText().toString()); peer.close(); // she may tap again
    }
}
