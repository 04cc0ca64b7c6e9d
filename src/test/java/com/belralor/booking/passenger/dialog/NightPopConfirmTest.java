package com.belralor.booking.passenger.dialog;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part order (night ride): the ride page's script asks for the night popup; its button unlocks after the countdown, and
 *  the passenger's confirm (NightPopConfirmCase) closes it once the backend has taken it. */
@RunWith(RobolectricTestRunner.class)
public class NightPopConfirmTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theConfirmUnlocksAfterTheCountdownAndClosesOnTheBackendsYes() throws Exception {
        startApp(server, "{cid:p1}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String rideId = placeRide("p1");
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/status", "user_cid=d1&role=2&status=60&ride_id=" + rideId); // the passenger is aboard
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PassengerOnRideActivity.start(from, rideId, new HashMap<>());
        PassengerOnRideActivity page = Robolectric.buildActivity(PassengerOnRideActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        String ride = new Gson().toJson(run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide());
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "sendEvent",
                new HashMap<>(Map.of("key", PassengerOnRideActivity.P_ON_RIDE, "data", new HashMap<>(Map.of("ride", ride)))), null); // the page's script: the ride
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "sendEventCallBack",
                new HashMap<>(Map.of("key", PassengerOnRideActivity.SHOW_NIGHT_DIA_LOG)), null); // the script: a night ride's popup
        PNightPopGirlsDialog dialog = shown(page, PNightPopGirlsDialog.class);
        assertNotNull(dialog);
        TextView button = dialog.requireView().findViewById(R.id.tv_bottom);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(button.isClickable()); // locked while counting down
        assertEquals("我已了解(3)", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(button.isClickable());
        assertEquals("我已了解", button.getText().toString());
        button.performClick();
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("POST /carpool/safety/women/nightalone/popup/click") && r.contains("userCid=p1")));
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.contains("nightalone/popup/click") && r.contains("-> 200 code 0")));
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idle(); return !dialog.isAdded(); }); // closed on the backend's yes
    }
}
