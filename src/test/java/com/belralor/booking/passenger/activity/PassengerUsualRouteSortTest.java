package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.config.OrderInitializer;
import com.belralor.booking.R;
import com.belralor.booking.passenger.adapter.PManagerRouteV2Adapter;
import com.belralor.booking.shadows.ShadowMMKV;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The usual-route manager: dragging a route past another sends the new order (UsualRouteSortCase); the page then shows the server's order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PassengerUsualRouteSortTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static String add(String url, String name) throws Exception { // as PassengerUsualRouteAddActivity saves it
        return call(url, "POST", "carpoolroute/passenger/usual/route", "user_cid=p-73&routeType=1&routeName=" + name + "&planStartTime=0800"
                + "&startLon=116.40&startLat=39.90&startShortAddress=A&endLon=116.46&endLat=39.95&endShortAddress=B&pushDays=62").get("id").getAsString();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (PassengerUsualRouteEntity r : ((PManagerRouteV2Adapter) list.getAdapter()).getRoutes()) if (r.getRoute_type() == 1) names.add(r.getUsual_route_name());
        return names;
    }

    /** The drag of the first route onto the second, as the adapter's ItemTouchHelper makes it. */
    private static void drag(RecyclerView list) {
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // every row laid out
        PManagerRouteV2Adapter.PManagerRouteItemCallBack touch = ((PManagerRouteV2Adapter) list.getAdapter()).new PManagerRouteItemCallBack();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1), second = list.findViewHolderForAdapterPosition(2);
        touch.onMove(list, first, second);
        touch.clearView(list, first);
    }

    private RecyclerView open() throws Exception {
        OrderInitializer.init2(RuntimeEnvironment.getApplication());
        PManagerUsualRouteV2Activity.Launcher.start(RuntimeEnvironment.getApplication());
        PManagerUsualRouteV2Activity page = Robolectric.buildActivity(PManagerUsualRouteV2Activity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> names(list).size() == 2);
        return list;
    }

    @Test
    public void draggedOrderIsKeptByTheServer() throws Exception {
        String url = startApp(server, "{cid:p-73}");
        add(url, "上班");
        add(url, "回家");
        RecyclerView list = open();
        assertEquals(List.of("上班", "回家"), names(list));
        drag(list);
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("/usual/route/sort ")));
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("[stub-server] PUT /carpoolroute/passenger/usual/route/sort") && r.endsWith("code 0")));
        assertEquals(List.of("回家", "上班"), names(open())); // the page opened again: the server's new order
    }

    @Test
    public void aRouteDeletedElsewhereFailsTheSortAndThePageShowsWhatIsLeft() throws Exception {
        String url = startApp(server, "{cid:p-73}");
        String gone = add(url, "上班");
        add(url, "回家");
        RecyclerView list = open();
        call(url, "DELETE", "carpoolroute/passenger/usual/route?user_cid=p-73&id=" + gone, null); // from another phone
        drag(list);
        waitFor(() -> List.of("回家").equals(names(list)));
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("[stub-server] PUT /carpoolroute/passenger/usual/route/sort") && r.endsWith("code 300")));
        assertEquals(List.of("回家"), names(list));
    }
}
