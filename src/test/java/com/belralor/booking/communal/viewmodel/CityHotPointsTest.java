package com.belralor.booking.communal.viewmodel;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.belralor.booking.map.utils.MapSearchHistoryController;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The point screens' list before a keyword (MapSelectPointViewModel.loadHotPoi): the city's hot points come
 * DES-encrypted from the backend, most used first, and go after the user's own history, without its duplicates.
 */
@RunWith(RobolectricTestRunner.class)
public class CityHotPointsTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(line -> { asked.add(line); System.out.println(line); });

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void hotPointsFollowTheHistoryMostUsedFirst() throws Exception {
        String url = startApp(server, "{cid:c-9}");
        placeRide("c-9"); // A -> B in Beijing
        call(url, "POST", "carpool/book/passenger/new", "user_cid=p-2&start_address=A&start_long_address=A st"
                + "&start_latitude=39.90&start_longitude=116.40&end_address=C&end_latitude=39.93&end_longitude=116.35");
        call(url, "POST", "carpool/book/passenger/new", "user_cid=p-3&start_address=S&start_latitude=31.23"
                + "&start_longitude=121.47&end_address=T&end_latitude=31.24&end_longitude=121.49"); // Shanghai's
        MapSearchHistoryController.getInstance().setBusinessType(2).saveHistory(
                new Gson().fromJson("{short_address:B,long_address:'B st',latitude:'39.95',longitude:'116.46'}", MapPointEntity.class));

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapSelectPointViewModel points = new ViewModelProvider(page).get(MapSelectPointViewModel.class);
        points.loadHotPoi("131", false, 102, "100", null, null); // as MapSelectPointActivity.requestSelectPoints: Beijing, the end
        waitFor(() -> points.getPointListLiveData().getValue() != null);
        List<MapPointEntity> list = points.getPointListLiveData().getValue();
        assertEquals("B A C", list.stream().map(MapPointEntity::getShort_address).collect(Collectors.joining(" ")));
        assertEquals("城市热门点 HOTADDRESS 116.40", list.get(1).getSearchContent() + " " + list.get(1).getTag() + " " + list.get(1).getLongitude());
    }

    @Test
    public void pinnedPointsAddressAndUidGoWithTheRequest() throws Exception {
        startApp(server, "{cid:c-9}");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapSelectPointViewModel points = new ViewModelProvider(page).get(MapSelectPointViewModel.class);
        MapPointEntity pin = new Gson().fromJson("{short_address:A,latitude:'39.90',longitude:'116.40'}", MapPointEntity.class);
        points.loadHotPoi("131", true, 102, "107", pin, "u-1"); // as MapSelectPointActivity.requestSelectPoints with page 107: the pin and its uid
        waitFor(() -> asked.stream().anyMatch(line -> line.contains("hotpoi/city")));
        String sent = asked.stream().filter(line -> line.contains("hotpoi/city")).findFirst().get();
        assertTrue(sent, sent.contains("short_address=A") && sent.contains("uid=u-1"));
    }

    @Test
    public void expiredSearchHistoryLeavesTheStartPointHistory() throws Exception {
        startApp(server, "{cid:c-9}");
        MapSearchHistoryController history = MapSearchHistoryController.getInstance();
        history.setBusinessType(1).saveHistory(new Gson().fromJson("{short_address:A,long_address:'A st',latitude:'39.90',longitude:'116.40'}", MapPointEntity.class)); // a start point
        long twoDaysAgo = System.currentTimeMillis() - 48 * 3600 * 1000L;
        history.setBusinessType(2).saveHistory(new Gson().fromJson("{short_address:B,long_address:'B st',latitude:'39.95',longitude:'116.46',systemTime:" + twoDaysAgo + "}", MapPointEntity.class));
        assertNull(history.setBusinessType(1).loadHistoryWithinHours(1)); // the search is older than an hour
        assertEquals("A", history.readHistory().get(0).getShort_address()); // the start point stays
    }
}
