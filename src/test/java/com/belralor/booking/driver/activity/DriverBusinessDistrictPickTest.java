package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Journey 7 (find passengers): a script page asks for a destination district (base.openSchema "NearBusinessDistrictPage",
 *  RouterAdapter): ThreshNearBusinessDistrictActivity opens the district page for the inter-city list (isInter 7); the city the
 *  page reports chosen opens the inter-city order list (ThreshDInterCityOrderListActivity) for that city, and the picker closes. */
@RunWith(RobolectricTestRunner.class)
public class DriverBusinessDistrictPickTest {
    private final StubServer server = new StubServer();

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theChosenCityOpensItsInterCityOrderList() throws Exception {
        startApp(server, "{cid:d-44,currentrole:2}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        base(page.getContextId(), "openSchema", "requestUrl", "belralor://NearBusinessDistrictPage", "params", new HashMap<>(Map.of(
                "isAll", 0, "isInter", 7, "isShowFirstLevel", 0, "businessDistrict", "{\"city_name\":\"杭州\",\"city_id\":330100}")));
        Intent opened = nextStarted();
        assertEquals(ThreshNearBusinessDistrictActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ThreshNearBusinessDistrictActivity.PAGE_NAME, opened.getStringExtra("page"));
        Map<?, ?> parameter = (Map<?, ?>) opened.getSerializableExtra("parameter");
        assertEquals(7, parameter.get("isInter"));
        assertEquals("d-44", parameter.get("userCid"));
        assertTrue(String.valueOf(parameter), String.valueOf(parameter.get("businessDistrict")).contains("杭州")); // the district preselected

        ThreshNearBusinessDistrictActivity districts = Robolectric.buildActivity(ThreshNearBusinessDistrictActivity.class, opened).setup().get();
        base(districts.getContextId(), "sendEvent", "key", "selectedBusinessDistrict", "data", new HashMap<>(Map.of(
                "business", "{\"city_name\":\"上海\",\"city_id\":310000,\"business\":\"上海\"}", "isNeedAddAll", 0))); // the page: the driver chose Shanghai
        Intent list = nextStarted();
        assertNotNull(list);
        assertEquals(ThreshDInterCityOrderListActivity.class.getName(), list.getComponent().getClassName());
        String route = list.getStringExtra("route");
        assertTrue(route, route.contains("page=DSerachInterListPage") && route.contains("&des_city_id=310000&") && route.contains("&city_name=上海&")
                && route.contains("&userCid=d-44&"));
        assertTrue(districts.isFinishing());
    }
}
