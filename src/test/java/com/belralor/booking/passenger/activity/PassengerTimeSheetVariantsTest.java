package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.dialog.*;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The time: the page's script asks for the inner-/inter-city time ("passengerSelectInnerTime" / "...InterTime") with isNew
 *  (V950 sheets) or isUsualRoute 1; the pick goes back: inner-city the 15-minute delay ahead, inter-city a window forward. */
@RunWith(RobolectricTestRunner.class)
public class PassengerTimeSheetVariantsTest {
    private final StubServer server = new StubServer().setLog(line -> { });
    private ThreshPassengerPlaceOrderActivity page;
    private final AtomicReference<Map<?, ?>> answer = new AtomicReference<>();
    private final SimpleDateFormat wire = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    private final long now = System.currentTimeMillis(); // before the sheet opens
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
    /** The script's base.openRouter with this key and variant (the page's time config all day); the sheet it opens. */
    private View ask(String key, String variant, Object value, Class<? extends androidx.fragment.app.DialogFragment> sheet) throws Exception {
        Map<String, Object> params = new HashMap<>(Map.of("role", 1, variant, value,
                "interTimeConfigEntity", "{InnerStartOneHour:-1,InnerEndOneHour:-1,InnerStartTwoHour:0,InnerEndTwoHour:24}"));
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "openRouter", new HashMap<>(Map.of(
                "requestUrl", "belralor://" + key, "params", params)), (code, message, result) -> answer.set(result));
        return shown(page, sheet).getView();
    }
    private long at(String key) throws Exception { return wire.parse((String) answer.get().get(key)).getTime(); }
    private void innerTimeIsTheDelayAhead() throws Exception {
        waitFor(() -> answer.get() != null);
        assertTrue(answer.get() + " at " + now, Integer.valueOf(0).equals(answer.get().get("isSelectBack")) && at("time") >= now + 15 * 60_000);
    }
    private void interWindowIsForward(View sheet, boolean daily) throws Exception { // two pages: confirm the earliest, then the latest start
        sheet.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // one tap a frame
        sheet.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> answer.get() != null);
        // The usual route's start is a time of day on the service hours: when now plus its lead is past them, it is their first hour.
        boolean forward = at("startTime") >= now - 60_000 || daily && new Date(at("startTime")).getHours() == ConfigDynamic.getInstance().getConfigm().getInterStartTwoHour();
        assertTrue(answer.get().toString(), Integer.valueOf(0).equals(answer.get().get("isSelectBack")) && forward && at("endTime") >= at("startTime"));
    }
    @Test public void newInnerCitySheet() throws Exception {
        ask("passengerSelectInnerTime", "isNew", true, TimeInnerV950Dialog.class).findViewById(R.id.btConfirm).performClick();
        innerTimeIsTheDelayAhead();
    }
    @Test public void usualRouteInnerCitySheet() throws Exception {
        ask("passengerSelectInnerTime", "isUsualRoute", 1, UsualRouteAddTimeInnerDialog.class).findViewById(R.id.btConfirm).performClick();
        innerTimeIsTheDelayAhead();
    }
    @Test public void usualRouteInnerCitySheetJustBeforeMidnight() throws Exception { // its one day is tomorrow, and stays
        wire.setTimeZone(clockAt(23, 45));
        usualRouteInnerCitySheet();
    }
    @Test public void newInterCitySheet() throws Exception {
        interWindowIsForward(ask("passengerSelectInterTime", "isNew", true, TimeInterV950Dialog.class), false);
    }
    @Test public void usualRouteInterCitySheet() throws Exception {
        interWindowIsForward(ask("passengerSelectInterTime", "isUsualRoute", 1, UsualRouteAddTimeInterDialog.class), true);
    }
}
