package com.belralor.booking.communal.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.passenger.activity.PassengerHomeWorkRouteTest;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Place search on the point screen: a keyword typed for the end goes to the map web service and lists the places it finds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PassengerHomeWorkRouteTest.ShadowMapView.class) // the Tencent map view's native engine: a plain view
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
}
