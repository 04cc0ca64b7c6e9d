package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.*;
import android.os.Looper;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.widget.TaxiCallPoliceDialog;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.evterix.config.DynamicConfigManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The safety line and the safety escort as script pages (the backend's config): the line's SOS text, its 110 call with the help record, which the home's next start closes; the escort's location request, which opens the route-deviation check for the ride. */
@RunWith(RobolectricTestRunner.class)
public class SafetyHelpScriptPagesTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private void start(String user) throws Exception { // the backend's config: both pages on (a screen reads its switch once, at class load)
        startApp(server, user);
        DynamicConfigManager.getInstance().updateConfigs("", "safety-script", "", "", "{\"isSecurityLineThreshOpen\":1,\"isGotoThreshSafetyEscortPage\":1}", "", "", "", "", true);
    }

    @Test
    public void safetyLinePageTextsAndCallsForHelp() throws Exception {
        start(null);
        JsonObject signed = signIn(asked, server.getBaseUrl(), "13800000971"); // a signed-in passenger: the home's start keeps her session
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        ComponentName sms = new ComponentName("com.example.sms", "com.example.sms.Compose"); // a phone with an SMS app
        IntentFilter smsto = new IntentFilter(Intent.ACTION_VIEW); smsto.addCategory(Intent.CATEGORY_DEFAULT); smsto.addDataScheme("smsto");
        var apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()); apps.addActivityIfNotPresent(sms); apps.addIntentFilterForActivity(sms, smsto);
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).create().get(); // the passenger home, here a bare screen
        SecurityCenterActivity.start(home, true, false, "1", null, -1); // as its safety entry does
        SecurityCenterActivity center = Robolectric.buildActivity(SecurityCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        center.findViewById(R.id.ivSecurityLine).performClick();
        Intent opened = shadowOf(center).getNextStartedActivity();
        assertEquals(ThreshSecurityLineActivity.class.getName() + " SecurityLinePage", opened.getComponent().getClassName() + " " + opened.getStringExtra("page"));
        ThreshSecurityLineActivity line = Robolectric.buildActivity(ThreshSecurityLineActivity.class, opened).setup().visible().get();
        base(line.getContextId(), "sendEvent", "key", "sendSmsForHelper", "data", Map.of("contactPhone", "13800138000", "helpContent", "求助！"));
        Intent text = shadowOf(line).getNextStartedActivity();
        assertEquals("smsto:13800138000 求助！", text.getData() + " " + text.getStringExtra("sms_body"));
        base(line.getContextId(), "sendEvent", "key", "clickCallPolice", "data", null);
        shown(line, TaxiCallPoliceDialog.class).requireView().findViewById(R.id.btn_call).performClick();
        assertEquals("tel:110", shadowOf(line).getNextStartedActivity().getData().toString());
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("POST /active/security/help/record") && r.contains("user_cid=" + UserManager.getCid())));
        Robolectric.buildActivity(com.belralor.booking.tab.activity.DiDaTabMainActivity.class).setup(); // the home's start: the help request is open, so it closes it
        java.util.function.Predicate<String> closed = r -> r.startsWith("[stub-server] POST /carpool/support/user/helpStatus") && r.contains("status=0") && r.endsWith("code 0");
        waitFor(() -> asked.stream().anyMatch(closed));
        assertTrue(asked.toString(), asked.stream().anyMatch(closed));
    }

    @Test
    public void safetyEscortPageOpensTheRouteCheckForTheRide() throws Exception {
        start("{cid:p-61}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RideEntity ride = run(new OrderDetailCase(), new OrderDetailParam("p-61", placeRide("p-61"))).getRide(); // the ride on the stand-in
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).create().get(); // the ride page, here a bare screen
        LocationProtectActivity.launchWithRide(page, ride); // as its safety shield does
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("SafetyEscortPage", opened.getStringExtra("page"));
        Map<?, ?> parameter = (Map<?, ?>) opened.getSerializableExtra("parameter");
        ThreshSafetyEscortActivity escort = Robolectric.buildActivity(ThreshSafetyEscortActivity.class, opened).setup().visible().get();
        base(escort.getContextId(), "sendEvent", "key", "openLocationAuthoriz", "data", Map.of("ride", parameter.get("ride"))); // its script: turn escort on
        shown(escort, AlertDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        Intent check = shadowOf(escort).getNextStartedActivityForResult().intent;
        assertEquals(YawSelectRouteActivity.class.getName() + " " + ride.getId(), check.getComponent().getClassName() + " " + check.getStringExtra(YawSelectRouteActivity.EXTRA_ORDER_ID));
        assertEquals(ride.getId(), ((RideEntity) check.getSerializableExtra(YawSelectRouteActivity.EXTRA_RIDE_ENTITY)).getId());
    }
}
