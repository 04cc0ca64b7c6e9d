package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.dialog.RouteShareDialog;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.passenger.dialog.CarpoolEvaluateGuideDialog;
import com.belralor.booking.passenger.fragment.POrderConfirmOnFragment;
import com.belralor.booking.passenger.widget.RideAddressInfo;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.didamap.sctx.passenger.v1.DidaTXSyncHelper;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverNewBidCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The cancel once the driver is at the start (50): the pick-up page's cancel row, the cancel page, the reason page with its tip;
 *  and the page's other controls. */
@RunWith(RobolectricTestRunner.class)
public class PassengerRideCancelTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private String rideId;

    private String url;
    private ActivityController<POrderDetailActivity> screen;

    /** A ride booked by p1, taken by d1 and run by him to each of these states, the same-screen view on (his route shared,
     *  as his app does while he navigates, or not yet), and its ride page (the pick-up page). p1 is in the lite half of the
     *  same-screen view (Mobile_AB_SCTX_Route_Lite's test_1 by cid). */
    private POrderDetailActivity pickUpPage(boolean routeShared, int... states) throws Exception {
        url = startApp(server, "{cid:p1}");
        rideId = placeRide("p1");
        run(new DriverNewBidCase(), new DriverBidParams("d1", rideId, 0, "radar", null,
                "2026-12-16 08:00", 0L, 5L, 0, 0, "", 0, false, null, null, null, null, "", 0, false));
        for (int state : states) {
            call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&ride_id=" + rideId + "&status=" + state);
        }
        call(url, "POST", "carpool/support/driver/sctx", "user_cid=d1&sctx_sdk=3&ride_id=" + rideId); // his page turns the same-screen view on
        if (routeShared) storePath(url, "d1", rideId, 39.90, 116.40, 39.95, 116.46);
        POrderDetailActivity.start(RuntimeEnvironment.getApplication(), rideId, false);
        screen = Robolectric.buildActivity(POrderDetailActivity.class, nextStarted()).setup().visible();
        POrderDetailActivity page = screen.get();
        waitFor(() -> page.fragment instanceof POrderConfirmOnFragment && page.fragment.getView() != null);
        return page;
    }

    @Test
    public void thePickUpPageCancelsTheRideAndAsksItsReason() throws Exception {
        POrderDetailActivity page = pickUpPage(true, 40, 50); // at the start
        RecyclerView list = ((POrderConfirmOnFragment) page.fragment).recycleView;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> page.findViewById(R.id.menu_cancel_order) != null);
        page.findViewById(R.id.menu_cancel_order).performClick(); // "取消行程"

        Intent cancel = nextStarted();
        assertEquals(log.toString(), CancelTripActivity.class.getName(), cancel.getComponent().getClassName());
        CancelTripActivity trip = Robolectric.buildActivity(CancelTripActivity.class, cancel).setup().visible().get();
        trip.findViewById(R.id.btn_cancel_confirm).performClick();
        Intent reason = nextStarted();
        assertEquals(RideCancelReasonActivityNew.class.getName(), reason.getComponent().getClassName());
        Robolectric.buildActivity(RideCancelReasonActivityNew.class, reason).setup().visible();
        waitFor(() -> log.stream().anyMatch(l -> l.contains("GET /carpool/passengerquery/ride/cancel/tip") && l.contains("ride_id=" + rideId) && l.endsWith("code 0")));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("DELETE /carpool/book/passenger/ride") && l.contains("ride_id=" + rideId) && l.endsWith("code 0")));
    }

    /** The pick-up page's other controls on the way (40): the secure flag (the page's safety flags), the address row, the share row. */
    @Test
    public void thePickUpPageControlsOpenTheirPages() throws Exception {
        POrderDetailActivity page = pickUpPage(true, 40);
        POrderConfirmOnFragment pickUp = (POrderConfirmOnFragment) page.fragment;
        waitFor(() -> pickUp.secureFlagView.getVisibility() == View.VISIBLE);
        pickUp.secureFlagView.flagIcon.performClick();
        assertEquals(SecurityCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
        RecyclerView list = pickUp.recycleView;
        View[] address = {null};
        waitFor(() -> (address[0] = IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt)
                .filter(RideAddressInfo.class::isInstance).findFirst().orElse(null)) != null);
        address[0].performClick();
        shown(page, CarpoolEvaluateGuideDialog.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> page.findViewById(R.id.menu_share_ride) != null);
        page.findViewById(R.id.menu_share_ride).performClick(); // "分享行程"
        shown(page, RouteShareDialog.class);
    }

    /** The pick-up page on the way (40), his route shared: once it draws the route and places the car, its ETA reads the
     *  stored remaining distance and time (7000 m, 840 s: 7.0 公里 14 分钟), and it asks the route again only a few times
     *  while she stays (each answer's road info must not ask anew); the start (50) still re-asks it. */
    @Test
    public void thePickUpPageAsksTheSharedRouteABoundedFewTimes() throws Exception {
        POrderDetailActivity page = pickUpPage(true, 40);
        waitFor(() -> page.mapController instanceof DidaTXSyncHelper && ((DidaTXSyncHelper) page.mapController).carMarker != null);
        waitFor(() -> page.bottomView != null && page.bottomView.findViewById(R.id.tv_time) != null
                && ((TextView) page.bottomView.findViewById(R.id.tv_time)).length() > 0);
        assertEquals("7.0 公里 14 分钟", IntStream.of(R.id.tv_distance, R.id.tv_dis_unit, R.id.tv_time, R.id.tv_time_unit)
                .mapToObj(id -> ((TextView) page.bottomView.findViewById(id)).getText().toString()).collect(Collectors.joining(" ")));
        long drawn = routeAsks();
        int[] rounds = {0};
        waitFor(() -> ++rounds[0] > 20); // the page idles (20 turns of its looper)
        long idle = routeAsks();
        assertTrue(drawn + " then " + idle, idle - drawn <= 2);
        assertNotNull(((DidaTXSyncHelper) page.mapController).routeEntity);

        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&ride_id=" + rideId + "&status=50"); // at the start
        page.requestOrderDetail();
        waitFor(() -> ((DidaTXSyncHelper) page.mapController).rideInfo.businessStatus == 50 && routeAsks() > idle
                && ((DidaTXSyncHelper) page.mapController).routeEntity != null);
    }

    private long routeAsks() {
        return log.stream().filter(l -> l.contains("GET /im/sctx/v2/obtain/path") && l.endsWith("code 0")).count();
    }

    /** The pick-up page's hurry button on the way (40), with the same-screen view on and no route shared yet: p1's view goes
     *  lite (the driver's position asked), the button shows, urges the driver and shows the answer's toast. Once the driver's
     *  app stores his route, the page's next route answer (she comes back to it) draws it and the button goes. */
    @Test
    public void thePickUpPageHurryButtonUrgesTheDriver() throws Exception {
        POrderDetailActivity page = pickUpPage(false, 40);
        POrderConfirmOnFragment pickUp = (POrderConfirmOnFragment) page.fragment;
        waitFor(() -> pickUp.hurryUpView != null && pickUp.hurryUpView.isShown());
        waitFor(() -> log.stream().anyMatch(l -> l.contains("GET /carpool/passengerquery/sctx/lite") && l.contains(rideId) && l.endsWith("code 0")));
        pickUp.hurryUpView.hurryButton.performClick(); // "催一催"
        waitFor(() -> log.stream().anyMatch(l -> l.contains("POST /carpoolpassenger/sctx/lite/urge") && l.contains("ride_id=" + rideId) && l.endsWith("code 0")));
        waitFor(() -> ShadowToast.getLatestToast() != null // ToastUtil's text view
                && "已催促车主，请耐心等待".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));

        assertEquals(0, storePath(url, "d1", rideId, 39.90, 116.40, 39.95, 116.46).get("code").getAsInt()); // his app, navigating
        screen.pause().stop().restart().start().resume(); // she leaves the page and comes back: it asks again
        waitFor(() -> ((DidaTXSyncHelper) page.mapController).routeEntity != null && !pickUp.hurryUpView.isShown());
    }
}
