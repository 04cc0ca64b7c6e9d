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

/** Order chat: the header tells whether the other user's app is on the IM link now ("在线"), left it a little while ago ("刚刚在线"), or nothing (never seen); the backend asks the IM relay (im/userState). */
@RunWith(RobolectricTestRunner.class)
public class OrderChatPeerOnlineTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The route detail page's chat button for her ride with this driver; the chat's header status. */
    private static TextView statusOf(String rideId, String driver) throws Exception {
        RideEntity ride = new RideEntity(); ride.setId(rideId); ride.setStatus("new");
        IMServiceUtil.INSTANCE.openRideChatDefault(RuntimeEnvironment.getApplication(), driver, "李师傅", ride, "", "", "");
        return Robolectric.buildActivity(FriendOrderChatActivity.class, nextStarted()).setup().get().findViewById(R.id.tv_friend_status);
    }

    @Test
    public void theHeaderShowsWhetherTheDriverIsOnline() throws Exception {
        ImRelay relay = startIm(server, "p1", "tk-p1");
        String rideId = placeRide("p1");
        Socket driver = imPeer(relay, "d1"); // the driver's app is on the link
        TextView now = statusOf(rideId, "d1");
        waitFor(() -> "在线 ".equals(now.getText().toString()));
        assertEquals("在线 ", now.getText().toString());

        driver.close(); // he leaves
        waitFor(() -> log.contains("[im-relay] link of d1 closed"));
        assertTrue(log.contains("[im-relay] link of d1 closed"));
        TextView later = statusOf(rideId, "d1");
        waitFor(() -> "刚刚在线 ".equals(later.getText().toString()));
        assertEquals("刚刚在线 ", later.getText().toString());

        TextView never = statusOf(placeRide("p1"), "d2"); // another ride's chat, with a driver never on the link
        waitFor(() -> never.getVisibility() == View.GONE);
        assertEquals(View.GONE, never.getVisibility());
    }
}
