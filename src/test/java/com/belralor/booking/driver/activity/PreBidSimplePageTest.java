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

/** Journey 8: a script page opens a passenger's ride before the bid in its simple form (base.openThreshRouter "DOrderPreBidPage"
 *  with isSimpleShow, ThreshPageRouter's native route): ThreshDOrderPreBidSimpleActivity hosts DOrderPreBidPage with only the
 *  four keys the route forwards. */
@RunWith(RobolectricTestRunner.class)
public class PreBidSimplePageTest {
    private final StubServer server = new StubServer();

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theSimplePreBidPageOpensWithTheRide() throws Exception {
        String url = startApp(server, "{cid:d-47,currentrole:2}");
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-47&price=30&start_longitude=116.40&start_latitude=39.90"
                + "&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B").getAsJsonObject("ride").get("id").getAsString();
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        base(page.getContextId(), "openThreshRouter", "requestUrl", "belralor://DOrderPreBidPage", "params", new HashMap<>(Map.of(
                "rideId", ride, "user_cid", "d-47", "isSimpleShow", true, "stationLineInfo", "", "fromType", "65")));
        Intent opened = nextStarted();
        assertNotNull(opened);
        assertEquals(ThreshDOrderPreBidSimpleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("DOrderPreBidPage", opened.getStringExtra("page"));
        assertEquals(Map.of("rideId", ride, "user_cid", "d-47", "isSimpleShow", true, "stationLineInfo", ""), opened.getSerializableExtra("parameter"));
        Robolectric.buildActivity(ThreshDOrderPreBidSimpleActivity.class, opened).setup(); // the page itself opens
    }
}
