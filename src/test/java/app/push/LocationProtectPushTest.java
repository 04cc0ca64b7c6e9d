package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.me.activity.CallPoliceActivity;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.Push;
import com.evterix.jupiter.HostType;
import com.google.gson.Gson;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import storage2.UserPrefs;

/** The location-protection group of the push table (168): the backend's route-exception push for a passenger's ride under way puts its dialog on the ride page; its call button opens the police call and reports the ride's problem to the backend (base/user/problem); the notice tapped keeps the exception for the dialog while it is in force, and clears it once over. */
@RunWith(RobolectricTestRunner.class)
public class LocationProtectPushTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void routeExceptionPushShowsItsDialogOnTheRidePageAndTheCallButtonReportsTheRide() throws Exception {
        ImRelay relay = startIm(server, "p1", "tk-p1");
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(server.getBaseUrl())));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String rideId = placeRide("p1");
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null);
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/status", "user_cid=d1&role=2&status=60&ride_id=" + rideId); // the passenger is aboard
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PassengerOnRideActivity.start(from, rideId, new HashMap<>());
        PassengerOnRideActivity page = Robolectric.buildActivity(PassengerOnRideActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        String ride = new Gson().toJson(run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide());
        base(page.getContextId(), "sendEvent", "key", PassengerOnRideActivity.P_ON_RIDE, "data", new HashMap<>(Map.of("ride", ride))); // the page's script: the ride, aboard
        waitFor(() -> page.getSecureController() != null);

        relay.push("p1", new Push(168, "行程异常", "内容", System.currentTimeMillis(), Map.of("pushId", rideId, "carType", "2", "userType", "1",
                "pushTitle", "车辆偏离路线", "pushContent", "请确认是否安全", "leftButtonCaption", "我很安全", "rightButtonCaption", "一键报警",
                "leftButtonType", "4", "rightButtonType", "1", "endTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))));
        AlertDialog dialog = shown(page, AlertDialog.class);
        waitFor(() -> dialog.getView() != null);
        assertEquals("车辆偏离路线", ((TextView) dialog.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("一键报警", ((TextView) dialog.getView().findViewById(R.id.btConfirm)).getText().toString());

        dialog.getView().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> log.stream().anyMatch(l -> l.contains("/base/user/problem")));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("/base/user/problem") && l.contains("business_id=" + rideId) && l.endsWith("code 0")));
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(CallPoliceActivity.class.getName()));
        assertEquals("", UserPrefs.getInstance().getString2("push_v2_route_exception_route_id_for_dialog", "x")); // handled: not shown again
    }

    @Test
    public void anExpiredRouteExceptionNoticeTappedIsNotShownAgain() throws Exception {
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        startApp(server, "{cid:p3}");
        Intent tap = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR")).putExtra("pushInfoType", "168").putExtra("pushId", "5000009")
                .putExtra("carType", "2").putExtra("userType", "1").putExtra("pushTitle", "车辆偏离路线");
        Robolectric.buildActivity(SchemaActivity.class, new Intent(tap).putExtra("endTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))).setup();
        waitFor(() -> "5000009".equals(UserPrefs.getInstance().getString2("push_v2_route_exception_route_id_for_dialog", ""))); // still in force: kept for the ride page's dialog
        assertEquals("车辆偏离路线", UserPrefs.getInstance().getString2("push_v2_route_exception_title", ""));

        Robolectric.buildActivity(SchemaActivity.class, new Intent(tap).putExtra("endTime", String.valueOf(System.currentTimeMillis() / 1000 - 60))).setup();
        waitFor(() -> UserPrefs.getInstance().getString2("push_v2_route_exception_route_id_for_dialog", "").isEmpty());
        assertEquals("", UserPrefs.getInstance().getString2("push_v2_route_exception_route_id_for_dialog", "x")); // over: the dialog's ride cleared
        assertEquals("", UserPrefs.getInstance().getString2("push_v2_route_exception_route_id", "x"));
    }
}
