package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonParser;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.PutConfirmArrivedCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ride under way (PassengerOnRideActivity): the passenger confirms arriving far from the end; the page asks first, then the ride is confirmed once. */
@RunWith(RobolectricTestRunner.class)
public class PassengerConfirmArrivedTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page's script calling a native method of the "base" module with a callback; what the callback got. */
    private static Object[] script(String contextId, String method, Map<String, Object> call) throws InterruptedException {
        Object[] answer = new Object[1];
        EngineRegistry.getInstance().getEngine(contextId).invokeNativeModule("base", method, call, (code, msg, data) -> answer[0] = data);
        waitFor(() -> answer[0] != null);
        return answer;
    }

    @Test
    public void arrivalFarFromTheEndIsAskedThenConfirmedOnce() throws Exception {
        startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PassengerOnRideActivity.start(from, rideId, new HashMap<>()); // as RideNavigationHelper opens a ride under way
        PassengerOnRideActivity page = Robolectric.buildActivity(PassengerOnRideActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        Map<String, Object> ask = new HashMap<>(); // the page's "arrived" button, far from the end: the check dialog
        ask.put("key", "confirmArrivedDistanceCheckDialog"); ask.put("data", new HashMap<>());
        Object[] confirm = new Object[1];
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "sendEventCallBack", ask, (code, msg, data) -> confirm[0] = data);
        shown(page, AlertDialog.class).requireView().findViewById(R.id.btConfirm).performClick(); // "确认到达"
        assertEquals(Map.of("confirm", 1), confirm[0]);

        Map<String, Object> arrive = new HashMap<>(); // then the script asks the backend through the app's case
        arrive.put("caseName", PutConfirmArrivedCase.class.getName());
        arrive.put("caseParams", "{\"userCid\":\"p1\",\"rideId\":\"" + rideId + "\"}");
        String first = String.valueOf(((Map<?, ?>) script(page.getContextId(), "caseRequest", arrive)[0]).get("data"));
        assertEquals(first, 0, JsonParser.parseString(first).getAsJsonObject().get("code").getAsInt());
        assertEquals(80, run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide().getPassenger_status()); // finished
        String again = String.valueOf(((Map<?, ?>) script(page.getContextId(), "caseRequest", arrive)[0]).get("data"));
        assertEquals(again, 300, JsonParser.parseString(again).getAsJsonObject().get("code").getAsInt()); // confirmed once
    }
}
