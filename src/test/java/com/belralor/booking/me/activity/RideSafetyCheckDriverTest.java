package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ride's safety check from the driver's side (SecurityCenterCheckActivity, the driver's stages of carpool/safety/scene). */
@RunWith(RobolectricTestRunner.class)
public class RideSafetyCheckDriverTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theDriverSeesTheRideAtItsOwnStage() throws Exception {
        startApp(server, "{cid:d1}");
        String rideId = placeRide("p1");
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // d1 took it
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/status", "user_cid=d1&role=2&status=40&ride_id=" + rideId); // and set off

        SecurityCenterCheckActivity page = RideSafetyCheckTest.open(rideId, false);
        List<String> rows = RideSafetyCheckTest.rows(page);
        assertTrue(page.adapter.items.get(rows.indexOf("已接单待出发")).isCurrentStatus());
        assertTrue(page.adapter.items.get(rows.indexOf("行程安全保护检测")).isCurrentStatus()); // set off: the driver's second stage
        assertFalse(page.adapter.items.get(rows.indexOf("行中安全保护")).isCurrentStatus());
        assertFalse(rows.toString(), rows.contains("代人下单注意事项")); // booked for oneself
    }
}
