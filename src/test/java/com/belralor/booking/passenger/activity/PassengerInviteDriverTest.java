package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.bridge.tsbridge.CaseRequestBridge;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Waiting for a match: from the radar page the passenger opens the same-way drivers, who are the drivers whose trips go her way, and invites one. */
@RunWith(RobolectricTestRunner.class)
public class PassengerInviteDriverTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's script running an order-service use case of the radar package (base.caseRequest); its answer. */
    private static JsonObject script(String contextId, String useCase, String param) throws Exception {
        Map<String, Object> call = new HashMap<>(Map.of(CaseRequestBridge.USE_CASE, "com.tortelix.order.service.logic.interactor.carpool.passenger.radar." + useCase,
                CaseRequestBridge.CASE_PARAMETER, param));
        AtomicReference<Object> data = new AtomicReference<>();
        EngineRegistry.getInstance().getEngine(contextId).invokeNativeModule("base", "caseRequest", call, (code, message, result) -> data.set(result.get(CaseRequestBridge.CASE_DATA)));
        waitFor(() -> data.get() != null);
        return JsonParser.parseString((String) data.get()).getAsJsonObject();
    }

    @Test
    public void sameWayDriverIsListedAndInvited() throws Exception {
        String url = startApp(server, "{cid:p1}");
        String rideId = placeRide("p1"); // A (116.40, 39.90) to B (116.46, 39.95)
        String trip = "carpool/support/driver/route"; // the drivers publish their trips
        long near = call(url, "POST", trip, "user_cid=d1&plan_start_time=202612160800&seats_count=3&start_longitude=116.41&start_latitude=39.91"
                + "&start_address=A2&end_longitude=116.46&end_latitude=39.96&end_address=B2").get("route_id").getAsLong();
        call(url, "POST", trip, "user_cid=d2&plan_start_time=202612160800&seats_count=3&start_longitude=116.41&start_latitude=39.91"
                + "&start_address=A2&end_longitude=117.20&end_latitude=39.13&end_address=C"); // another city: not her way
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ThreshPassengerRadarActivity.start(from, rideId, false, false, 0, 0, "0"); // as RideNavigationHelper opens a waiting ride
        ThreshPassengerRadarActivity radar = Robolectric.buildActivity(ThreshPassengerRadarActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        base(radar.getContextId(), "sendEvent", "key", "syncRideEntity", "data",
                Map.of("rideEntity", new Gson().toJson(run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)))));
        base(radar.getContextId(), "sendEvent", "key", ThreshPassengerRadarActivity.INVITE_FELLOW_CAR_OWNERS, "data", new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted();
        assertEquals(ThreshPassengerCompanionDriverActivity.class.getName(), next.getComponent().getClassName());
        ThreshPassengerCompanionDriverActivity page = Robolectric.buildActivity(ThreshPassengerCompanionDriverActivity.class, next).setup().get();
        String ride = JsonParser.parseString((String) ((Map<?, ?>) next.getSerializableExtra("parameter")).get("rideEntity")).getAsJsonObject().get("id").getAsString();

        JsonArray drivers = script(page.getContextId(), "GetSameWayDriversCase", "{userCid:p1,rideId:'" + ride + "',page:1,pageSize:20}").getAsJsonArray("list");
        assertEquals(drivers.toString(), 1, drivers.size());
        JsonObject driver = drivers.get(0).getAsJsonObject();
        assertEquals(near + " d1", driver.get("item_id").getAsLong() + " " + driver.getAsJsonObject("driver_info").get("cid").getAsString());
        String invite = String.format("{userCid:p1,rideId:'%s',targetBusinessId:'%d',targetBusinessType:2,matchPercent:'%s',fromDistance:'%s',"
                + "toDistance:'%s',usualRouteId:'0',temporaryRouteId:'%d'}", ride, near, driver.get("match_percent").getAsString(),
                driver.get("from_distance").getAsString(), driver.get("to_distance").getAsString(), near);
        JsonObject sent = script(page.getContextId(), "SendInviteDriverCase", invite);
        assertEquals(sent.toString(), 0, sent.get("code").getAsInt());
    }
}
