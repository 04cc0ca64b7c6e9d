package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import com.belralor.booking.R;
import androidx.fragment.app.DialogFragment;
import com.belralor.booking.dialog.RidePeopleNumberDetailDialog;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverNewBidCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.passenger.action.PConfirmOffAction;
import com.tortelix.order.state.passenger.state.PConfirmOffState;
import com.tortelix.order.state.passenger.state.POrderState;
import com.tortelix.order.state.passenger.state.PUpdateState;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The passenger changes a ride (thanks fee, seats, arrival); what is sent is what the ride detail reads back. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRideChangeTest {
    private StubServer server;
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() throws Exception { // the README's stand-in setup, the start after consent, a logged-in passenger
        server = new StubServer().setLog(line -> { });
        startApp(server, "{cid:p1}");
    }

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** Taps the view, then lets the main looper run (ButterKnife takes one tap a frame). */
    private static void tap(View view) { view.performClick(); shadowOf(Looper.getMainLooper()).idle(); }

    private static GetOrderDetailResp detail(String rideId) throws InterruptedException {
        return run(new OrderDetailCase(), new OrderDetailParam("p1", rideId));
    }

    private static RideEntity ride(String rideId) throws InterruptedException { return detail(rideId).getRide(); }

    /** AddThanksFeeActivity as its start() opens it for the ride's detail. */
    private AddThanksFeeActivity openThanksFee(String rideId) throws InterruptedException {
        AddThanksFeeActivity.start(host, detail(rideId), 7);
        return Robolectric.buildActivity(AddThanksFeeActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void thanksFeeAddedIsWhatTheRideDetailReadsBack() throws Exception {
        String rideId = placeRide("p1");
        AddThanksFeeActivity page = openThanksFee(rideId);
        assertEquals("添加感谢费", page.tvThanksFeeTitle.getText().toString());
        tap(page.findViewById(R.id.ivTen));
        tap(page.findViewById(R.id.btAdd));
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("40.0/30.0", ride(rideId).getPrice() + "/" + ride(rideId).getSuggest_price());
        AddThanksFeeActivity again = openThanksFee(rideId); // a second fee adds to the first
        assertEquals("已添加10元感谢费", again.tvThanksFeeTitle.getText().toString());
        tap(again.findViewById(R.id.ivFive));
        tap(again.findViewById(R.id.btAdd));
        waitFor(again::isFinishing);
        assertEquals(45f, ride(rideId).getPrice(), 0.001f);
    }

    /** A custom fee typed as 5.5, then a 1 typed before it (the cursor moved to the front), adds 15.5. */
    @Test
    public void customThanksFeeTakesADigitTypedBeforeTheDot() throws Exception {
        String rideId = placeRide("p1");
        AddThanksFeeActivity page = openThanksFee(rideId);
        tap(page.tvCustomThanksFee);
        for (String key : new String[] {"5", ".", "5"}) page.etCustomThanksFee.getText().append(key);
        page.etCustomThanksFee.getText().insert(0, "1");
        assertEquals("15.5", page.etCustomThanksFee.getText().toString());
        tap(page.findViewById(R.id.btAdd));
        waitFor(page::isFinishing);
        assertEquals(45.5f, ride(rideId).getPrice(), 0.001f);
    }

    @Test
    public void changedSeatsAreWhatTheRideDetailReadsBack() throws Exception {
        String placedId = placeRide("p1");
        call(server.getBaseUrl(), "PUT", "carpool/book/passenger/ride", "user_cid=p1&ride_id=" + placedId + "&initiator_comment=带行李"); // a remark, as the remark page sets it
        RideEntity placed = ride(placedId);
        AlterOrderActivity.start(host, placed, 8, 1, 0);
        AlterOrderActivity page = Robolectric.buildActivity(AlterOrderActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(page.tvTime.getText().toString(), page.tvTime.getText().toString().endsWith("08:00 出发")); // the ride's time as placed
        List<POrderState> states = new ArrayList<>(); // the ride's order store, as the order page behind subscribes to it
        OrderService.INSTANCE.getOrCreatePOrder(placed.getId()).subscribe(states::add);
        tap(page.findViewById(R.id.clNum)); // the seat picker
        DialogFragment seats = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(RidePeopleNumberDetailDialog.class.getName());
        tap(seats.requireView().findViewById(R.id.iv_adult_add_num));
        tap(seats.requireView().findViewById(R.id.btSelectConfirm));
        tap(page.findViewById(R.id.tv_right_text)); // submit
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(placed.getId(), shadowOf(page).getResultIntent().getStringExtra("ride_entity_id"));
        assertTrue("the store's subscribers get the change's state only: " + states, !states.isEmpty() && states.stream().allMatch(PUpdateState.class::isInstance));
        RideEntity changed = ride(placed.getId());
        assertEquals(placed.getPerson_num() + 1, changed.getPerson_num());
        assertEquals(placed.getPlan_start_time(), changed.getPlan_start_time());
        assertEquals("B", changed.getTo_poi().getShort_address());
        assertEquals("带行李", changed.getOrigin_initiator_comment()); // the page sends the remark it does not show empty
    }

    /** A ride placed with its seat count only (no adult breakdown), confirmed unedited, closes the page without a change. */
    @Test
    public void unchangedRideClosesWithoutAChange() throws Exception {
        RideEntity placed = ride(placeRide("p1"));
        AlterOrderActivity.start(host, placed, 8, 1, 0);
        AlterOrderActivity page = Robolectric.buildActivity(AlterOrderActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        tap(page.findViewById(R.id.tv_right_text)); // submit, nothing edited
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    /** Confirming arrival as the on-ride page (POrderOnRideFragment.confirmArrival) dispatches it on the app's order store. */
    @Test
    public void bookedRideIsConfirmedArrived() throws Exception {
        List<POrderState> states = new ArrayList<>();
        String rideId = placeRide("p1");
        run(new DriverNewBidCase(), new DriverBidParams("d1", rideId, 0, "radar", null, "2026-12-16 08:00", 0L, 5L, 0, 0, "", 0, false,
                null, null, null, null, "", 0, false));
        OrderService.INSTANCE.getOrCreatePOrder(rideId).subscribe(states::add);
        OrderService.INSTANCE.getOrCreatePOrder(rideId).dispatch(new PConfirmOffAction("p1", rideId));
        waitFor(() -> states.stream().anyMatch(state -> state instanceof PConfirmOffState));
        assertEquals(0, states.stream().filter(state -> state instanceof PConfirmOffState).findFirst().get().getCode());
        assertEquals(80, ride(rideId).getPassenger_status()); // finished
        OrderService.INSTANCE.getOrCreatePOrder(rideId).dispatch(new PConfirmOffAction("p1", rideId)); // once only
        waitFor(() -> states.stream().filter(state -> state instanceof PConfirmOffState).count() == 2);
        assertEquals(300, states.stream().filter(state -> state instanceof PConfirmOffState).skip(1).findFirst().get().getCode());
    }
}
