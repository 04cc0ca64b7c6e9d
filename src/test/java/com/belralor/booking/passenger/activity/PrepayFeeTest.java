package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidFragment;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ride to pay with the script prepay page off (the config's default): the booked ride's page
 *  (POrderDetailActivity, its unpaid card) opens the native prepay page, which asks the stand-in for the ride's fare and shows it. */
@RunWith(RobolectricTestRunner.class)
public class PrepayFeeTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void bookedRidesConfirmOpensThePrepayPageWithTheFare() throws Exception {
        String url = startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it
        POrderDetailActivity.start(RuntimeEnvironment.getApplication(), rideId, false); // as the push (type 180) opens it
        POrderDetailActivity page = Robolectric.buildActivity(POrderDetailActivity.class, nextStarted()).setup().get();
        waitFor(() -> page.fragment instanceof POrderDetailUnpaidFragment && page.fragment.getView() != null);
        ((POrderDetailUnpaidFragment) page.fragment).btConfirm.performClick();

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(PrepayFeeActivity.class.getName(), opened.getComponent().getClassName());
        PrepayFeeActivity prepay = Robolectric.buildActivity(PrepayFeeActivity.class, opened).setup().get();
        assertEquals(rideId, prepay.rideEntity.getId());
        waitFor(() -> prepay.viewModel.payInfo != null);
        assertNotNull(asked.toString(), prepay.viewModel.payInfo); // the stand-in's answer
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("[stub-server] GET /payment/carpool/query/payInfo {ride_id=" + rideId)));
        waitFor(() -> prepay.tvPrice.getText().length() > 0);
        assertEquals("30", prepay.tvPrice.getText().toString()); // the fare the stand-in gave
    }
}
