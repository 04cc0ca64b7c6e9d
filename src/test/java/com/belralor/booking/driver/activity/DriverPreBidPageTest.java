package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import app.core.location.LocationService;
import app.util2.PassengerOrderNavigator;
import com.belralor.booking.R;
import com.belralor.booking.dialog.BidConfirmDialog;
import com.belralor.booking.dialog.DriverConfirmMixOrderTypeDialog;
import com.belralor.booking.driver.fragment.DOrderNewStylePreBidFragment;
import com.belralor.booking.driver.fragment.DOrderPreBidNewFragment;
import com.belralor.booking.driver.viewmodel.DriverPreBidVM;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.location.entity.DDLocation;
import com.google.gson.JsonObject;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.service.data.api.response.carpool.common.RidePriceInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverMixOrdersQueryRidePriceResp;
import com.tortelix.order.service.logic.param.carpool.driver.DriverMixOrdersQueryRidePriceParam;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import androidx.fragment.app.Fragment;

/** Journey 8: the native order page of a passenger's ride the driver has not taken shows its pre-bid card; its bid button takes the ride. */
@RunWith(RobolectricTestRunner.class)
public class DriverPreBidPageTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
        DynamicConfigManager.getInstance().getConfig().isNewDriverHomePage_d = null; // the config outlives the test in this JVM
    }

    private String waitingRide(String url) throws Exception {
        return call(url, "POST", "carpool/book/passenger/new", "user_cid=p-81&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Aplace&end_longitude=116.50&end_latitude=39.99&end_address=Bplace")
                .getAsJsonObject("ride").get("id").getAsString();
    }

    /** The ride's order page, opened as a push opens it. */
    private DOrderDetailActivity orderPage(String ride) throws Exception {
        PassengerOrderNavigator.startDriverOrderDetail(Robolectric.buildActivity(Activity.class).setup().get(), ride, false, "push");
        return Robolectric.buildActivity(DOrderDetailActivity.class, nextStarted()).setup().visible().get();
    }

    @Test
    public void theNewStyleCardUnderTheNewDriverHome() throws Exception {
        String url = startApp(server, "{cid:d-82,currentrole:2}");
        String groups = "{'name':'isNewDriverHomePage_d','test_1_start':-1,'test_1_end':-1,'test_2_start':-1,'test_2_end':-1,"
                + "'test_3_start':-1,'test_3_end':-1,'test_4_start':0,'test_4_end':999}"; // every driver in group test_4: the new driver home
        JsonObject config = new JsonObject();
        config.addProperty("isNewDriverHomePage_d", groups);
        DynamicConfigManager.getInstance().updateConfigs("", "new-driver-home", "", "", config.toString(), "", "", "", "", true);
        DOrderDetailActivity page = orderPage(waitingRide(url));
        waitFor(() -> page.fragment instanceof DOrderNewStylePreBidFragment && "Aplace".contentEquals(((DOrderNewStylePreBidFragment) page.fragment).clOrder.tvStartAddress.getText()));
        assertTrue(String.valueOf(page.fragment), page.fragment instanceof DOrderNewStylePreBidFragment);
        assertEquals("Bplace", ((DOrderNewStylePreBidFragment) page.fragment).clOrder.tvEndAddress.getText().toString());
    }

    @Test
    public void aWaitingRideShowsItsCardAndIsBidFor() throws Exception {
        String url = startApp(server, "{cid:d-81,currentrole:2}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationService.getInstance().onResult(2, new DDLocation(39.90, 116.38)); // the driver's fix: a bid needs one
        String ride = waitingRide(url);
        DOrderDetailActivity page = orderPage(ride);
        waitFor(() -> page.fragment instanceof DOrderPreBidNewFragment && "Aplace".contentEquals(((DOrderPreBidNewFragment) page.fragment).clOrder.tvStartAddress.getText()));
        DOrderPreBidNewFragment card = (DOrderPreBidNewFragment) page.fragment;
        assertEquals(log.toString(), "Aplace", card.clOrder.tvStartAddress.getText().toString());
        assertEquals("Bplace", card.clOrder.tvEndAddress.getText().toString());

        long t = SystemClock.uptimeMillis(); // the bid button (HideTextView) acts on a tap gesture
        card.btConfirm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        card.btConfirm.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shown(page, BidConfirmDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> log.stream().anyMatch(l -> l.contains("/carpooldriver/ride/bid")));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("/carpooldriver/ride/bid") && l.contains("ride_id=" + ride) && l.endsWith("-> 200 code 0")));
        JsonObject taken = call(url, "GET", "carpool/book/passenger/ride/detail?user_cid=p-81&ride_id=" + ride, null).getAsJsonObject("ride");
        assertEquals("d-81", taken.getAsJsonObject("driver_user_info").get("cid").getAsString()); // the passenger sees the driver who took it
    }

    /** The mixed-order price answer (one way to take the ride) reaches the card while the ride's pre_bid_eco_type is -1: the card offers the way in its dialog. */
    private static DriverConfirmMixOrderTypeDialog mixPricesShown(Fragment card, DRideModel rideModel, DriverPreBidVM vm, String ride) throws Exception {
        rideModel.setPreBidEcoType(-1);
        RidePriceInfo way = new RidePriceInfo();
        way.setMix_type(1);
        way.setDriver_receive_price(3000);
        DriverMixOrdersQueryRidePriceResp prices = new DriverMixOrdersQueryRidePriceResp();
        prices.setRidePriceInfoList(new ArrayList<>(List.of(way)));
        vm.getMixOrdersRidePriceGather().setValue(new ResultGatherTpl<>(prices, new DriverMixOrdersQueryRidePriceParam("d-83", Long.parseLong(ride), "")));
        waitFor(() -> card.getChildFragmentManager().findFragmentByTag("DriverConfirmMixOrderTypeDialog") != null);
        return (DriverConfirmMixOrderTypeDialog) card.getChildFragmentManager().findFragmentByTag("DriverConfirmMixOrderTypeDialog");
    }

    @Test
    public void mixedOrderPricesWithNoEcoTypeOpenTheirDialog() throws Exception {
        String url = startApp(server, "{cid:d-83,currentrole:2}");
        String ride = waitingRide(url);
        DOrderDetailActivity page = orderPage(ride);
        waitFor(() -> page.fragment instanceof DOrderPreBidNewFragment && "Aplace".contentEquals(((DOrderPreBidNewFragment) page.fragment).clOrder.tvStartAddress.getText()));
        DOrderPreBidNewFragment card = (DOrderPreBidNewFragment) page.fragment;
        assertEquals(0, mixPricesShown(card, card.rideModel, card.preBidVM, ride).bidEcoType);
    }

    @Test
    public void mixedOrderPricesWithNoEcoTypeOpenTheirDialogOnTheNewStyleCard() throws Exception {
        String url = startApp(server, "{cid:d-84,currentrole:2}");
        String groups = "{'name':'isNewDriverHomePage_d','test_1_start':-1,'test_1_end':-1,'test_2_start':-1,'test_2_end':-1,"
                + "'test_3_start':-1,'test_3_end':-1,'test_4_start':0,'test_4_end':999}"; // every driver in group test_4: the new driver home
        JsonObject config = new JsonObject();
        config.addProperty("isNewDriverHomePage_d", groups);
        DynamicConfigManager.getInstance().updateConfigs("", "new-driver-home", "", "", config.toString(), "", "", "", "", true);
        String ride = waitingRide(url);
        DOrderDetailActivity page = orderPage(ride);
        waitFor(() -> page.fragment instanceof DOrderNewStylePreBidFragment && "Aplace".contentEquals(((DOrderNewStylePreBidFragment) page.fragment).clOrder.tvStartAddress.getText()));
        DOrderNewStylePreBidFragment card = (DOrderNewStylePreBidFragment) page.fragment;
        assertEquals(0, mixPricesShown(card, card.rideModel, card.preBidVM, ride).bidEcoType);
    }
}
