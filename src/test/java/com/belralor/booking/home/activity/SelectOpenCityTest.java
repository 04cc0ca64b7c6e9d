package com.belralor.booking.home.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import app.core.MapSdk;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.R;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.stubserver.MapWebService;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import storage2.UserPrefs;

/** Journey 6's city switch: SelectOpenCityActivity lists the served cities and returns the tapped city's centre. */
@RunWith(RobolectricTestRunner.class)
public class SelectOpenCityTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); System.clearProperty("https.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void tappedCityComesBackWithItsCentre() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // as agreeing leaves it
        startApp(server, null);
        assertTrue(UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "").isEmpty()); // a first visit: no cities kept
        Activity a = Robolectric.buildActivity(SelectOpenCityActivity.class).setup().get();
        StickyListHeadersListView list = a.findViewById(R.id.select_open_city_stickyListView);
        waitFor(() -> list.getAdapter() != null && MapSdk.getInstance().getMapType() == TYPE.TENCENT); // the stand-in's cities (and the location)
        assertEquals(4, list.getAdapter().getCount()); // 北京, 广州, 杭州, 上海 by pinyin
        list.getWrappedList().performItemClick(null, 3, 3);
        waitFor(a::isFinishing);
        assertTrue(log.toString().contains("GET /ws/district/v1/search {key=YOUR_TENCENT_MAP_KEY, keyword=上海市")); // the stand-in's map web service
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        MapPointEntity point = (MapPointEntity) shadowOf(a).getResultIntent().getSerializableExtra(SelectOpenCityActivity.EXTRA_SELECT_CITY_LOCATION);
        assertEquals("上海市 31.230416 121.473701 2 上海", point.getCityName() + " " + point.originLatitude + " " + point.originLongitude
                + " " + point.fromType + " " + point.getCity().getCity_name()); // the served centre (MapWebService.CITIES) as origin
    }
}
