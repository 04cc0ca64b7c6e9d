package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.belralor.booking.passenger.widget.NewPassengerSubmitInfoView;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import passenger.view.FreeRideSubmitCallback;

/** An order refused for want of a verified identity (113002) opens the check with its parameters; once the check passes the order is placed and handed to the submit panel's callback. */
@RunWith(RobolectricTestRunner.class)
public class NameVerifyOrderTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void refusedOrderIsPlacedAfterTheCheck() throws Exception {
        startApp(server, "{cid:c-24}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().visible().get();
        NewPassengerSubmitInfoView panel = new NewPassengerSubmitInfoView(home);
        home.setContentView(panel); // attached: the panel listens for the check's answer
        List<RequestRideResp> requested = new CopyOnWriteArrayList<>();
        panel.setCallBack((FreeRideSubmitCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{FreeRideSubmitCallback.class},
                (proxy, m, args) -> {
                    if (m.getName().equals("onRideRequested")) requested.add((RequestRideResp) args[0]);
                    return m.getReturnType() == boolean.class ? false : null;
                }));
        // the refused request's form, as FreeRideSubmitController hands it to the place-order helpers' onError
        TreeMap<String, String> order = new TreeMap<>(Map.of("user_cid", "c-24", "price", "35", "ride_type", "3", "person_num", "2",
                "plan_start_time", "2026-12-16 08:00", "start_address", "西单", "end_address", "天津站", "initiator_comment", "带行李"));
        NameVerifyActivity.start(home, order); // the refusal dialog's 去认证
        NameVerifyActivity page = Robolectric.buildActivity(NameVerifyActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        page.edit_real_name.setText("王五");
        page.edit_id_no.setText("11010519491231002x");
        page.iv_agree_name_verify.performClick();
        page.confirm.performClick();
        waitFor(() -> !requested.isEmpty());
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] POST /carpool/book/passenger/new") && r.contains("person_num=2")));
        assertEquals(1, requested.size());
        assertTrue(requested.get(0).ride.getId().matches("\\d+")); // the stored ride's id
        assertEquals("带行李", requested.get(0).ride.getInitiator_comment());
        assertEquals("20261216080000", requested.get(0).ride.getPlan_start_time()); // the time sent, in the form the app reads
    }
}
