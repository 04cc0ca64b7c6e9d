package com.belralor.booking.security;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import app.core.location.LocationService;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.YawWarningDialog;
import com.belralor.booking.me.activity.CallPoliceActivity;
import com.belralor.booking.me.activity.LocationProtectActivity;
import com.belralor.booking.security.geo.GeoSecurityManagerService;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.didamap.location.entity.DDLocation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Safety, route-deviation warning: on the ride's location protection page the detour switch plans the routes to the ride's end; the picked one is
 * watched until the warning is stopped there; going off it warns, and the warning leads to the detour card and the ride's police call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class YawRouteWarningTest {
    /** The ride page (PassengerOnRideActivity, the safety flag's host): a BaseActivity. */
    public static class RidePage extends BaseActivity {
        @Override public boolean shouldApplyStatusBar() { return false; }
    }
    private final StubServer server = new StubServer();
    private ActivityController<RidePage> onRide;
    private RideEntity ride;

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // the last click's debounce released
        GeoSecurityManagerService.yawActive = false; YawSelectRouteActivity.selectedRide = null; // as in a new process: no route watched
        GeoSecurityManagerService.getInstance().clearRoute();
        server.stop(); Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private LocationProtectActivity protectPage() { // as the ride page's safety flag opens it
        LocationProtectActivity.launchWithRide(onRide.get(), ride);
        return Robolectric.buildActivity(LocationProtectActivity.class, shadowOf(onRide.get()).getNextStartedActivity()).setup().visible().get();
    }

    /** A passenger aboard a taken ride, with a position fix, on the ride page: the detour switch tapped, the planned route kept. */
    private ActivityController<YawSelectRouteActivity> pickRoute() throws Exception {
        String url = startApp(server, "{cid:p-71}");
        String rideId = placeRide("p-71");
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d-72&ride_id=" + rideId, null);
        ride = run(new OrderDetailCase(), new OrderDetailParam("p-71", rideId)).getRide();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationService.getInstance().onResult(2, new DDLocation(39.90, 116.40));
        onRide = Robolectric.buildActivity(RidePage.class).setup();
        LocationProtectActivity protect = protectPage();
        assertFalse(protect.findViewById(R.id.ivDetourSwitch).isSelected());
        protect.findViewById(R.id.ivDetourSwitch).performClick();
        Intent select = shadowOf(protect).getNextStartedActivity();
        ActivityController<YawSelectRouteActivity> shown = Robolectric.buildActivity(YawSelectRouteActivity.class, select).setup().visible();
        YawSelectRouteActivity page = shown.get();
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idle(); return page.viewModel.routeList.getValue() != null; }); // planned from the fix to the ride's end
        assertEquals(1, page.viewModel.routeList.getValue().size());
        assertFalse(page.selectedRouteId.isEmpty()); // the first route, picked
        page.getSupportFragmentManager().findFragmentById(R.id.flCard).requireView().findViewById(R.id.btConfirm).performClick();
        assertEquals("路线偏移预警已开启", toast());
        assertTrue(GeoSecurityManagerService.getInstance().isActive() && page.isFinishing());
        assertEquals(rideId, YawSelectRouteActivity.selectedRide.getId());
        shadowOf(protect).receiveResult(select, Activity.RESULT_OK, null);
        assertTrue(protect.isFinishing());
        return shown;
    }

    @Test
    public void aPickedRouteIsWatchedUntilTheWarningIsStopped() throws Exception {
        pickRoute();
        LocationProtectActivity again = protectPage();
        assertTrue(again.findViewById(R.id.ivDetourSwitch).isSelected());
        again.findViewById(R.id.ivDetourSwitch).performClick(); // now the stop card
        YawSelectRouteActivity stop = Robolectric.buildActivity(YawSelectRouteActivity.class, shadowOf(again).getNextStartedActivity()).setup().visible().get();
        stop.getSupportFragmentManager().findFragmentById(R.id.flCard).requireView().findViewById(R.id.btConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) stop.getSupportFragmentManager().findFragmentByTag(AlertDialog.class.getSimpleName());
        find(ask.requireView(), "确认关闭").performClick();
        assertEquals("路线偏移预警已关闭", toast());
        assertFalse(GeoSecurityManagerService.getInstance().isActive());
        assertNull(YawSelectRouteActivity.selectedRide);
        assertTrue(stop.isFinishing());
    }

    @Test
    public void goingOffThePickedRouteWarnsAndLeadsToThePoliceCall() throws Exception {
        pickRoute().pause().stop().destroy();
        onRide.pause().resume(); // back on the ride page
        GeoSecurityManagerService.getInstance().onYawAlert(); // the route watch's report: off the route
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GeoSecurityManagerService.getInstance().isActive());
        YawWarningDialog warning = (YawWarningDialog) onRide.get().getSupportFragmentManager().findFragmentByTag(YawWarningDialog.class.getSimpleName());
        warning.requireDialog().findViewById(R.id.btGo).performClick();
        Intent detour = shadowOf(onRide.get()).getNextStartedActivity();
        assertEquals(YawSelectRouteActivity.PAGE_TYPE_DETOUR, detour.getIntExtra(YawSelectRouteActivity.EXTRA_PAGE_TYPE, -1));
        YawSelectRouteActivity page = Robolectric.buildActivity(YawSelectRouteActivity.class, detour).setup().visible().get();
        page.getSupportFragmentManager().findFragmentById(R.id.flCard).requireView().findViewById(R.id.bt110).performClick();
        Intent police = shadowOf(page).getNextStartedActivity();
        assertEquals(CallPoliceActivity.class.getName(), police.getComponent().getClassName());
        assertEquals(ride.getId(), ((RideEntity) police.getSerializableExtra(CallPoliceActivity.EXTRA_RIDE_ENTITY)).getId());
    }

    private static String toast() { return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString(); } // ToastUtil's text view
}
