package com.tortelix.order.service.logic.interactor.carpool.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belralor.booking.driverstation.activity.BaseStationOrderDetailActivity;
import com.belralor.booking.driverstation.viewmodel.DStationOrderBaseViewModel;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import storage2.UserPrefs;

/** Journeys 7-9: the requests the driver's publish, bid and station-status cases send to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriverTripRequestTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception { // the README's stand-in setup; the Application starts the order engine
        server = new StubServer().setLog(requests::add);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(server.start()).getPort()));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        UserAgreementManager.markConsented(); // the user agreed: the start then runs initLib, as StartActivity does
        DiDaApplicationLike.application.initLib();
    }

    @After
    public void tearDown() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null); // each test's app chains its crash handlers anew in this JVM
    }

    /** The first request that the stand-in logged starting with the line (the start's own requests come first). */
    private String sent(String line) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String request : requests) {
                if (request.startsWith("[stub-server] " + line)) return request;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return String.valueOf(requests);
    }

    private static DefaultCallBack ignore() {
        return new DefaultCallBack() {
            public void success(com.tortelix.order.service.data.api.response.BaseEntity d) { }
            public void failure() { }
        };
    }

    private void assertSent(String line, String... parts) throws InterruptedException {
        String request = sent(line);
        for (String part : parts) {
            assertTrue(request, request.contains(part));
        }
    }

    @Test
    public void publishRouteSendsTheTrip() throws Exception {
        new PublishRouteCase().execute(new PublishRouteParams("cid1", 1, "2026-12-16 08:00", 3, 0,
                "116.40", "39.90", "A", "A st", 1, "a", "121.47", "31.23", "B", "B st", 2, "b", 0, null,
                null, null, null, null, null, null, null, null, 0, 0, ""), ignore());
        assertSent("POST /carpool/support/driver/route {", "user_cid=cid1", "plan_start_time=2026-12-16 08:00",
                "seats_count=3", "start_longitude=116.40", "end_baidu_city_id=2");
    }

    @Test
    public void acceptingAnOrderSendsTheBid() throws Exception {
        new DriverNewBidCase().execute(new DriverBidParams("cid1", "ride9", 0, "radar", null, "2026-12-16 08:00", 0L, 5L,
                0, 0, "", 0, false, null, null, null, null, "", 0, false), ignore());
        assertSent("PUT /carpooldriver/ride/bid {", "user_cid=cid1", "ride_id=ride9", "from_type=radar");
    }

    @Test
    public void stationRideAdvancesToTheNextStatus() throws Exception {
        new DStationOrderBaseViewModel().changeOrderStatus("sr1", "route1", BaseStationOrderDetailActivity.nextStatus(10));
        assertSent("POST /carpool/station/driver/status {", "station_ride_id=sr1", "status=20", "role=2");
    }
}
