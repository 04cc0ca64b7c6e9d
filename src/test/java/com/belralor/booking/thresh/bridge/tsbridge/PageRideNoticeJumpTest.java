package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.driver.activity.ThreshDOrderPreBidActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.*;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part thresh, base.rideStateUtil noticeJumpToDetailPage: a driver taps an invite notice (push type 109) on the notice page;
 *  the app asks the stand-in for the ride's status (carpool/driverquery/ride/status/info) and, the ride not being his yet,
 *  opens its pre-bid page with the ride and the notice's from type 25. */
@RunWith(RobolectricTestRunner.class)
public class PageRideNoticeJumpTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void inviteNoticeOpensTheRidesPreBidPage() throws Exception {
        startApp(server, "{cid:d-95}");
        String rideId = placeRide("p-12"); // a passenger's ride, on the stand-in
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://NoticeBoxPage", 0, new HashMap<>(), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get().getContextId());

        Map<String, Object> notice = new HashMap<>(Map.of("pushInfoType", 109, "rideId", rideId, "ecoRideType", 0, "score", 80, "bidType", 0,
                "candidateRideLineId", "")); // the notice's fields as the page sends them (openDOrderDetailOrPreBid takes a non-null line id)
        engine.invokeNativeModule("base", "rideStateUtil", new HashMap<>(Map.of("methodType", "noticeJumpToDetailPage", "detailParam", notice)), null);
        Intent opened = nextStarted();
        assertEquals(ThreshDOrderPreBidActivity.class.getName(), opened.getComponent().getClassName());
        Map<?, ?> page = (Map<?, ?>) opened.getSerializableExtra("parameter");
        assertEquals(rideId, page.get("rideId"));
        assertEquals("25", page.get("fromType"));
        assertEquals("d-95", page.get("userCid"));
    }
}
