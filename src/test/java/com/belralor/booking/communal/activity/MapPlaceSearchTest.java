package com.belralor.booking.communal.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Place search on the point screen: a keyword typed for the end goes to the map web service and lists the places it finds. */
@RunWith(RobolectricTestRunner.class)
public class MapPlaceSearchTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void typedKeywordListsTheServedPlaces() throws Exception {
        startApp(server, "{cid:c-9}");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapSelectPointTest.Home home = new MapSelectPointTest.Home();
        host.getSupportFragmentManager().beginTransaction().add(home, "home").commitNow();
        MapPointEntity start = new Gson().fromJson("{short_address:A门,latitude:39.90,longitude:116.40}", MapPointEntity.class);
        MapSelectPointActivity.startFromFragmentWithPageSource(home, start, null, 2, 2, 102, 3, 2); // as the passenger home opens it
        Intent next = shadowOf(host).getNextStartedActivity();
        MapSelectPointActivity page = Robolectric.buildActivity(MapSelectPointActivity.class, next).setup().visible().get();
        page.editTextEnd.requestFocus();
        page.editTextEnd.setText("火车站");
        waitFor(() -> page.searchRecyclerView.getAdapter().getItemCount() > 0); // the search runs off the main thread
        assertTrue(log.toString().contains("GET /ws/place/v1/suggestion {key=YOUR_TENCENT_MAP_KEY, keyword=火车站"));
        StringBuilder shown = new StringBuilder();
        for (MapPointEntity p : MapSelectPointActivity.getSearchAdapter(page).getPoints()) shown.append(p.getShort_address()).append(' ');
        assertEquals("北京西站 北京南站 广州南站 杭州东站 上海虹桥站 ", shown.toString()); // the city's stations first (region 北京), then the rest
        page.searchRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_content).performClick();
        waitFor(() -> page.isFinishing());
        shadowOf(host).receiveResult(next, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        MapPointEntity end = (MapPointEntity) home.result.getSerializableExtra("select_end");
        assertEquals("北京西站", end.getShort_address()); // the tapped place goes back, in the app's (Baidu) frame: a few hundred metres off
        assertEquals(39.894910, Double.parseDouble(end.getLatitude()), 0.01);
        assertEquals(116.322056, Double.parseDouble(end.getLongitude()), 0.01);
    }

    @Test
    public void keywordIsSearchedAroundThePhonesPosition() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // as the agree button leaves it: the app locates
        String url = startApp(server, null);
        JsonObject signed = signIn(log, url, "13800000972"); // a new passenger
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity main = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        main.tabLayout.getChildAt(main.tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue())).performClick(); // its map locates the phone
        waitFor(() -> LocationManager.getInstance().getLocation() != null);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapSelectPointTest.Home home = new MapSelectPointTest.Home();
        host.getSupportFragmentManager().beginTransaction().add(home, "home").commitNow();
        MapPointEntity start = new Gson().fromJson("{short_address:A门,latitude:39.90,longitude:116.40}", MapPointEntity.class);
        MapSelectPointActivity.startFromFragmentWithPageSource(home, start, null, 2, 2, 102, 3, 2); // as the passenger home opens it
        MapSelectPointActivity page = Robolectric.buildActivity(MapSelectPointActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        page.editTextEnd.requestFocus();
        page.editTextEnd.setText("火车站");
        waitFor(() -> log.stream().anyMatch(l -> l.contains("GET /ws/place/v1/suggestion")));
        // sent from where the phone is (the location stand-in's default, Beijing's centre), in the app's BD-09 frame
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /ws/place/v1/suggestion") && l.contains("location=39.911")));
    }
}
