package com.belralor.booking.newpassengerhome.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.*;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.fragment.PassengerHomeFragment;
import com.belralor.booking.tab.model.TabNameEnum;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.TaxiOrderRadarFragment;
import com.google.gson.*;
import java.lang.ref.WeakReference;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Taxi ride, its start: the passenger home's taxi tab calls a nearby taxi in one tap (PassengerTaxiFragment), the order screen opens on the waiting order, which is cancelled there. */
@RunWith(RobolectricTestRunner.class)
public class TaxiOneTapCallTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);
    private DiDaTabMainActivity main;

    @After public void tearDown() { server.stop(); System.clearProperty("location"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static PassengerHomeFragment home(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = f instanceof PassengerHomeFragment ? f : f.isAdded() ? home(f.getChildFragmentManager()) : null;
            if (found != null) return (PassengerHomeFragment) found;
        }
        return null;
    }

    /** The signed-in passenger's home, on its taxi tab with the nearby-taxi helper shown (as the tab and the change button open it). */
    private PassengerTaxiFragment taxiTab() throws Exception {
        String url = startApp(server, null);
        JsonObject signed = signIn(asked, url, "13800000931"); // as PassengerHomeTodoRideTest: the passenger signed in
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        main = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        return taxiTab(main);
    }

    /** The home's taxi tab, its nearby-taxi helper shown. */
    private static PassengerTaxiFragment taxiTab(DiDaTabMainActivity main) throws Exception {
        main.tabLayout.getChildAt(main.tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue())).performClick();
        PassengerHomeFragment[] home = {null};
        waitFor(() -> (home[0] = home(main.getSupportFragmentManager())) != null && home[0].getView() != null && home[0].startPoint != null);
        home[0].getView().findViewById(R.id.tvTaxi).performClick(); // the taxi tab
        PassengerTaxiFragment taxi = home[0].taxiFragment;
        waitFor(() -> taxi.isVisible() && taxi.addressView.getStartAddress() != null);
        taxi.addressView.changeButton.performClick(); // from the address input to the nearby-taxi helper
        assertEquals(1, taxi.homeMode);
        return taxi;
    }
    /** The next order screen the app opens, waited for. */
    private static Intent orderOpened() throws InterruptedException {
        Intent opened;
        do opened = nextStarted(); while (opened != null && !TaxiOrderActivity.class.getName().equals(opened.getComponent().getClassName()));
        return opened;
    }

    @Test
    public void oneTapCallOpensTheWaitingOrderWhichIsCancelledThere() throws Exception {
        PassengerTaxiFragment taxi = taxiTab();
        taxi.taxi_helper.findViewById(R.id.tvConfirm).performClick(); // call a nearby taxi, from where the passenger is
        Intent opened = orderOpened();
        String id = String.valueOf(opened.getLongExtra(TaxiOrderActivity.EXTRA_TAXI_RIDE_ID, 0));
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("[stub-server] POST /taxi/ride/passenger/alertnearby ")
                && r.contains("start_lat=" + taxi.addressView.getStartAddress().getLatitude()) && r.endsWith("code 0")));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, opened).create().start().postCreate(null).resume().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderRadarFragment);
        assertTrue(asked.toString(), screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderRadarFragment); // waiting for a taxi
        assertTrue(asked.stream().anyMatch(r -> r.startsWith("[stub-server] GET /taxi/base/ride ") && r.contains("taxi_ride_id=" + id) && r.endsWith("code 0")));
        TaxiOrderRadarFragment radar = (TaxiOrderRadarFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail);
        radar.cancelOrderItem.findViewById(R.id.tv_next_button).performClick(); // no taxi yet: a free cancel, confirmed in place
        find(shown(screen, AlertDialog.class).getView(), "确认取消").performClick();
        waitFor(() -> asked.stream().anyMatch(r -> r.startsWith("[stub-server] DELETE /taxi/ride/base/ride ")));
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("[stub-server] DELETE /taxi/ride/base/ride ") && r.contains("taxi_ride_id=" + id)
                && r.contains("responsible=0") && r.endsWith("code 0")));
        assertEquals(8, call(server.getBaseUrl(), "GET", "taxi/base/ride?user_cid=" + UserManager.getCid() + "&taxi_ride_id=" + id, null)
                .getAsJsonObject("taxi_ride").get("status").getAsInt()); // cancelled for the passenger and the taxi
    }

    @Test
    public void aSecondCallWhileAnOrderGoesLeadsToThatOrder() throws Exception {
        PassengerTaxiFragment taxi = taxiTab();
        View call = taxi.taxi_helper.findViewById(R.id.tvConfirm);
        call.performClick();
        long first = orderOpened().getLongExtra(TaxiOrderActivity.EXTRA_TAXI_RIDE_ID, 0);
        call.performClick(); // again, with the first order still waiting: the order-limit dialog
        DialogFragment limit = shown(main, SimpleToastDialog.class);
        find(limit.getView(), "查看行程").performClick();
        Intent opened = orderOpened();
        assertNotNull(asked.toString(), opened);
        assertEquals(first, opened.getLongExtra(TaxiOrderActivity.EXTRA_TAXI_RIDE_ID, 0)); // the order already going
        assertEquals(1, asked.stream().filter(r -> r.startsWith("[stub-server] POST /taxi/ride/passenger/alertnearby ") && r.endsWith("code 0")).count());
    }

    @Test
    public void fromTheLauncherTheCallIsPlacedAtHerFix() throws Exception {
        System.setProperty("location", "31.230416,121.473701"); // the phone in Shanghai (-Dlocation)
        firstStart(server, asked, "13800000932");
        main = (DiDaTabMainActivity) DiDaApplicationLike.getActivityWeakReferences().stream().map(WeakReference::get)
                .filter(DiDaTabMainActivity.class::isInstance).findFirst().get(); // the home the launcher opened
        PassengerTaxiFragment taxi = taxiTab(main);
        assertEquals("上海市", taxi.addressView.getStartAddress().getShort_address()); // her fix's place, not the fallback 北京市
        taxi.taxi_helper.findViewById(R.id.tvConfirm).performClick();
        assertNotNull("no far-from-start dialog", orderOpened());
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("[stub-server] POST /taxi/ride/passenger/alertnearby ")
                && r.contains("start_lat=31.23") && r.endsWith("code 0")));
    }
}
