package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.passenger.adapter.PManagerRouteV2Adapter;
import com.belralor.booking.passenger.viewmodel.PGetUsualRouteListViewModel;
import com.belralor.booking.shadows.ShadowMMKV;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Part order (usual routes): the manage page's delete runs DeleteUsualRouteCase; the stand-in's answer decides whether the row goes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PUsualRouteDeleteTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static String addRoute(String url, String name) throws Exception { // the route as PassengerUsualRouteAddActivity saves it
        return call(url, "POST", "carpoolroute/passenger/usual/route", "user_cid=p-31&routeType=1&routeName=" + name + "&planStartTime=0800"
                + "&startLon=116.40&startLat=39.90&startShortAddress=A&endLon=116.46&endLat=39.95&endShortAddress=B&pushDays=31&personNumber=1").get("id").getAsString();
    }

    /** Taps the row's delete and confirms; waits for the stand-in's answer to the DELETE of id. */
    private static void delete(PManagerUsualRouteV2Activity page, RecyclerView list, int row, List<String> requests, String id) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle(); // the list's pending changes; then the row scrolled into a phone-sized pass
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnDelete).performClick();
        shown(page, AlertDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("DELETE /carpoolroute/passenger/usual/route ") && r.contains("id=" + id)));
    }

    /** The adapter position of the route with this id; -1 when not listed (the "add home/work" row comes first). */
    private static int rowOf(PManagerRouteV2Adapter adapter, String id) {
        for (int i = 0; i < adapter.getRoutes().size(); i++) if (id.equals(adapter.getRoutes().get(i).getId_str())) return i;
        return -1;
    }

    @Test
    public void deletedRowGoesAndARefusedDeleteKeepsTheRow() throws Exception {
        String url = startApp(server, "{cid:'p-31',phone:'13800000031'}");
        String home = addRoute(url, "Home"), gym = addRoute(url, "Gym");
        PManagerUsualRouteV2Activity.Launcher.start(RuntimeEnvironment.getApplication());
        PManagerUsualRouteV2Activity page = Robolectric.buildActivity(PManagerUsualRouteV2Activity.class, nextStarted()).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        PManagerRouteV2Adapter adapter = (PManagerRouteV2Adapter) list.getAdapter();
        waitFor(() -> rowOf(adapter, home) >= 0 && rowOf(adapter, gym) >= 0);

        delete(page, list, rowOf(adapter, home), requests, home); // the caller's route: gone on the stand-in, and its row goes
        waitFor(() -> rowOf(adapter, home) < 0);
        assertTrue(rowOf(adapter, gym) >= 0);
        int rows = adapter.getRoutes().size();

        call(url, "DELETE", "carpoolroute/passenger/usual/route?user_cid=p-31&id=" + gym, null); // another phone deleted it
        int asked = requests.size();
        delete(page, list, rowOf(adapter, gym), requests, gym); // refused (code 300): the row stays
        PGetUsualRouteListViewModel model = new ViewModelProvider(page).get(PGetUsualRouteListViewModel.class);
        waitFor(() -> Integer.valueOf(-1).equals(model.getDeleteResult().getValue()));
        assertTrue(String.valueOf(since(requests, asked)), since(requests, asked).stream().anyMatch(r -> r.contains("usual/route ") && r.contains("code 300")));
        assertEquals(rows, adapter.getRoutes().size());
        assertTrue(rowOf(adapter, gym) >= 0);
    }
}
