package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.dialog.*;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The time: the place-order page's script asks the app for a time sheet (base.openRouter "passengerSelectTime",
 *  "...InnerTime", "...InterTime"; OpenRouterAdapter); the time picked goes back to the page, a sheet closed unpicked says so. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRideTimeTest {
    private final StubServer server = new StubServer().setLog(line -> { });
    private ThreshPassengerPlaceOrderActivity page;
    private final AtomicReference<Map<?, ?>> answer = new AtomicReference<>();
    private final SimpleDateFormat wire = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    private final long now = System.currentTimeMillis(); // before the sheet opens
    private final Map<String, Object> params = new HashMap<>(Map.of("role", 1));
    @After public void tearDown() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); TimeZone.setDefault(null); }
    @Before public void openThePlaceOrderPage() throws Exception {
        startApp(server, "{cid:p1}");
        QuickOrderInfo trip = new QuickOrderInfo();
        trip.setStartAddress(new Gson().fromJson("{short_address:A,latitude:'39.90',longitude:'116.40'}", MapPointEntity.class));
        trip.setEndAddress(new Gson().fromJson("{short_address:B,latitude:'39.95',longitude:'116.46'}", MapPointEntity.class));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ThreshRouter.INSTANCE.openPlaceOrderFromQuickOrder(home, trip); // as PassengerCarpoolFragment.jumpToOrder, the end picked
        page = Robolectric.buildActivity(ThreshPassengerPlaceOrderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
    private void ask(String key) { // the page's script: base.openRouter with this route key; the app's answer lands in answer
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "openRouter", new HashMap<>(Map.of(
                "requestUrl", "belralor://" + key, "params", params)), (code, message, result) -> answer.set(result));
    }
    private long at(String key) throws Exception { return wire.parse((String) answer.get().get(key)).getTime(); }
    @Test public void pickedTimeGoesBackToThePage() throws Exception {
        ask("passengerSelectTime");
        shown(page, CommonTimeSelectDialog.class).getView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> answer.get() != null); // status 1, a start not in the past, a window forward, and its words
        assertTrue(answer.get().toString(), Integer.valueOf(1).equals(answer.get().get("status")) && at("startTime") >= now - 60_000
                && at("endTime") >= at("startTime") && ((String) answer.get().get("timeStr")).endsWith("出发"));
    }
    @Test public void pickedTimeLateInTheEveningIsTomorrows() throws Exception { // 22:52: today's last slot is gone, the sheet turns to tomorrow
        wire.setTimeZone(clockAt(22, 52));
        pickedTimeGoesBackToThePage();
    }
    @Test public void sheetClosedUnpickedTellsThePage() throws Exception {
        ask("passengerSelectTime");
        shown(page, CommonTimeSelectDialog.class).getDialog().findViewById(R.id.ivClose).performClick(); // the sheet's close icon
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its exit animation
        assertEquals("2 1", answer.get().get("status") + " " + answer.get().get("isSelectBack"));
    }
    @Test public void innerCityTimeIsTheDelayAhead() throws Exception { // the inner-city sheet: first time 15 min (+ a 5-min step) ahead
        params.put("interTimeConfigEntity", "{InnerStartOneHour:-1,InnerEndOneHour:-1,InnerStartTwoHour:0,InnerEndTwoHour:24}"); // all day
        ask("passengerSelectInnerTime");
        shown(page, TimeInnerNewDialog.class).getView().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> answer.get() != null);
        assertTrue(answer.get() + " at " + now, Integer.valueOf(1).equals(answer.get().get("status")) && at("time") >= now + 15 * 60_000 && at("time") < now + 30 * 60_000);
    }
    @Test public void innerCityTimeJustBeforeMidnightIsTheNextDay() throws Exception { // from 23:40 the sheet's days start tomorrow
        wire.setTimeZone(clockAt(23, 42));
        innerCityTimeIsTheDelayAhead();
    }
    @Test public void interCityTimeIsTheEarliestThenTheLatestStart() throws Exception { // the inter-city sheet: two pages
        ask("passengerSelectInterTime");
        var sheet = shown(page, TimeInterNewDialog.class).getView();
        sheet.findViewById(R.id.btConfirm_first).performClick();
        sheet.findViewById(R.id.btConfirm_last).performClick();
        waitFor(() -> answer.get() != null);
        assertTrue(answer.get().toString(), "1".equals(answer.get().get("status")) && at("startTime") >= now - 60_000 && at("endTime") >= at("startTime"));
    }
}
