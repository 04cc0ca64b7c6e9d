package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.belralor.booking.login.activity.CodeLoginTest;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Safety centre: the 110 alarm screen opened from a ride shows that ride and asks the server for the safety contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class CallPoliceActivityTest {

    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @Before
    public void start() throws Exception {
        backend(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    private CallPoliceActivity open(boolean isDriver) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RideEntity ride = new RideEntity();
        ride.setId("ride-42");
        CallPoliceActivity.launchRideCall(host, ride, isDriver);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CallPoliceActivity.class.getName(), intent.getComponent().getClassName());
        CallPoliceActivity screen = Robolectric.buildActivity(CallPoliceActivity.class, intent).setup().get();
        waitFor(() -> log.stream().anyMatch(l -> l.contains("/user/profile/emergency")));
        return screen;
    }

    @Test
    public void passengerRideCallShowsTheRideAndLoadsTheContacts() throws Exception {
        CallPoliceActivity screen = open(false);
        assertEquals(CallPoliceActivity.TYPE_PASSENGER_RIDE, screen.callType);
        assertEquals("ride-42", screen.rideId);
        assertFalse(screen.isDriverMode);
        assertEquals("顺风车", screen.tvCarType.getText().toString());
        assertTrue(String.valueOf(log), log.stream().anyMatch(l -> l.contains("GET /user/profile/emergency")));
    }

    @Test
    public void driverRideCallOpensInDriverMode() throws Exception {
        CallPoliceActivity screen = open(true);
        assertEquals(CallPoliceActivity.TYPE_DRIVER_RIDE, screen.callType);
        assertTrue(screen.isDriverMode);
        assertEquals("ride-42", screen.rideId);
    }

    @Test
    public void contactsRowComesBackWhenALaterLoadSucceeds() throws Exception {
        CallPoliceActivity screen = open(false); // nobody signed in yet: the contacts request fails
        waitFor(() -> screen.tvAddPhone.getVisibility() == View.GONE);
        UserManager.saveUserInfo(new Gson().fromJson("{cid:p-42}", V3UserInfoEntity.class));
        screen.loadEmergencyContacts(); // as the next onResume does
        waitFor(() -> screen.tvAddPhone.getVisibility() == View.VISIBLE && screen.tvContentSubtitleOne.getVisibility() == View.VISIBLE);
        assertEquals("添加", screen.tvAddPhone.getText().toString());
    }
}
