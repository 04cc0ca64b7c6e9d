package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.dialog.IMOrderStartTimeDialog;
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

/** Order chat: the passenger asks her driver to start at another time ("协商出发时间": the backend's service hours, the time picker); the backend writes the card and her driver's app gets it over the IM relay; her own chat lists it. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatStartTimeTest {
    private final java.util.List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void herWishedTimeReachesTheDriver() throws Exception {
        ImRelay relay = startIm(server, "p1", "tk-p1");
        String rideId = placeRide("p1");
        java.net.Socket peer = imPeer(relay, "d1"); OutputStream out = peer.getOutputStream(); // the driver's app
        RideEntity ride = new RideEntity(); ride.setId(rideId); ride.setStatus("new");
        IMServiceUtil.INSTANCE.openRideChatDefault(RuntimeEnvironment.getApplication(), "d1", "李师傅", ride, "", "", ""); // the route detail page's chat button
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, nextStarted()).setup().get();
        waitFor(() -> chat.ride.getFrom_poi() != null); assertNotNull("the IM state's ride is bound", chat.ride.getFrom_poi());

        TextView entry = find(chat.getWindow().getDecorView(), "协商出发时间"); // the input panel's item
        assertNotNull(entry); ((android.view.View) entry.getParent()).performClick();
        IMOrderStartTimeDialog[] picker = {null};
        waitFor(() -> (picker[0] = (IMOrderStartTimeDialog) chat.getSupportFragmentManager().findFragmentByTag("IMOrderStartTimeDialog")) != null && picker[0].getView() != null);
        assertNotNull("the time picker opens with the backend's hours", picker[0]);
        picker[0].getView().findViewById(R.id.btConfirm).performClick(); // the offered time
        waitFor(() -> log.stream().anyMatch(l -> l.contains("/IM/temp ") && l.endsWith("code 0"))); // sent over HTTP (the IM service's HttpExecutor)

        NotifyBody notify = NotifyBody.ADAPTER.decode(read(peer).getBodyBytes()); // the driver is told, and asks for the lines
        out.write(new IMPacket((short) 3, (short) 3, (byte) 2, SyncBody.ADAPTER.encode(new SyncBody(notify.notifyType, notify.sid, notify.packageType, 0L))).toBytes());
        Chat line = ChatSyncRetBody.ADAPTER.decode(read(peer).getBodyBytes()).data.stream().map(w -> w.message).filter(m -> m.msgType == 18).findFirst().orElseThrow();
        JsonObject card = JsonParser.parseString(line.message).getAsJsonObject();
        String wish = card.get("wish_start_time").getAsString();
        assertEquals(rideId + " p1 d1", card.get("ride_id").getAsString() + " " + card.get("passenger_cid").getAsString() + " " + card.get("driver_cid").getAsString());
        assertTrue(card.get("send_message_str").getAsString(), card.get("send_message_str").getAsString().startsWith("你好，可以调整"));
        assertEquals(2, card.getAsJsonArray("answerList").size()); // he may agree or not

        ListView list = chat.findViewById(R.id.list_chat_message); // her own chat lists the card she sent
        java.util.function.BooleanSupplier listed = () -> list.getAdapter() != null && IntStream.range(0, list.getAdapter().getCount())
                .mapToObj(i -> (ChatMessageEntity) list.getAdapter().getItem(i)).anyMatch(m -> m.getMsg_type() == 18 && m.getMessage() != null && m.getMessage().contains(wish));
        waitFor(listed); assertTrue("her card is listed", listed.getAsBoolean());
        peer.close();
    }
}
