package com.belralor.booking.communal.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.map.utils.MapSearchHistoryController;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home point selection: the passenger home opens the point screen for the end; the point the user taps goes back to it. */
@RunWith(RobolectricTestRunner.class)
public class MapSelectPointTest {
    private final StubServer server = new StubServer();
    public static class Home extends Fragment {
        int request; Intent result;
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) { request = requestCode; result = data; }
        }
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static MapPointEntity point(String name, String lat, String lng) {
        return new Gson().fromJson("{short_address:" + name + ",latitude:" + lat + ",longitude:" + lng + "}", MapPointEntity.class);
    }

    @Test
    public void tappedEndGoesBackToTheHome() throws Exception {
        startApp(server, "{cid:c-9}");
        MapSearchHistoryController.getInstance().setBusinessType(2).saveHistory(point("B站", "39.95", "116.45")); // an earlier pick

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Home home = new Home();
        host.getSupportFragmentManager().beginTransaction().add(home, "home").commitNow();
        // as PassengerCarpoolFragment.openPlaceOrderPage: the end (jump tag 2), request 2, carpool business 102
        MapSelectPointActivity.startFromFragmentWithPageSource(home, point("A门", "39.90", "116.40"), null, 2, 2, 102, 3, 2);
        Intent next = shadowOf(host).getNextStartedActivity();
        MapSelectPointActivity page = Robolectric.buildActivity(MapSelectPointActivity.class, next).setup().visible().get();
        page.historyRecycle.scrollToPosition(1); // the user scrolls to it below the list's head
        shadowOf(Looper.getMainLooper()).idle();
        page.historyRecycle.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_content).performClick();
        waitFor(() -> page.isFinishing()); // the AOI check goes to the backend first
        shadowOf(host).receiveResult(next, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(2, home.request);
        assertEquals("A门", ((MapPointEntity) home.result.getSerializableExtra("select_start")).getShort_address());
        MapPointEntity end = (MapPointEntity) home.result.getSerializableExtra("select_end");
        assertEquals("B站 39.95 116.45", end.getShort_address() + " " + end.getLatitude() + " " + end.getLongitude());
    }

    @Test
    public void endPickedFromTheDriverListGoesToTheEndHistory() throws Exception {
        startApp(server, "{cid:c-9}");
        MapSearchHistoryController.getInstance().setBusinessType(2).saveHistory(point("B站", "39.95", "116.45"));
        MapSearchHistoryController.getInstance().setBusinessType(2).saveHistory(point("C站", "39.97", "116.47")); // the later pick heads the list

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as ThreshDNearListActivity's end entry: jump tag 2, request 2, business 105, source 1, no coupon
        MapSelectPointActivity.startWithCouponData(host, point("A门", "39.90", "116.40"), null, 2, 2, 105, 1, null);
        Intent next = shadowOf(host).getNextStartedActivity();
        MapSelectPointActivity page = Robolectric.buildActivity(MapSelectPointActivity.class, next).setup().visible().get();
        page.historyRecycle.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        page.historyRecycle.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_content).performClick();
        waitFor(() -> page.isFinishing());
        waitFor("the pick saved to a history", () -> isHead(1, "B站") || isHead(2, "B站")); // the save runs on a worker thread
        assertEquals("B站", MapSearchHistoryController.getInstance().setBusinessType(2).loadRecentHistory().get(0).getShort_address());
    }

    private static boolean isHead(int businessType, String name) {
        java.util.List<MapPointEntity> history = MapSearchHistoryController.getInstance().setBusinessType(businessType).loadRecentHistory();
        return history != null && name.equals(history.get(0).getShort_address());
    }
}
