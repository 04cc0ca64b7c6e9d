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

/** Order chat, the driver's side of "邀请同行": a passenger has invited one of his trips; his chat about her ride gets the invite history (carpool/driverquery/invite/hisRide/list) and its item opens the companion page for that passenger. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatDriverInvitedTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theDriversChatOffersThePassengerWhoInvitedHim() throws Exception {
        startIm(server, "d1", "tk-d1");
        String url = server.getBaseUrl(), rideId = placeRide("p1"); // A (116.40, 39.90) to B (116.46, 39.95)
        long trip = call(url, "POST", "carpool/support/driver/route", "user_cid=d1&plan_start_time=202612160800&seats_count=3&start_longitude=116.41"
                + "&start_latitude=39.91&start_address=A2&end_longitude=116.46&end_latitude=39.96&end_address=B2").get("route_id").getAsLong();
        assertEquals(0, call(url, "POST", "carpool/sustain/passenger/invite", "user_cid=p1&ride_id=" + rideId + "&target_business_id=" + trip
                + "&target_business_type=2&temporary_route_id=" + trip + "&usual_route_id=0&match_percent=90").get("code").getAsInt()); // her invite (her phone)

        RideEntity ride = new RideEntity(); ride.setId(rideId); ride.setStatus("new");
        IMServiceUtil.INSTANCE.openRideChatDefault(RuntimeEnvironment.getApplication(), "p1", "王女士", ride, "", "", ""); // he chats about her ride
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, nextStarted()).setup().get();
        String asked = "/carpool/driverquery/invite/hisRide/list {";
        waitFor(() -> chat.inputPublisherFragment != null && chat.inputPublisherFragment.peerShown);
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains(asked) && l.contains("passenger_cid=p1") && l.endsWith("code 0")));
        assertTrue(chat.inputPublisherFragment.peerShown);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        TextView entry = find(chat.getWindow().getDecorView(), "邀请同行"); // the input panel's item
        assertNotNull(entry);
        ((android.view.View) entry.getParent()).performClick();
        Intent page = nextStarted();
        assertEquals(DidaThreshActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("CompanionPassengerIMListPage p1", page.getStringExtra("page") + " " + ((Map<?, ?>) page.getSerializableExtra("parameter")).get("passengerCid")); // her page, not a driver list
    }
}
