package com.belralor.booking.friend.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Order chat: the chat screen asks the backend whether the two may chat about the ride (taxi/base/im/state): open while the ride is theirs, closed with the backend's reason once it is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatImStateTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private FriendOrderChatActivity chatOf(RideEntity ride, boolean open) throws Exception { // the ride's chat button, then the screen it opens, once it shows the chat open or closed
        IMServiceUtil.INSTANCE.openRideChatDefault(app, "p-2", "王女士", ride, "", "", "");
        Intent opening = nextStarted();
        assertNotNull(log.toString(), opening);
        int asked = (int) log.stream().filter(l -> l.contains("/taxi/base/im/state")).count();
        FriendOrderChatActivity chat = Robolectric.buildActivity(FriendOrderChatActivity.class, opening).setup().get();
        waitFor(() -> log.stream().filter(l -> l.contains("/taxi/base/im/state")).count() > asked
                && chat.findViewById(R.id.layout_input).getVisibility() == (open ? View.VISIBLE : View.GONE)
                && chat.findViewById(R.id.im_disable_layout).getVisibility() == (open ? View.GONE : View.VISIBLE)
                && (!open || "西湖文化广场".contentEquals(((TextView) chat.findViewById(R.id.tv_start_address)).getText()))); // the answer applied
        return chat;
    }

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void chatIsOpenWhileTheRideIsTheirsAndClosedOnceCancelled() throws Exception {
        startApp(server, "{cid:me-1}"); // the first start after consent, me-1 signed in, the home's config fetch: the IM service its switch chooses
        String rideId = call(server.getBaseUrl(), "POST", "carpool/book/passenger/new?user_cid=p-2&price=30&person_num=1&plan_start_time=2026-12-16%2008:00&start_address=%E8%A5%BF%E6%B9%96%E6%96%87%E5%8C%96%E5%B9%BF%E5%9C%BA&end_address=%E6%9D%AD%E5%B7%9E%E4%B8%9C%E7%AB%99", null).getAsJsonObject("ride").get("id").getAsString();
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/bid?user_cid=me-1&ride_id=" + rideId, null); // this driver took the passenger's ride
        RideEntity ride = new RideEntity(); ride.setId(rideId); ride.setStatus("replied"); // as the order page holds it

        FriendOrderChatActivity chat = chatOf(ride, true);
        String asked = log.stream().filter(l -> l.contains("/taxi/base/im/state")).findFirst().orElse("none: " + log);
        assertTrue(asked, asked.contains("user_cid=me-1") && asked.contains("business_id=" + rideId) && asked.endsWith("code 0"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_input).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.im_disable_layout).getVisibility());
        assertEquals("西湖文化广场", ((TextView) chat.findViewById(R.id.tv_start_address)).getText().toString()); // the ride's header

        call(server.getBaseUrl(), "DELETE", "carpool/book/passenger/ride?user_cid=p-2&ride_id=" + rideId, null); // the passenger cancels
        chat = chatOf(ride, false);
        assertEquals(View.GONE, chat.findViewById(R.id.layout_input).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.im_disable_layout).getVisibility());
        assertEquals("行程已取消，聊天已关闭", ((TextView) chat.findViewById(R.id.im_disable_layout).findViewById(R.id.tv_text)).getText().toString());
    }
}
