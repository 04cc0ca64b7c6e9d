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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Part order (usual routes): the manage page's home/work row (route_type 5) is deleted through DeleteUsualRouteCaseV2
 *  with the commute's two route ids; the stand-in's answer decides whether the row gives way to the "add" row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PWorkRouteDeleteTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static String addCommute(String url) throws Exception { // the commute as PassengerHomeWorkRouteActivity saves it
        return call(url, "POST", "carpoolroute/passenger/work/route", "user_cid=p-32&routeType=3&homePlanStartTime=0800&workPlanStartTime=1800"
                + "&homeLon=116.40&homeLat=39.90&homeShortAddress=Home&workLon=116.46&workLat=39.95&workShortAddress=Office&pushDays=31&personNumber=1").get("id").getAsString();
    }

    private static void deleteRow0(PManagerUsualRouteV2Activity page, RecyclerView list, List<String> requests) throws InterruptedException { // taps, confirms
        int asked = requests.size();
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        shown(page, AlertDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> since(requests, asked).stream().anyMatch(r -> r.contains("DELETE /carpoolroute/passenger/work/route ")));
    }

    private static int firstType(PManagerRouteV2Adapter adapter) { // row 0's route_type: 5 the commute, 4 the "add" row; -1 before the list shows
        return adapter.getRoutes() == null || adapter.getRoutes().isEmpty() ? -1 : adapter.getRoutes().get(0).getRoute_type();
    }

    @Test
    public void theWorkRowGoesWithBothIdsAndARefusedDeleteKeepsIt() throws Exception {
        String url = startApp(server, "{cid:'p-32',phone:'13800000032'}");
        String work = addCommute(url);
        PManagerUsualRouteV2Activity.Launcher.start(RuntimeEnvironment.getApplication());
        ActivityController<PManagerUsualRouteV2Activity> opened = Robolectric.buildActivity(PManagerUsualRouteV2Activity.class, nextStarted()).setup();
        PManagerUsualRouteV2Activity page = opened.get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        PManagerRouteV2Adapter adapter = (PManagerRouteV2Adapter) list.getAdapter();
        PGetUsualRouteListViewModel model = new ViewModelProvider(page).get(PGetUsualRouteListViewModel.class);
        waitFor(() -> firstType(adapter) == 5);
        deleteRow0(page, list, requests); // both ids of the commute: gone on the stand-in, the "add" row takes slot 0
        waitFor(() -> firstType(adapter) == 4);
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("work/route ") && r.contains("workRouteId=" + work)));
        assertFalse(call(url, "GET", "carpoolroute/passenger/usual/route/list/v2?user_cid=p-32", null).has("workRoute"));
        addCommute(url); // a new commute (back from the add page: the list reloads)
        opened.pause().resume();
        waitFor(() -> firstType(adapter) == 5);
        addCommute(url); // another phone saved the commute anew: the page's two ids are stale
        deleteRow0(page, list, requests); // refused (code 300): the row stays
        waitFor(() -> Integer.valueOf(-1).equals(model.getDeleteV2Result().getValue()));
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("work/route ") && r.contains("code 300")));
        assertEquals(5, firstType(adapter));
    }
}
