package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.bridge.tsbridge.CaseRequestBridge;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The price: the place-order page, opened with the trip's points as the passenger home opens it, prices the trip by the seats booked. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRidePriceTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's script asking the price (base.caseRequest with CarpoolRequestPriceCase) for its points; the answer. */
    private static JsonObject price(ThreshPassengerPlaceOrderActivity page, JsonObject start, JsonObject end, String seats) throws Exception {
        String param = String.format("{userCid:p1,startLongitude:'%s',startLatitude:'%s',startAddress:A,startLongAddress:A,endLongitude:'%s',"
                + "endLatitude:'%s',endAddress:B,endLongAddress:B,tipPrice:'0',personNum:'%s',rideType:'0',planStartTime:'2026-12-16 08:00',"
                + "rideCategory:'0'}", start.get("longitude").getAsString(), start.get("latitude").getAsString(),
                end.get("longitude").getAsString(), end.get("latitude").getAsString(), seats);
        Map<String, Object> call = new HashMap<>(Map.of(CaseRequestBridge.USE_CASE,
                "com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolRequestPriceCase", CaseRequestBridge.CASE_PARAMETER, param));
        AtomicReference<Object> data = new AtomicReference<>();
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "caseRequest", call,
                (code, message, result) -> data.set(result.get(CaseRequestBridge.CASE_DATA)));
        waitFor(() -> data.get() != null);
        return JsonParser.parseString((String) data.get()).getAsJsonObject();
    }

    @Test
    public void tripIsPricedBySeats() throws Exception {
        startApp(server, "{cid:p1}");
        QuickOrderInfo trip = new QuickOrderInfo();
        trip.setStartAddress(new Gson().fromJson("{short_address:A,latitude:'39.90',longitude:'116.40'}", MapPointEntity.class));
        trip.setEndAddress(new Gson().fromJson("{short_address:B,latitude:'39.95',longitude:'116.46'}", MapPointEntity.class));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ThreshRouter.INSTANCE.openPlaceOrderFromQuickOrder(home, trip); // as PassengerCarpoolFragment.jumpToOrder, the end picked
        ThreshPassengerPlaceOrderActivity page = Robolectric.buildActivity(ThreshPassengerPlaceOrderActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Map<?, ?> given = (Map<?, ?>) page.getIntent().getSerializableExtra("parameter");
        JsonObject start = JsonParser.parseString((String) given.get("startLocation")).getAsJsonObject();
        JsonObject end = JsonParser.parseString((String) given.get("endLocation")).getAsJsonObject();

        JsonObject one = price(page, start, end, "1");
        assertEquals(one.toString(), 0, one.get("code").getAsInt());
        int meters = one.get("distance_meters").getAsInt(); // ~7.5 km apart
        assertTrue(one.toString(), meters > 7000 && meters < 8000 && one.get("suggest_price").getAsDouble() > 8);
        JsonObject two = price(page, start, end, "2"); // the seats picked reach the price
        assertEquals(2 * one.get("suggest_price").getAsDouble(), two.get("suggest_price").getAsDouble(), 0.001);
    }
}
