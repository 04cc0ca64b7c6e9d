package com.belralor.booking.me.controller;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import com.belralor.booking.notification.event.UpDateSecureEvent;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Trip protection aboard a ride (the passenger's ride page, SecureModuleControllerForThresh's NetworkReceiver): the
 *  phone losing its network turns the page's safety state to "no network", and getting it back to the contact alert. */
@RunWith(RobolectricTestRunner.class)
public class RideProtectNetworkTest {
    private final StubServer server = new StubServer();
    /** The safety states the ride page posts (UpDateSecureEvent). */
    public static class States { public final List<Integer> seen = new CopyOnWriteArrayList<>(); @Subscribe public void on(UpDateSecureEvent e) { seen.add(e.state); } }
    private final States states = new States();

    @After public void tearDown() { EventBus.getDefault().unregister(states); shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The phone's network on or off, as the system then tells the registered receivers. */
    private static void network(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        systemBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkLossAndReturnChangeTheSafetyState() throws Exception {
        String url = startApp(server, "{cid:p1}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String rideId = placeRide("p1");
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it
        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&role=2&status=60&ride_id=" + rideId); // the passenger is aboard
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PassengerOnRideActivity.start(from, rideId, new HashMap<>());
        PassengerOnRideActivity page = Robolectric.buildActivity(PassengerOnRideActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        String ride = new Gson().toJson(run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide());
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "sendEvent",
                new HashMap<>(Map.of("key", PassengerOnRideActivity.P_ON_RIDE, "data", new HashMap<>(Map.of("ride", ride)))), null); // the page's script: the ride
        waitFor(() -> page.getSecureController() != null);
        EventBus.getDefault().register(states);

        network(false);
        waitFor(() -> states.seen.contains(SecureModuleControllerForThresh.STATE_NO_NETWORK));
        assertEquals(SecureModuleControllerForThresh.STATE_NO_NETWORK, (int) states.seen.get(states.seen.size() - 1));
        network(true);
        waitFor(() -> states.seen.get(states.seen.size() - 1) == SecureModuleControllerForThresh.STATE_CONTACT_ALERT);
        assertEquals(SecureModuleControllerForThresh.STATE_CONTACT_ALERT, (int) states.seen.get(states.seen.size() - 1));
    }
}
