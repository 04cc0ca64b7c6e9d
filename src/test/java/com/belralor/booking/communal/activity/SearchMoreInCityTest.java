package com.belralor.booking.communal.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Place search, more: after a keyword, the point screen's "more" searches the city through the map web service and lists the page it returns. */
@RunWith(RobolectricTestRunner.class)
public class SearchMoreInCityTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void moreSearchesTheCityAndListsItsPage() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // as the agree button leaves it
        startApp(server, "{cid:c-9}");
        Robolectric.buildActivity(FontSettingActivity.class).setup(); // the first screen after consent sets the Tencent map up
        waitFor(() -> DidaMapManager.getInstance().getMapType() == TYPE.TENCENT);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapSelectPointTest.Home home = new MapSelectPointTest.Home();
        host.getSupportFragmentManager().beginTransaction().add(home, "home").commitNow();
        MapPointEntity start = new Gson().fromJson("{short_address:A门,latitude:39.90,longitude:116.40}", MapPointEntity.class);
        MapSelectPointActivity.startFromFragmentWithPageSource(home, start, null, 2, 2, 102, 3, 2); // as the passenger home opens it
        Intent next = shadowOf(host).getNextStartedActivity();
        MapSelectPointActivity page = Robolectric.buildActivity(MapSelectPointActivity.class, next).setup().visible().get();
        page.editTextEnd.requestFocus();
        page.editTextEnd.setText("站");
        waitFor(() -> page.searchRecyclerView.getAdapter().getItemCount() > 0);

        page.confirmView.performClick(); // "more" below the suggestions
        // the city's page of matches (page 1, 20 a page): the city's places first, then the rest, in the service's order
        waitFor(() -> shown(page).equals("北京南站 北京西站 上海虹桥站 广州南站 杭州东站 "));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /ws/place/v1/search {key=YOUR_TENCENT_MAP_KEY, keyword=站, boundary=region(北京,0), page_index=1, page_size=20")));
    }

    private static String shown(MapSelectPointActivity page) {
        StringBuilder shown = new StringBuilder();
        for (MapPointEntity p : MapSelectPointActivity.getSearchAdapter(page).getPoints()) shown.append(p.getShort_address()).append(' ');
        return shown.toString();
    }
}
