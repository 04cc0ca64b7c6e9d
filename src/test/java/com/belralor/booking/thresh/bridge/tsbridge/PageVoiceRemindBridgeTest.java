package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import app.util2.PassengerOrderNavigator;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part thresh, orderDetailMap.isVoiceRemindEnable: the script order page may remind the driver by voice only once the native
 *  driver order page saw its ride go from 30 (the passenger prepaid) to 40 (the driver on his way to pick up); then once per ride and scene. */
@RunWith(RobolectricTestRunner.class)
public class PageVoiceRemindBridgeTest {
    private final StubServer server = new StubServer();

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static Object remind(ThreshEngine engine, String ride, int scene) {
        return engine.invokeNativeModule("orderDetailMap", "isVoiceRemindEnable", new HashMap<>(Map.of("rideEntity", ride, "scene", scene)), null);
    }

    private static String place(String url, String cid, double lon) throws Exception {
        return call(url, "POST", "carpool/book/passenger/new", "user_cid=" + cid + "&price=30&plan_start_time=202612160800&start_longitude=" + lon
                + "&start_latitude=39.90&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B").getAsJsonObject("ride").get("id").getAsString();
    }

    /** The passenger prepays (passenger_status 30): the pay order, then the pay provider's notice. */
    private static void prepay(String url, String cid, String ride) throws Exception {
        String order = call(url, "POST", "payment/carpool/order/pay/new", "user_cid=" + cid + "&ride_id=" + ride + "&coupon_id=0&money=30.00&payment_channel_id=1")
                .get("trade_order_id").getAsString();
        assertEquals(0, call(url, "POST", "payment/carpool/notify", "trade_order_id=" + order + "&money=30.00").get("code").getAsInt());
    }

    @Test
    public void remindsOnceTheDriverSetsOffForAPrepaidRide() throws Exception {
        String url = startApp(server, "{cid:d-35,currentrole:2}");
        String ride = place(url, "p-35", 116.40), other = place(url, "p-36", 116.42);
        call(url, "PUT", "carpooldriver/packRide/bid", "user_cid=d-35&ride_id=" + ride + "&other_ride_id=" + other); // one trip, two passengers
        prepay(url, "p-35", ride);
        prepay(url, "p-36", other);
        com.evterix.config.DynamicConfigManager.getInstance().updateConfigs("", "remind-on", "", "", "{\"DriverCarpoolDetail_InternalNavigationRemindersTestEnable\":1}", "", "", "", "", true);

        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DOrderDetailPage", 0, new HashMap<>(), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get().getContextId());
        String onWay = "{\"id\":\"" + ride + "\",\"driver_status\":40,\"passenger_status\":30}";
        assertEquals(false, remind(engine, onWay, 0)); // no native order page has seen the ride set off

        PassengerOrderNavigator.startDriverOrderDetail(Robolectric.buildActivity(Activity.class).setup().get(), ride, false, "push");
        DOrderDetailActivity page = Robolectric.buildActivity(DOrderDetailActivity.class, nextStarted()).create().start().resume().get(); // not laid out (see DONE.md)
        waitFor(() -> page.bidStatus == 30);
        assertEquals(30, page.bidStatus);
        // the driver sets off: the backend's step to 40 (no page of the app sends 40; the stand-in's trip step takes it)
        for (String r : List.of(ride, other))
            assertEquals(0, call(url, "PUT", "carpooldriver/ride/status", "user_cid=d-35&ride_id=" + r + "&status=40&role=2").get("code").getAsInt());
        DOrderDetailActivity.runPeriodicRefresh(page);
        waitFor(() -> page.bidStatus == 40);
        assertEquals(40, page.bidStatus);

        assertEquals(true, remind(engine, onWay, 0)); // the order page's scene
        assertEquals(false, remind(engine, onWay, 0)); // once per ride and scene
        assertEquals(true, remind(engine, onWay, 2)); // starting the navigation: a scene of its own
        assertEquals(false, remind(engine, "{\"id\":\"" + ride + "\",\"driver_status\":50,\"passenger_status\":30}", 1)); // arrived: not on the way
    }
}
