package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.dialog.RidePeopleNumberDetailV950Dialog;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The seats of an inter-city ride with its ride type: the place-order page's script asks the app for the seats sheet
 *  with the type picked (base.openRouter "passengerSelectPeopleWithOrderType", OpenRouterAdapter); the seats and the type go
 *  back to the page, and a type the riders do not fit (优享1+1, 3 riders) goes back as shared. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRideTypeSeatsTest {
    private final StubServer server = new StubServer().setLog(line -> { });
    private ThreshPassengerPlaceOrderActivity page;
    private final AtomicReference<Map<?, ?>> answer = new AtomicReference<>();
    @After public void tearDown() { // the frame ends first: ButterKnife takes taps again only then, in every test of this JVM
        shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }
    @Before public void openThePlaceOrderPage() throws Exception {
        startApp(server, "{cid:p1}");
        QuickOrderInfo trip = new QuickOrderInfo();
        trip.setStartAddress(new Gson().fromJson("{short_address:A,latitude:'39.90',longitude:'116.40'}", MapPointEntity.class));
        trip.setEndAddress(new Gson().fromJson("{short_address:B,latitude:'39.95',longitude:'116.46'}", MapPointEntity.class));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ThreshRouter.INSTANCE.openPlaceOrderFromQuickOrder(home, trip); // as PassengerCarpoolFragment.jumpToOrder, the end picked
        page = Robolectric.buildActivity(ThreshPassengerPlaceOrderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
    /** The script asks for the sheet for 1 adult of an inter-city ride (cross_city_type 2) offering 优享1+1, which is picked
     *  (the script's selectedType 4); the adult "+" is tapped `adds` times, then the sheet is confirmed. */
    private Map<?, ?> seats(int adds) throws Exception {
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "openRouter", new HashMap<>(Map.of(
                "requestUrl", "belralor://passengerSelectPeopleWithOrderType", "params", new HashMap<>(Map.of("adultPersonCount", 1,
                        "isAcceptShare", true, "selectedType", 4, "talreVexType", "{cross_city_type:2,cosy_open:1}")))),
                (code, message, result) -> answer.set(result));
        RidePeopleNumberDetailV950Dialog sheet = shown(page, RidePeopleNumberDetailV950Dialog.class);
        for (int i = 0; i < adds; i++) {
            sheet.getView().findViewById(R.id.iv_adult_add_num).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one tap a frame
        }
        sheet.getView().findViewById(R.id.btSelectConfirm).performClick();
        waitFor(() -> answer.get() != null);
        return answer.get();
    }
    private static String said(Map<?, ?> a) {
        return a.get("adultPersonCount") + " " + a.get("juniorPersonCount") + " " + a.get("babyPersonCount") + " " + a.get("selectedType");
    }
    @Test public void seatsGoBackWithTheRideType() throws Exception {
        assertEquals("2 0 0 4", said(seats(1)));
    }
    @Test public void threeRidersDoNotKeepTheTwoSeatType() throws Exception {
        assertEquals("3 0 0 2", said(seats(2))); // the sheet falls back to shared (its 3), the page's 2
    }
}
