package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.communal.view.AICanNotCancleDialog;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The passenger cancels a ride a driver took: the ride page's script hands the backend's cancel verdict to the page
 *  (PassengerOnRideActivity, event getNewCancelBlame); a ride that may be cancelled opens the script page CancelTripPage
 *  (ThreshCancelTripActivity) with the ride; one the verdict bars (escape pattern 2) shows the can-not-cancel dialog instead. */
@RunWith(RobolectricTestRunner.class)
public class CancelTripPageTest {
    private final StubServer server = new StubServer();

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aCancellableRideOpensTheCancelPageAndABarredOneTheDialog() throws Exception {
        String url = startApp(server, "{cid:p-46}");
        String rideId = placeRide("p-46");
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-46&ride_id=" + rideId); // a driver took it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PassengerOnRideActivity.start(from, rideId, new HashMap<>());
        PassengerOnRideActivity page = Robolectric.buildActivity(PassengerOnRideActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        String ride = new Gson().toJson(run(new OrderDetailCase(), new OrderDetailParam("p-46", rideId)).getRide()); // what the page's script holds

        base(page.getContextId(), "sendEventCallBack", "key", PassengerOnRideActivity.GET_NEW_CANCEL_BLAME, "data",
                new HashMap<>(Map.of("ride", ride, "resp", "{\"ride_escape\":{\"escape_pattern\":2}}")));
        waitFor(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(AICanNotCancleDialog.class::isInstance));
        assertTrue(page.getSupportFragmentManager().getFragments().stream().anyMatch(AICanNotCancleDialog.class::isInstance));
        assertNull(shadowOf(page).getNextStartedActivity());

        base(page.getContextId(), "sendEventCallBack", "key", PassengerOnRideActivity.GET_NEW_CANCEL_BLAME, "data",
                new HashMap<>(Map.of("ride", ride, "resp", "{\"ride_escape\":{\"escape_pattern\":1}}")));
        Intent opened = nextStarted();
        assertNotNull(opened);
        assertEquals(ThreshCancelTripActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ThreshCancelTripActivity.pageName, opened.getStringExtra("page"));
        assertEquals(rideId, ((RideEntity) opened.getSerializableExtra(ThreshCancelTripActivity.extraRideEntity)).getId());
        assertEquals(1, ((Map<?, ?>) opened.getSerializableExtra("parameter")).get(ThreshCancelTripActivity.extraUserType)); // the passenger
        Robolectric.buildActivity(ThreshCancelTripActivity.class, opened).setup(); // the page itself opens
    }

    @Test
    public void theCancelPageOpenedWithTheRideAndNoVerdictOpens() throws Exception {
        String url = startApp(server, "{cid:d-47,currentrole:2}");
        String rideId = placeRide("p-47");
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-47&ride_id=" + rideId); // he took it
        String ride = new Gson().toJson(run(new OrderDetailCase(), new OrderDetailParam("p-47", rideId)).getRide());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ThreshPageRouter.INSTANCE.openPage(from, "uni://CancelTripPage", 0,
                new HashMap<>(Map.of(ThreshCancelTripActivity.extraRideEntity, ride, ThreshCancelTripActivity.extraUserType, 2)), 0); // a script's router call: the ride, no verdict
        Intent opened = nextStarted();
        assertEquals(ThreshCancelTripActivity.class.getName(), opened.getComponent().getClassName());
        ThreshCancelTripActivity page = Robolectric.buildActivity(ThreshCancelTripActivity.class, opened).setup().get();
        assertFalse(page.isFinishing());
    }
}
