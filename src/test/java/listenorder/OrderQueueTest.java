package listenorder;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.push.handler.PushConfigProvider;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.imservice.logic.business.push.IPushClass;
import com.tortelix.imservice.logic.business.push.PushEntity;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 8 (part driver): the listen-order queue takes order pushes in turn and drops one another driver took. */
@RunWith(RobolectricTestRunner.class)
public class OrderQueueTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);

    private String taken, r2, r3;

    private String place() throws Exception {
        return call(server.getBaseUrl(), "POST", "carpool/book/passenger/new", "user_cid=p1").getAsJsonObject("ride").get("id").getAsString();
    }

    @Before
    public void setUp() throws Exception { // as DriverTripRequestTest: the README's stand-in setup
        String url = server.start();
        taken = place();
        r2 = place();
        r3 = place();
        // the first ride was taken by another driver's bid before its push reaches this driver
        assertEquals(0, call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d9&ride_id=" + taken).get("code").getAsInt());
        startApp(server, null);
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** An order-invite push (type 4015) as the IM push module hands it to the class registered for its type. */
    private static void push(String msgType, String rideId) throws Exception {
        JSONObject extra = new JSONObject().put("pushInfoType", "4015").put("msg_type", msgType)
                .put("message", new JSONObject().put("ride_id", rideId).put("tts_content", "new order " + rideId).toString());
        IPushClass handler = null;
        for (Map.Entry<Integer[], IPushClass> entry : PushConfigProvider.INSTANCE.createConfig().getPushClassMap().entrySet()) {
            if (Arrays.asList(entry.getKey()).contains(4015)) handler = entry.getValue();
        }
        handler.receiveNotification(new PushEntity(extra, "0"));
    }

    private long statusChecks(String rideId) {
        return requests.stream().filter(r -> r.startsWith("[stub-server] GET /carpool/book/ride/status {")
                && r.matches(".*\\bride_id=" + rideId + "[,}].*")).count();
    }

    @Test
    public void pushedOrdersQueueInTurnAndATakenOneIsDropped() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the driver is in the app: orders are shown over it
        OrderQueueManager queue = OrderQueueManager.getInstance();
        push("1", taken);
        push("1", r2);
        push("1", r3);
        push("1", r2); // the same order pushed again is not queued twice
        assertEquals(taken, queue.getCurrentOrder().rideId);
        assertEquals(List.of(r2, r3), queue.queue.stream().map(o -> o.rideId).toList());
        push("2", r3); // withdrawn before its turn
        waitFor(() -> r2.equals(queue.getCurrentOrder() == null ? null : queue.getCurrentOrder().rideId));
        assertEquals("the taken ride is dropped after its status check", r2, queue.getCurrentOrder().rideId);
        assertEquals(1, statusChecks(taken));
        assertTrue(queue.queue.isEmpty());
    }
}
