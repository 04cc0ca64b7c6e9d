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
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Journey 7 (find passengers): the radar page's "change trip" asks for a destination (base.openRouter "DriverAlterOrder", jumpType 5,
 *  OpenRouterAdapter): InnerCitySelectActivity lists the zones where the waiting rides near the start go, with their counts; the zone and
 *  business the driver taps go back to the page. */
@RunWith(RobolectricTestRunner.class)
public class DriverDestinationPickTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The list item (the row of the RecyclerView) that holds the text shown, tapped. */
    private static void tap(View text) {
        View item = text;
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
    }

    @Test
    public void zonesOfTheWaitingRidesAreListedAndThePickGoesBack() throws Exception {
        String url = startApp(server, "{cid:d-41,currentrole:2}");
        for (String end : new String[] {"国贸", "望京", "国贸"}) // three passengers wait in Beijing; one ride goes to Shanghai
            call(url, "POST", "carpool/book/passenger/new", "user_cid=p-41&start_longitude=116.40&start_latitude=39.90&start_address=A"
                    + "&end_longitude=116.46&end_latitude=39.95&end_address=" + end);
        call(url, "POST", "carpool/book/passenger/new", "user_cid=p-42&start_longitude=116.40&start_latitude=39.90&start_address=A"
                + "&end_longitude=121.47&end_latitude=31.23&end_address=外滩");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        base(page.getContextId(), "openRouter", "requestUrl", "belralor://DriverAlterOrder", "params", new HashMap<>(Map.of("jumpType", 5,
                "startPointStr", "{\"longitude\":\"116.40\",\"latitude\":\"39.90\",\"short_address\":\"A\",\"cityName\":\"北京\"}", "isEndPointList", false)));
        InnerCitySelectActivity pick = Robolectric.buildActivity(InnerCitySelectActivity.class, nextStarted()).setup().visible().get();
        View root = pick.getWindow().getDecorView();
        waitFor(() -> shows(root, "国贸·2") && shows(root, "望京·1"));
        assertTrue(shows(root, "北京市"));
        assertFalse("another city's ride is not inner-city", shows(root, "外滩·1"));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] GET /carpool/support/base/data/innercity/hotList/zone")
                && r.contains("user_cid=d-41") && r.contains("longitude=116.40") && r.endsWith("code 0")));

        tap(find(root, "国贸·2")); // the zone: its businesses
        waitFor(() -> pick.secondAreaFragment.getView() != null && shows(pick.secondAreaFragment.getView(), "国贸·2"));
        assertTrue("the second tab: the zone and its rides", shows(pick.tl_business, "国贸") && shows(pick.tl_business, "2"));
        tap(find(pick.secondAreaFragment.getView(), "国贸·2"));
        waitFor(pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("国贸", shadowOf(pick).getResultIntent().getStringExtra("des_zone"));
        BusinessStatEntity business = (BusinessStatEntity) shadowOf(pick).getResultIntent().getSerializableExtra("des_business");
        assertEquals("国贸/110000", business.getAreaName() + "/" + business.getCityId());
    }
}
