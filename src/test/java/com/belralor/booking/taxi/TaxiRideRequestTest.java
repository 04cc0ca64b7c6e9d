package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertTrue;

import com.belralor.booking.nativelib.DidaLib;
import com.belralor.booking.passenger.viewmodel.RideCancelReasonViewModel;
import com.belralor.booking.shadows.ShadowMMKV;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.common.CancelReasonEntity;
import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.taxi.GetTaxiPassengerPriceCase;
import com.tortelix.order.service.logic.interactor.taxi.TaxiSubmitRideCase;
import com.tortelix.order.service.logic.param.taxi.placeorder.GetTaxiPriceParam;
import com.tortelix.order.service.logic.param.taxi.placeorder.SubmitOrderParam;
import app.config.OrderInitializer;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Taxi ride: the price quote, the order and the cancel reason the app sends, answered by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMMKV.class, TaxiRideRequestTest.ShadowDidaLib.class})
public class TaxiRideRequestTest {
    /** Host side of the request signer (native library only); until the start's shadows land. */
    @Implements(DidaLib.class)
    public static class ShadowDidaLib {
        @Implementation protected static void __staticInitializer__() { }
        @Implementation protected static String getSig(Object... args) { return "sig"; }
    }

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private StubServer server;
    @Before
    public void setUp() throws Exception {
        server = new StubServer().setLog(requests::add);
        backend(server);
        OrderInitializer.init2(RuntimeEnvironment.getApplication()); // the landed start never sets up OrderEngine
    }

    @After
    public void tearDown() { server.stop(); }
    /** The first request the stand-in logged for this path (the app's start may send others). */
    private String awaitRequest(String start) throws InterruptedException {
        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith(start)));
        return requests.stream().filter(r -> r.startsWith(start)).findFirst().orElse(requests.toString());
    }

    @Test
    public void submitRideSendsStartEndAndPriceInTheirOwnFields() throws Exception {
        new TaxiSubmitRideCase().execute(new SubmitOrderParam("0", "500", "cid1", "116.40", "39.90", "A road 1", "A",
                "121.47", "31.23", "B road 2", "B", "2026-12-16 08:00", "30", "35", "2", "1", "5", "wx", "0",
                "", "", "", 1), new CustomCallBack<>());
        String r = awaitRequest("[stub-server] POST /taxi/ride/passenger/ride ");
        assertTrue(r, r.startsWith("[stub-server] POST"));
        for (String kv : new String[]{"start_lon=116.40", "start_lat=39.90", "end_lon=121.47", "end_lat=31.23",
                "plan_start_time=2026-12-16 08:00", "single_price=30", "pkg_price=35", "coordinate_fee=2",
                "passenger_confirm_limit_distance=500", "force=0", "mapType=1"}) assertTrue(kv + " in " + r, r.contains(kv));
    }

    @Test
    public void cancelSendsTheTypedReasonOverThePresetOne() throws Exception {
        String reason = "{\"id\":3,\"content\":\"司机太远\",\"contentUserInput\":\"改坐地铁\"}";
        new RideCancelReasonViewModel().submitCancelReason(1, "taxi42", true, new Gson().fromJson(reason, CancelReasonEntity.class));
        String r = awaitRequest("[stub-server] PUT /taxi/ride/base/cancelReason ");
        assertTrue(r, r.startsWith("[stub-server] PUT") && r.contains("taxi_ride_id=taxi42") && r.contains("reason=改坐地铁"));
    }

    /** GetTaxiPassengerPriceCase's quote (as the submit screen asks it) from the same start to the given end. */
    private TaxiPassengerPriceResp quote(String endLon, String endLat) throws InterruptedException {
        GetTaxiPriceParam p = new GetTaxiPriceParam("cid1", "116.40", "39.90", "A", "A road 1", endLon, endLat, "B", "B road 2",
                1, "20261216080000", 0, 1, "0");
        AtomicReference<TaxiPassengerPriceResp> got = new AtomicReference<>();
        new GetTaxiPassengerPriceCase().execute(p, new CustomCallBack<TaxiPassengerPriceResp>() {
            @Override public void onSuccess(TaxiPassengerPriceResp r) { got.set(r); } });
        waitFor(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void priceQuoteGrowsWithTheDistanceBetweenTheTwoPoints() throws Exception {
        TaxiPassengerPriceResp near = quote("116.41", "39.90"), far = quote("116.50", "39.98"); // ~0.85 km, ~12.5 km
        int nearMeters = Integer.parseInt(near.distance_meters);
        assertTrue(near.distance_meters, nearMeters > 800 && nearMeters < 900);
        assertTrue(Integer.parseInt(far.distance_meters) > 12000 && far.getHide_price() == 0);
        BigDecimal nearPrice = new BigDecimal(near.getSingle_total_price());
        BigDecimal farPrice = new BigDecimal(far.getSingle_total_price());
        assertTrue(near.single_total_price + " < " + far.single_total_price, nearPrice.compareTo(farPrice) < 0);
        assertTrue(far.getMax_price() / 100 >= farPrice.intValue() && farPrice.equals(new BigDecimal(far.getPrice())));
    }
}
