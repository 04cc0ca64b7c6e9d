package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Journey 7 (find passengers): the radar page's "change trip" asks for an inter-city destination (base.openRouter "DriverAlterOrder",
 *  jumpType 6, OpenRouterAdapter): DInterCitySelectActivityPro lists the cities the waiting rides go to, with their counts; the city
 *  the driver taps goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class DriverInterCityPickTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void citiesOfTheWaitingRidesAreListedAndThePickGoesBack() throws Exception {
        String url = startApp(server, "{cid:d-43,currentrole:2}");
        for (String end : new String[] {"121.47&end_latitude=31.23", "120.15&end_latitude=30.27", "121.47&end_latitude=31.23", "116.46&end_latitude=39.95"})
            call(url, "POST", "carpool/book/passenger/new", "user_cid=p-43&start_longitude=116.40&start_latitude=39.90&start_address=A"
                    + "&end_address=B&end_longitude=" + end); // from Beijing: twice to Shanghai, once to Hangzhou, once inside Beijing
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        base(page.getContextId(), "openRouter", "requestUrl", "belralor://DriverAlterOrder", "params", new HashMap<>(Map.of("jumpType", 6,
                "startPointStr", "{\"longitude\":\"116.40\",\"latitude\":\"39.90\",\"short_address\":\"A\",\"cityName\":\"北京\"}", "currentCid", "")));
        DInterCitySelectActivityPro pick = Robolectric.buildActivity(DInterCitySelectActivityPro.class, nextStarted()).setup().visible().get();
        View root = pick.getWindow().getDecorView();
        waitFor(() -> shows(root, "上海·2") && shows(root, "杭州·1"));
        assertFalse("a ride inside the city is not inter-city", shows(root, "北京·1"));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] GET /carpool/support/base/data/intercity/hotList")
                && r.contains("user_cid=d-43") && r.endsWith("code 0")));

        View item = find(root, "上海·2"); // the city's row, tapped
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        waitFor(pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(310000, shadowOf(pick).getResultIntent().getIntExtra(DInterCitySelectActivityPro.RESULT_CITY_ID, 0));
        assertEquals("上海", shadowOf(pick).getResultIntent().getStringExtra(DInterCitySelectActivityPro.RESULT_CITY_NAME));
    }
}
