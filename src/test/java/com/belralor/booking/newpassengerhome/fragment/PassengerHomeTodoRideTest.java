package com.belralor.booking.newpassengerhome.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.belralor.booking.R;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.activity.PassengerDetailUnPaidActivity;
import com.belralor.booking.passenger.activity.ThreshPassengerRadarActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the home: the passenger tab's new home (newpassengerhome) shows the passenger's ride in its to-do card; a tap opens the ride's page for its state. */
@RunWith(RobolectricTestRunner.class)
public class PassengerHomeTodoRideTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The home's carpool part, wherever it sits among the nested fragments (PassengerHomeUsualRouteTest, HomeFeedAdTest too). */
    static PassengerCarpoolFragment carpoolPart(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = f instanceof PassengerCarpoolFragment ? f : f.isAdded() ? carpoolPart(f.getChildFragmentManager()) : null;
            if (found != null) return (PassengerCarpoolFragment) found;
        }
        return null;
    }

    /** Opens the home as the start does, then its passenger tab, and taps the to-do card once it shows title and line; the page opened. */
    private Intent tapTodo(String title, String line) throws Exception {
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue())).performClick();
        PassengerCarpoolFragment[] part = new PassengerCarpoolFragment[1];
        waitFor(() -> (part[0] = carpoolPart(home.getSupportFragmentManager())) != null && part[0].getView() != null
                && shows(part[0].psgToDoRide, title));
        assertTrue(asked.toString(), part[0] != null && shows(part[0].psgToDoRide, title) && shows(part[0].psgToDoRide, line));
        Thread.sleep(1100); // past the card's tap debounce (ScreenUtil.isFastClick)
        part[0].psgToDoRide.findViewById(title.startsWith("正在") ? R.id.layoutPreRide : R.id.layoutOnRide).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        return opened != null ? opened : nextStarted(); // a taken ride's page asks the ride's state first
    }

    @Test
    public void waitingAndTakenRidesOpenTheirPagesFromTheHomeCard() throws Exception {
        String url = startApp(server, null);
        JsonObject signed = signIn(asked, url, "13800000888");
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        String rideId = placeRide(UserManager.getCid());

        Intent radar = tapTodo("正在寻找顺路车主…", "前往「B」");
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("[stub-server] GET /carpool/passengerquery/passenger/ride/list/todo {")));
        assertEquals(ThreshPassengerRadarActivity.class.getName(), radar.getComponent().getClassName());
        assertEquals(rideId, radar.getStringExtra("rideId"));

        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver takes it: the ride waits to be paid
        Intent unpaid = tapTodo("车主已接单", "车主已接单");
        assertEquals(PassengerDetailUnPaidActivity.class.getName(), unpaid.getComponent().getClassName());
        String ride = String.valueOf(((Map<?, ?>) unpaid.getSerializableExtra("parameter")).get("ride")); // the fare the page shows
        assertTrue(ride, ride.contains("\"id\":\"" + rideId + "\"") && ride.contains("\"price\":30.0,"));
    }
}
