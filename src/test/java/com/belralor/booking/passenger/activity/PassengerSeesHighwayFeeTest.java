package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import com.belralor.booking.passenger.fragment.POrderOnRideFragment;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.didamap.sctx.entity.GetTencentRouteEntity;
import com.evterix.didamap.sctx.passenger.v1.DidaTXSyncHelper;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Journey 9 (run the trip), the passenger's side: with the passenger aboard (status 60) the order page, opened as
 * the order push opens it, shows the highway fee the driver asked (fen on the wire, yuan on the card) and, through
 * the map SDK's own HTTP config (DiDaApplicationLike), the same-screen route with the driver's car on it.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerSeesHighwayFeeTest {
    private final List<String> log = new ArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void driversFeeAndCarAreOnThePassengersPage() throws Exception {
        String url = startApp(server, "{cid:p-25}");
        String ride = placeRide("p-25"); // A (39.90, 116.40) to B (39.95, 116.46)
        // the driver's side: the bid, the fare waiver (5 yuan), the highway fee asked (25 yuan), the passenger aboard
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-25&ride_id=" + ride);
        assertEquals(0, call(url, "GET", "payment/carpool/driver/freeCharge?user_cid=d-25&free_type=9&free_amount=500&ride_id=" + ride, null).get("code").getAsInt());
        assertEquals(0, call(url, "POST", "carpooldriver/ride/batch/gather/highwayFee?user_cid=d-25&highwayFeeListJson="
                + URLEncoder.encode("[{\"price\":\"2500\",\"rideId\":\"" + ride + "\"}]", "UTF-8"), null).get("code").getAsInt());
        assertEquals(0, call(url, "PUT", "carpooldriver/ride/status", "user_cid=d-25&status=60&ride_id=" + ride).get("code").getAsInt());
        assertEquals(0, storePath(url, "d-25", ride, 39.90, 116.40, 39.95, 116.46).get("code").getAsInt()); // his app's route, while he navigates
        JsonObject read = call(url, "GET", "carpool/book/passenger/ride/detail?user_cid=p-25&ride_id=" + ride, null).getAsJsonObject("ride");
        assertEquals("500/2500", read.get("driver_free_money").getAsString() + "/" + read.get("high_way_price").getAsString());

        POrderDetailActivity.start(RuntimeEnvironment.getApplication(), ride, false); // as the order push opens it
        POrderDetailActivity page = Robolectric.buildActivity(POrderDetailActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> page.fragment instanceof POrderOnRideFragment && ((POrderOnRideFragment) page.fragment).extraFeeView != null
                && ((POrderOnRideFragment) page.fragment).extraFeeView.isRootVisible());
        POrderOnRideFragment aboard = (POrderOnRideFragment) page.fragment;
        assertTrue(aboard.extraFeeView.isRootVisible());
        assertTrue(aboard.extraFeeView.tv_title.getText().toString(), aboard.extraFeeView.tv_title.getText().toString().endsWith(" 25"));

        // the same-screen view asked the stand-in for the route (host from MapSdk's HttpConfig) and holds the car on it
        waitFor(() -> page.mapController instanceof DidaTXSyncHelper && ((DidaTXSyncHelper) page.mapController).routeEntity != null);
        assertTrue(log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /im/sctx/v2/obtain/path") && l.contains("driver_cid=d-25")
                && l.contains("user_cid=p-25") && l.endsWith("200 code 0")));
        GetTencentRouteEntity car = ((DidaTXSyncHelper) page.mapController).routeEntity;
        assertEquals(39.90, car.getLat(), 1e-6);
        assertEquals(116.40, car.getLng(), 1e-6);
        assertEquals(2, car.getPath_info().getRoutePoints().size());
        assertEquals(39.95, car.getPath_info().getRoutePoints().get(1).lat, 1e-6);
        // a ride not the caller's has no path (the app's code 1)
        assertEquals(1, call(url, "GET", "im/sctx/v2/obtain/path?user_cid=p-26&driver_cid=d-25&sctx_id=CARPOOL" + ride, null).get("code").getAsInt());
    }
}
