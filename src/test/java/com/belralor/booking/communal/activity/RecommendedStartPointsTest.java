package com.belralor.booking.communal.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.setting.activity.FontSettingActivity;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.didamap.map.model.TYPE;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import manager.DidaMapManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Recommended points: the point screen opened for a carpool start asks the backend for the pickup points it recommends near the
 *  start (recommend/near/point/search, encrypted list) and lists them first, nearest first; one 5 km off is not among them. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedStartPointsTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void startScreenListsTheRecommendedPickupPointsFirst() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // as the agree button leaves it
        startApp(server, "{cid:c-9}");
        Robolectric.buildActivity(FontSettingActivity.class).setup(); // the first screen after consent sets the Tencent map up
        waitFor(() -> DidaMapManager.getInstance().getMapType() == TYPE.TENCENT);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(home, "home").commitNow();
        // as the home opens it for the start (jump tag 1), carpool business 102; the start near Beijing South station (BD-09)
        MapPointEntity start = new Gson().fromJson("{short_address:A门,latitude:39.871,longitude:116.385}", MapPointEntity.class);
        MapSelectPointActivity.startFromFragmentWithPageSource(home, start, null, 1, 1, 102, 3, 2);
        Intent next = shadowOf(host).getNextStartedActivity();
        MapSelectPointActivity page = Robolectric.buildActivity(MapSelectPointActivity.class, next).setup().visible().get();

        waitFor(() -> shows(page.historyRecycle, "北京南站北出口"));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /carpool/base/system/recommend/near/point/search")
                && l.contains("latitude=39.871") && l.endsWith("code 0")));
        List<MapPointEntity> shown = MapSelectPointActivity.getHistoryAdapter(page).getPoints();
        assertEquals("北京南站北出口 北京南站东停车场", shown.get(0).getShort_address() + " " + shown.get(1).getShort_address()); // nearest first
        assertTrue(shown.get(0).isRecommend());
        assertTrue(String.valueOf(shown.size()), shown.size() > 2 && !shown.get(2).isRecommend()); // the geocoded places follow
        assertFalse(shows(page.historyRecycle, "天安门西地铁站B口")); // 5 km off: not recommended here
    }
}
