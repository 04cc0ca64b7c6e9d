package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The single-ride highway fee page, opened for a result: an accepted fee closes it with RESULT_OK and the ride's id. */
@RunWith(RobolectricTestRunner.class)
public class DriverExtraFeeResultTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void acceptedFeeReturnsTheRideToTheCaller() throws Exception {
        startApp(server, "{cid:d-8,currentrole:2}");
        RideEntity ride = new RideEntity();
        ride.setId("4711");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DriverExtraFeeActivity.start(caller, ride, 7);
        DriverExtraFeeActivity fee = Robolectric.buildActivity(DriverExtraFeeActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().visible().get();

        fee.viewModel.getPriceResultLiveData().setValue(new ResultGatherTpl<>("25", 1)); // what ExtraFeeVM posts on the backend's success
        assertTrue(fee.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fee).getResultCode());
        assertEquals("4711", shadowOf(fee).getResultIntent().getStringExtra(DriverExtraFeeActivity.RESULT_RIDE_ID));
    }
}
