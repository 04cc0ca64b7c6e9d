package com.belralor.booking.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.xiaomi.mipush.sdk.PushMessageReceiver.*;

import android.app.Application;
import android.content.Intent;
import com.belralor.booking.driver.activity.ThreshDOrderPreBidActivity;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.stubserver.StubServer;
import com.xiaomi.mipush.sdk.MiPushMessage;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Journey 8: tapping a driver's new-order push (Xiaomi channel) opens that order's pre-bid page over the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MiPushOrderClickTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);
    private String rideId;

    @Before
    public void start() throws Exception {
        String url = server.start();
        // a passenger's ride waiting for drivers, placed with the stand-in the way the app places one
        HttpURLConnection place = (HttpURLConnection) new URL(url + "carpool/book/passenger/new").openConnection();
        place.setDoOutput(true);
        place.getOutputStream().write("user_cid=p1&person_num=1".getBytes(StandardCharsets.UTF_8));
        rideId = new String(place.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s).*?\"id\":(\\d+).*", "$1");
        startApp(server, null); // the app as started after consent: StartActivity runs initLib
    }

    @After
    public void stop() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); } // as DriverTripRequestTest

    @Test
    public void newOrderPushTapOpensThatOrder() throws Exception {
        MiPushMessage message = new MiPushMessage(); // push type 2: a new order for the driver
        message.setExtra(Map.of("pushInfoType", "2", "pushId", rideId));
        Application app = RuntimeEnvironment.getApplication(); // the tap, as the Xiaomi SDK hands it to the receiver
        new MiPushReceiver().onReceive(app, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_MESSAGE_TYPE, MESSAGE_TYPE_CLICKED));
        // no screen was open: the home screen starts first, then the order over it
        assertEquals(DiDaTabMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent order = nextStarted();
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("GET /carpool/driverquery/ride/status/info {") && r.contains("ride_id=" + rideId)));
        assertEquals(ThreshDOrderPreBidActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(rideId, ((Map<?, ?>) order.getSerializableExtra("parameter")).get("rideId"));
        assertEquals("DOrderPreBidPage", order.getStringExtra("page"));
    }
}
