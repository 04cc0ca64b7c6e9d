package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.entity.PassengerRouteModel;
import com.belralor.booking.passenger.viewmodel.PGetUsualRouteListViewModel;
import com.belralor.booking.shadows.ShadowMMKV;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListRespV2;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import app.config.OrderInitializer;

/** Usual routes: the manage page asks for the route list; tapping the home/work row opens its editor with the route. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PManagerUsualRouteTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private StubServer server;

    @After
    public void tearDown() { server.stop(); }

    @Test
    public void listIsRequestedAndTheHomeWorkRowOpensItsEditor() throws Exception {
        server = new StubServer().setLog(requests::add);
        backend(server);
        OrderInitializer.init2(RuntimeEnvironment.getApplication()); // the landed start never sets up OrderEngine

        PManagerUsualRouteV2Activity.Launcher.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PManagerUsualRouteV2Activity page = Robolectric.buildActivity(PManagerUsualRouteV2Activity.class, started).setup().get();
        waitFor(() -> requests.toString().contains("/usual/route/list/v2"));
        String r = requests.toString();
        assertTrue(r, r.contains("GET /carpoolroute/passenger/usual/route/list/v2 ") && r.contains("=1"));

        // The server's answer: a home/work route (charge mode 3) and no other routes.
        new ViewModelProvider(page).get(PGetUsualRouteListViewModel.class).getRouteListV2Result().setValue(new Gson().fromJson(
                "{\"code\":0,\"workRoute\":{\"route_name\":\"上下班\",\"work_plan_start_time\":\"08:00\",\"charge_mode\":3}}",
                PsgUsualRouteListRespV2.class));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.cstContent).performClick();

        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(PassengerHomeWorkRouteActivity.class.getName(), editor.getComponent().getClassName());
        PassengerRouteModel model = (PassengerRouteModel) editor.getSerializableExtra(PassengerHomeWorkRouteActivity.EXTRA_USUAL_ROUTE);
        assertEquals(3, model.getWorkRouteEntity().getCharge_mode());
        assertEquals("上下班", model.getWorkRouteEntity().getRoute_name());
    }
}
