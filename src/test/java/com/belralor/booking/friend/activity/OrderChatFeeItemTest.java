package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.widget.TextView;
import app.util2.ClickDebouncer;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Order chat, the "额外费用" (highway fee) item on a booked ride whose driver asked 20 yuan of highway fee: the driver's tap reminds the passenger, the passenger's opens the pay dialog for it. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatFeeItemTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private String rideId;

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** Signs in `cid`, has d1 take p1's ride and ask the fee, opens the ride's chat with the peer as the order page's chat button does, and taps the fee item. */
    private FriendOrderChatActivity tapFeeItem(String cid, int role, String peer, String peerName) throws Exception {
        startApp(server, "{cid:" + cid + "}"); // the item needs no IM link (which is the process's: one start a class)
        String url = server.getBaseUrl();
        rideId = placeRide("p1");
        assertEquals(0, call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d1&ride_id=" + rideId).get("code").getAsInt());
        assertEquals(0, call(url, "POST", "carpooldriver/ride/batch/gather/highwayFee?user_cid=d1&highwayFeeListJson="
                + URLEncoder.encode("[{\"price\":2000,\"rideId\":" + rideId + "}]", "UTF-8"), null).get("code").getAsInt());
        RideEntity ride = new RideEntity(); ride.setId(rideId); ride.setStatus("replied"); ride.setDriver_status(20); ride.setPassenger_status(20);
        IMServiceUtil.INSTANCE.openRideChatDefault(RuntimeEnvironment.getApplication(), peer, peerName, ride, "", "", "");
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, nextStarted()).setup().get();
        TextView[] item = new TextView[1];
        waitFor(() -> chat.currentRole == role && (item[0] = find(chat.getWindow().getDecorView(), "额外费用")) != null);
        assertNotNull(item[0]);
        ClickDebouncer.lastClickTime = 0; // a new process has no earlier tap; the class's other test left its own on the reset clock
        ((android.view.View) item[0].getParent()).performClick();
        return chat;
    }

    @Test
    public void theDriversFeeItemRemindsThePassenger() throws Exception {
        tapFeeItem("d1", 2, "p1", "王女士");
        String remind = "POST /carpool/im/driver/remind/highway {";
        waitFor(() -> log.stream().anyMatch(l -> l.contains("/carpool/im/driver/remind/highway")));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains(remind) && l.contains("user_cid=d1") && l.contains("ride_id=" + rideId) && l.endsWith("code 0")));
        assertTrue(log.stream().noneMatch(l -> l.contains("GET /carpool/im/driver/remind/highway"))); // not the passenger's lookup
    }

    @Test
    public void thePassengersFeeItemOpensThePayDialog() throws Exception {
        FriendOrderChatActivity chat = tapFeeItem("p1", 1, "d1", "李师傅");
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("PayFragment") != null);
        assertNotNull(chat.getSupportFragmentManager().findFragmentByTag("PayFragment"));
        assertEquals(rideId, chat.payRideId);
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /carpool/im/driver/remind/highway {") && l.contains("user_cid=p1") && l.endsWith("code 0")));
    }
}
