package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Order chat: once the passenger has invited one of a driver's trips, her chat with him offers "邀请同行" (the backend's invite history, carpool/passengerquery/invite/hisRide/list), which opens the companion page for that driver; a driver she has not invited is not offered. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatInvitedDriverTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The route detail page's chat button for her ride with this driver, once the chat has its invite history. */
    private FriendOrderChatActivity chatWith(String rideId, String driver) throws Exception {
        RideEntity ride = new RideEntity(); ride.setId(rideId); ride.setStatus("new");
        IMServiceUtil.INSTANCE.openRideChatDefault(RuntimeEnvironment.getApplication(), driver, "李师傅", ride, "", "", "");
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, nextStarted()).setup().get();
        String asked = "/carpool/passengerquery/invite/hisRide/list {driver_cid=" + driver;
        waitFor(() -> log.stream().anyMatch(l -> l.contains(asked) && l.endsWith("code 0")));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains(asked) && l.endsWith("code 0")));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return chat;
    }

    @Test
    public void anInvitedDriversChatOffersHisTrips() throws Exception {
        startIm(server, "p1", "tk-p1");
        String url = server.getBaseUrl(), rideId = placeRide("p1"); // A (116.40, 39.90) to B (116.46, 39.95)
        long trip = call(url, "POST", "carpool/support/driver/route", "user_cid=d1&plan_start_time=202612160800&seats_count=3&start_longitude=116.41"
                + "&start_latitude=39.91&start_address=A2&end_longitude=116.46&end_latitude=39.96&end_address=B2").get("route_id").getAsLong();
        assertEquals(0, call(url, "POST", "carpool/sustain/passenger/invite", "user_cid=p1&ride_id=" + rideId + "&target_business_id=" + trip
                + "&target_business_type=2&temporary_route_id=" + trip + "&usual_route_id=0&match_percent=90").get("code").getAsInt()); // her invite (route detail page)

        FriendOrderChatActivity chat = chatWith(rideId, "d1");
        assertTrue(chat.inputPublisherFragment.peerShown);
        TextView entry = find(chat.getWindow().getDecorView(), "邀请同行"); // the input panel's item
        assertNotNull(entry);
        ((android.view.View) entry.getParent()).performClick();
        Intent page = nextStarted();
        assertEquals(DidaThreshActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("CompanionDriverIMListPage d1", page.getStringExtra("page") + " " + ((Map<?, ?>) page.getSerializableExtra("parameter")).get("driverCid")); // his trips

        FriendOrderChatActivity other = chatWith(placeRide("p1"), "d2"); // her other ride's chat with a driver she has not invited
        assertFalse(other.inputPublisherFragment.peerShown);
        assertNull(find(other.getWindow().getDecorView(), "邀请同行"));
    }
}
