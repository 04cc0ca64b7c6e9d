package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Order chat: a passenger who chats about her ride with one driver and then with a second one gets the second chat about the second driver (the IM state's other user, asked for by the header). */
@RunWith(RobolectricTestRunner.class)
public class OrderChatSecondDriverTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The route detail page's chat button for her ride with this driver. */
    private static FriendOrderChatActivity chatWith(String rideId, String driver) throws Exception {
        RideEntity ride = new RideEntity(); ride.setId(rideId); ride.setStatus("new");
        IMServiceUtil.INSTANCE.openRideChatDefault(RuntimeEnvironment.getApplication(), driver, "李师傅", ride, "", "", "");
        return Robolectric.buildActivity(FriendOrderChatActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void theSecondDriversChatIsAboutHim() throws Exception {
        ImRelay relay = startIm(server, "p1", "tk-p1");
        String rideId = placeRide("p1");
        Socket first = imPeer(relay, "d1"); // the first driver's app is on the link, the second's is not
        chatWith(rideId, "d1");
        waitFor(() -> log.stream().anyMatch(l -> l.contains("/im/userState {cids=d1,")));

        FriendOrderChatActivity two = chatWith(rideId, "d2"); // the same ride, another driver
        waitFor(() -> log.stream().filter(l -> l.contains("/im/userState {cids=")).count() >= 2);
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("/im/userState {cids=d2,"))); // the backend's IM state named him
        TextView status = two.findViewById(R.id.tv_friend_status);
        waitFor(() -> status.getVisibility() == View.GONE);
        assertEquals("his header: not online", View.GONE, status.getVisibility());
        first.close();
    }
}
