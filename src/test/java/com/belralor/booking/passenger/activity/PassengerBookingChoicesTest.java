package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.dialog.*;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolPhoneCheckCase;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolPhoneCheckParam;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
/** The booking's choices: the place-order page's script asks the app (base.openRouter, OpenRouterAdapter) for the
 *  seats sheet, for who pays the highway fee and for the rider's phone when booking for someone else; the pick goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class PassengerBookingChoicesTest {
    private final StubServer server = new StubServer().setLog(line -> { });
    private ActivityController<ThreshPassengerPlaceOrderActivity> screen;
    private ThreshPassengerPlaceOrderActivity page;
    @After public void tearDown() { // the frame ends first: ButterKnife takes taps again only then, in every test of this JVM
        shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }
    @Before public void openThePlaceOrderPage() throws Exception {
        startApp(server, "{cid:p1}");
        QuickOrderInfo trip = new QuickOrderInfo();
        trip.setStartAddress(new Gson().fromJson("{short_address:A,latitude:'39.90',longitude:'116.40'}", MapPointEntity.class));
        trip.setEndAddress(new Gson().fromJson("{short_address:B,latitude:'39.95',longitude:'116.46'}", MapPointEntity.class));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ThreshRouter.INSTANCE.openPlaceOrderFromQuickOrder(home, trip); // as PassengerCarpoolFragment.jumpToOrder, the end picked
        screen = Robolectric.buildActivity(ThreshPassengerPlaceOrderActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        page = screen.get();
    }
    private AtomicReference<Map<?, ?>> ask(String key, Map<String, Object> params) { // the script's base.openRouter; the app's answer
        AtomicReference<Map<?, ?>> answer = new AtomicReference<>();
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "openRouter", new HashMap<>(Map.of(
                "requestUrl", "belralor://" + key, "params", new HashMap<>(params))), (code, message, result) -> answer.set(result));
        return answer;
    }
    @Test public void seatsPickedGoBackToThePage() throws Exception {
        AtomicReference<Map<?, ?>> answer = ask("passengerSelectPeople", Map.of("adultPersonCount", 1, "isAcceptShare", true));
        RidePeopleNumberDetailV950Dialog sheet = shown(page, RidePeopleNumberDetailV950Dialog.class);
        sheet.getView().findViewById(R.id.iv_adult_add_num).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one tap a frame
        sheet.getView().findViewById(R.id.btSelectConfirm).performClick();
        waitFor(() -> answer.get() != null);
        assertEquals("2 0 0", answer.get().get("adultPersonCount") + " " + answer.get().get("juniorPersonCount") + " " + answer.get().get("babyPersonCount"));
    }
    @Test public void fullCarGoesBackNotShared() throws Exception {
        AtomicReference<Map<?, ?>> answer = ask("passengerSelectPeople", Map.of("adultPersonCount", 3, "isAcceptShare", true));
        RidePeopleNumberDetailV950Dialog sheet = shown(page, RidePeopleNumberDetailV950Dialog.class);
        sheet.getView().findViewById(R.id.iv_adult_add_num).performClick(); // the fourth seat: the car is full
        shadowOf(Looper.getMainLooper()).idle();
        sheet.getView().findViewById(R.id.btSelectConfirm).performClick();
        waitFor(() -> answer.get() != null);
        assertEquals("4 false", answer.get().get("adultPersonCount") + " " + answer.get().get("isAcceptShare"));
    }
    @Test public void highwayFeeChoiceGoesBackToThePage() throws Exception {
        AtomicReference<Map<?, ?>> answer = ask("passengerShareHighwayFee", Map.of("highwayFeeType", 1, "highwayFee", 30));
        SelectHighwayPayDialog sheet = shown(page, SelectHighwayPayDialog.class);
        sheet.getView().findViewById(R.id.ll_pay_together).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sheet.getView().findViewById(R.id.ll_ok).performClick();
        waitFor(() -> answer.get() != null);
        assertEquals("3 愿与车主平摊高速费", answer.get().get("type") + " " + answer.get().get("remark"));
    }
    @Test public void highwayFeeSheetShownDuringRotationCloses() throws Exception {
        ask("passengerShareHighwayFee", Map.of("highwayFeeType", 1, "highwayFee", 30));
        shown(page, SelectHighwayPayDialog.class);
        screen.recreate(); // a rotation while the sheet shows: the restored one has no listener for the choice and closes
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("SelectHighwayPayDialog") == null);
    }
    @Test public void ridersPhoneGoesBackEncryptedAndPassesTheBackendsCheck() throws Exception {
        AtomicReference<Map<?, ?>> answer = ask("passengerRideVicariousCall", Map.of("fromTakeOrder", false));
        RideVicariousCallDialog sheet = shown(page, RideVicariousCallDialog.class);
        EditText phone = sheet.getView().findViewById(R.id.et_ride_call);
        phone.setText("12345");
        sheet.getView().findViewById(R.id.btConfirm).performClick();
        assertNull("not a mobile number: the sheet stays open", answer.get());
        phone.setText("13800000001");
        sheet.getView().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> answer.get() != null);
        assertEquals("1 13800000001", answer.get().get("status") + " " + answer.get().get("phoneNum"));
        assertNotNull("the page's check of the rider's phone at the backend, with the number as given", run(new CarpoolPhoneCheckCase(), new CarpoolPhoneCheckParam("p1", (String) answer.get().get("phoneEncrypt"))));
    }
}
