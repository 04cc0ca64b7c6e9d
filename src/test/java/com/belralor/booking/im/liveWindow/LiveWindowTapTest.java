package com.belralor.booking.im.liveWindow;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;
import com.evterix.config.DynamicConfigManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The passenger home's to-do list posts the live notification of a ride on its way; its tap (LiveExcessiveActivity) opens the home, then the ride's page, and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class LiveWindowTapTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void liveNotificationTapOpensHomeThenTheRide() throws Exception {
        String url = startApp(server, null);
        DynamicConfigManager.getInstance().updateConfigs("", "live-on", "", "", "{\"AndroidUseLiveWindow\":1}", "", "", "", "", true); // backend config: live window on
        JsonObject signed = signIn(asked, url, "13800000889");
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        String rideId = placeRide(UserManager.getCid());
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver takes it
        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&ride_id=" + rideId + "&status=40&role=1"); // and sets out

        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue())).performClick();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] live = new Notification[1];
        waitFor(() -> (live[0] = shadowOf(nm).getAllNotifications().stream()
                .filter(n -> LiveWindowNotificationManager.CHANNEL_ID.equals(n.getChannelId())).findFirst().orElse(null)) != null);
        assertNotNull(asked.toString(), live[0]);
        Intent tap = shadowOf(live[0].contentIntent).getSavedIntent();
        assertEquals(LiveExcessiveActivity.class.getName(), tap.getComponent().getClassName());

        LiveExcessiveActivity trampoline = Robolectric.buildActivity(LiveExcessiveActivity.class, tap).setup().get();
        assertTrue(trampoline.isFinishing());
        Map<String, Intent> started = new HashMap<>(); // the home at once; the ride's page once its detail is read
        waitFor(() -> { for (Intent i; (i = shadowOf(trampoline).getNextStartedActivity()) != null; ) started.put(i.getComponent().getClassName(), i);
            return started.containsKey(PassengerOnRideActivity.class.getName()); });
        assertTrue(started.toString(), started.containsKey(DiDaTabMainActivity.class.getName()));
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("[stub-server] GET /carpool/book/passenger/ride/detail {user_cid=" + UserManager.getCid() + ", ride_id=" + rideId + "}")));
        Intent ride = started.get(PassengerOnRideActivity.class.getName());
        assertNotNull(started.toString(), ride);
        assertEquals(rideId, String.valueOf(ride.getExtras().get("rideId")));
    }
}
