package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.passenger.fragment.POrderCompleteNewFragment;
import com.belralor.booking.passenger.fragment.POrderConfirmOnFragment;
import com.belralor.booking.passenger.fragment.POrderOnRideFragment;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverNewBidCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.state.passenger.state.POnRideState;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The passenger's ride page follows the driver's trip: on his way (40) and at the start (50) the pick-up page, aboard
 * (60) the on-ride page; at the end the passenger confirms the arrival by the page's button, the finish page opens and a rating is sent.
 * The boarding the passenger confirms on the pick-up page starts the ride's insurance, whose row on the finish page opens its warranty page.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerRideFollowTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static String texts(View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    @Test
    public void ridePageFollowsTheTripToItsFinish() throws Exception {
        String url = startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        run(new DriverNewBidCase(), new DriverBidParams("d1", rideId, 0, "radar", null,
                "2026-12-16 08:00", 0L, 5L, 0, 0, "", 0, false, null, null, null, null, "", 0, false));
        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&ride_id=" + rideId + "&status=40"); // the driver sets off
        POrderDetailActivity.start(RuntimeEnvironment.getApplication(), rideId, false); // as the push (type 180) opens it
        ActivityController<POrderDetailActivity> opened = Robolectric.buildActivity(POrderDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        POrderDetailActivity page = opened.get();
        waitFor(() -> page.fragment instanceof POrderConfirmOnFragment && page.fragment.getView() != null);
        assertEquals(log.toString(), POrderConfirmOnFragment.class, page.fragment.getClass());
        assertEquals("上车前请核验车主信息", ((POrderConfirmOnFragment) page.fragment).pickUpState.getTitle());

        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&ride_id=" + rideId + "&status=50"); // at the start
        page.requestOrderDetail(); // the page's refresh (pushes 154/173/332, its return to the front)
        RecyclerView list = ((POrderConfirmOnFragment) page.fragment).recycleView;
        waitFor(() -> ((POrderConfirmOnFragment) page.fragment).rideEntity.getBigStatus() == 50);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the whole list drawn, its safety card among it
        waitFor(() -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        assertEquals(View.VISIBLE, ((POrderConfirmOnFragment) page.fragment).btConfirm.getVisibility()); // "确认上车"
        ((POrderConfirmOnFragment) page.fragment).btConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // its dialog shown, ahead of the page's other one (the location permission's)
        confirmAlert(page);
        waitFor(() -> log.stream().anyMatch(l -> l.contains("PUT /carpoolpassenger/ride/status") && l.endsWith("code 0")));

        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&ride_id=" + rideId + "&status=60"); // the passenger is aboard
        page.requestOrderDetail();
        waitFor(() -> page.fragment instanceof POrderOnRideFragment && page.fragment.getView() != null);
        assertEquals(log.toString(), POrderOnRideFragment.class, page.fragment.getClass());
        assertEquals(60, ((POnRideState) page.actionDispatcher.getState()).getStatus());
        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&ride_id=" + rideId + "&status=70"); // at the end
        page.requestOrderDetail();
        waitFor(() -> ((POnRideState) page.actionDispatcher.getState()).getStatus() == 70);

        POrderOnRideFragment onRide = (POrderOnRideFragment) page.fragment;
        opened.pause().stop().restart().resume(); // the page to the background and back: nothing is confirmed by it
        assertTrue(log.stream().noneMatch(l -> l.contains("ride/geton")));
        assertEquals("确认到达目的地", onRide.btConfirm.getText().toString());
        onRide.btConfirm.performClick(); // far from the end: the page asks first
        confirmAlert(page);
        waitFor(() -> page.fragment instanceof POrderCompleteNewFragment && page.fragment.getView() != null);
        assertEquals(log.toString(), POrderCompleteNewFragment.class, page.fragment.getClass());
        POrderCompleteNewFragment done = (POrderCompleteNewFragment) page.fragment;
        boolean fare = false; // the fare, on the ride's row ("1人 · 30元"), and the insurance row
        for (int i = 0; i < done.recycleView.getAdapter().getItemCount() && !(fare && page.findViewById(R.id.menu_insurance) != null); i++) {
            int row = i;
            done.recycleView.scrollToPosition(row);
            waitFor(() -> done.recycleView.findViewHolderForAdapterPosition(row) != null);
            fare |= texts(done.recycleView).contains("30元");
        }
        assertTrue(texts(done.requireView()), fare);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // what came before the tap
        assertNotNull(texts(done.requireView()), page.findViewById(R.id.menu_insurance));
        page.findViewById(R.id.menu_insurance).performClick(); // "行程保险"
        String warranty = nextStarted().getStringExtra(WebviewActivity.KEY_URL);
        assertTrue(warranty, warranty.endsWith("web-warranty/?cid=p1&inno=BX" + rideId + "&rid=" + rideId));

        done.carpoolEvaluateView.findViewById(R.id.tvSoSo).performClick(); // rated: so-so
        confirmAlert(page);
        waitFor(() -> log.stream().anyMatch(l -> l.contains("POST /carpool/support/base/review") && l.endsWith("code 0")));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("POST /carpool/support/base/review") && l.endsWith("code 0")));
    }
}
