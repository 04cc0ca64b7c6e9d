package com.belralor.booking.map.gdmap;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import app.carpool.facecheck.NavigationManager;
import app.net.NetClient;
import app.util2.PassengerOrderNavigator;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.stubserver.StubServer;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tortelix.order.service.data.api.response.BaseEntity;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver turns the same-screen view on for a ride; the order page shows it (DSCTXGDMapFragment), and its navigation opens the big navigation view. */
@RunWith(RobolectricTestRunner.class)
public class SctxBigNavigationTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void sameScreenRideOpensBigNavigation() throws Exception {
        String url = startApp(server, "{cid:d-27,currentrole:2}");
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-27&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B")
                .getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-27&ride_id=" + ride);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().initNavigator(home); // what NorreVexManager's init runnable does once the navigation library is in
        PassengerOrderNavigator.startDriverOrderDetail(home, ride, false, "push");
        DOrderDetailActivity page = Robolectric.buildActivity(DOrderDetailActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> page.fragment instanceof DOrderOnRideFragment);
        assertNull(page.sctxGdMapFragment); // a plain ride: the plain map

        boolean[] on = {false};
        page.requestSctxSupport(ride, new NetClient.ApiCallback<BaseEntity>() {
            @Override public void onResponse(BaseEntity answer) { on[0] = true; }
        });
        waitFor(() -> on[0]);
        DOrderDetailActivity.runPeriodicRefresh(page);
        waitFor(() -> page.sctxGdMapFragment != null && page.sctxGdMapFragment.isAdded());
        assertNotNull(asked.toString(), page.sctxGdMapFragment);

        page.resetRide(); // what the built-in navigation choice calls on the way back to the ride
        CustomGDNavActivity nav = Robolectric.buildActivity(CustomGDNavActivity.class, nextStarted()).setup().visible().get();
        assertEquals(ride, nav.ride.getId());
        assertEquals(3, nav.ride.getSctx_sdk());
        assertTrue(String.valueOf(nav.tvStatus.getText()), nav.tvStatus.getText().toString().startsWith("正在接"));
        assertEquals("A", nav.tvDriverSubTitle.getText().toString()); // heading for the start
        assertEquals(View.VISIBLE, nav.llOnRide.getVisibility());
        assertEquals(View.GONE, nav.clToDes.getVisibility());
        assertSame(NavigatorZygote.with(home).navigator(NavigatorDrive.class), nav.navigator); // the one navigator, bound to the big view
        nav.btnSetting.performClick(); // the navigation settings sheet: night mode
        GDMapSettingFragment[] settings = {null};
        waitFor(() -> (settings[0] = (GDMapSettingFragment) nav.getSupportFragmentManager().findFragmentByTag("CustomGDNavActivity")) != null
                && settings[0].getView() != null);
        settings[0].getView().findViewById(com.belralor.booking.R.id.tvNight).performClick();
        waitFor(() -> nav.isNight);
        assertEquals(com.tencent.navix.api.model.NavDayNightMode.NIGHT, nav.navigator.getDayNightMode());
        nav.btnClose.performClick();
        assertTrue(nav.isFinishing());
    }
}
