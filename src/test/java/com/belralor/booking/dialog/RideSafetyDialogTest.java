package com.belralor.booking.dialog;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import com.belralor.booking.entity.SecurityCenterCheckItemEntity;
import com.belralor.booking.me.adapter.SecurityCenterCheckAdapter;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ride's safety dialog: with the passenger aboard, the ride page's safety module lists the ride's checks by its scene (carpool/safety/scene). */
@RunWith(RobolectricTestRunner.class)
public class RideSafetyDialogTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theSafetyModuleShowsTheRideAtItsStage() throws Exception {
        startApp(server, "{cid:p1}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String rideId = placeRide("p1");
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/status", "user_cid=d1&role=2&status=60&ride_id=" + rideId); // the passenger is aboard
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PassengerOnRideActivity.start(from, rideId, new HashMap<>());
        PassengerOnRideActivity page = Robolectric.buildActivity(PassengerOnRideActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        String ride = new Gson().toJson(run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide());
        Map<String, Object> event = new HashMap<>(Map.of("key", PassengerOnRideActivity.P_ON_RIDE, "data", new HashMap<>(Map.of("ride", ride))));
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "sendEvent", event, null); // the page's script: the ride
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "sendEvent",
                new HashMap<>(Map.of("key", PassengerOnRideActivity.CLICK_SAFE_CENTER_MODULE)), null); // the safety module tapped
        SafeInfoDialogForThresh dialog = shown(page, SafeInfoDialogForThresh.class);
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idle();
            return dialog.recyclerView.getAdapter() instanceof SecurityCenterCheckAdapter && ((SecurityCenterCheckAdapter) dialog.recyclerView.getAdapter()).items != null; });
        List<SecurityCenterCheckItemEntity> items = ((SecurityCenterCheckAdapter) dialog.recyclerView.getAdapter()).items;
        assertTrue(find(items, "行中安全保护").isCurrentStatus()); // aboard: the third stage is reached
        assertFalse(find(items, "到达目的地").isCurrentStatus());
    }

    private static SecurityCenterCheckItemEntity find(List<SecurityCenterCheckItemEntity> items, String title) {
        return items.stream().filter(i -> title.equals(i.getTitle())).findFirst().orElseThrow(() -> new AssertionError(title + " not in " + items));
    }
}
