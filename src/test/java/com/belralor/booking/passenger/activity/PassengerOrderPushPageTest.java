package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.Push;
import com.evterix.jupiter.HostType;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The ride's page from its pushes: an order push tapped (the push hands the application context) opens the page the ride's state at the backend calls for (a ride it does not know: the order messages); the booked ride's page, told of the driver's cancel, gives way to the ride's page. */
@RunWith(RobolectricTestRunner.class)
public class PassengerOrderPushPageTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private String url, cid;

    /** The passenger signed in by SMS at the stand-in, with the IM link up (as PassengerOrderPushTest); the relay. */
    private ImRelay signedIn() throws Exception {
        url = backend(server);
        JsonObject signed = signIn(log, url, "13800000135");
        cid = signed.getAsJsonObject("userinfo").get("cid").getAsString();
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(url)));
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        return startIm(server, cid, signed.get("ticket").getAsString());
    }

    /** The next page the app started whose class name or script page name holds name (waited for). */
    private static Intent nextPage(String name) throws InterruptedException {
        Intent[] page = new Intent[1];
        waitFor(() -> {
            for (Intent next; page[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if ((next.getComponent().getClassName() + " " + next.getStringExtra("page")).contains(name)) page[0] = next;
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static Intent nextRidePage() throws InterruptedException {
        return nextPage("com.belralor.booking.passenger.activity.");
    }

    /** The ride's page the tap of its order push (of type, over the Honor channel) opened. */
    private Intent tapOrderPush(String type, String ride) throws InterruptedException {
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://pushHONOR"))
                .putExtra("pushInfoType", type).putExtra("pushId", ride)).setup();
        Intent page = nextRidePage();
        assertNotNull(log.toString(), page);
        return page;
    }

    @Test
    public void orderPushesOpenThePageOfTheRidesState() throws Exception {
        ImRelay relay = signedIn();
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://pushHONOR"))
                .putExtra("pushInfoType", "3010").putExtra("pushClass", "1").putExtra("pushId", "5099999")).setup(); // a ride the backend does not know
        Intent box = nextPage("NoticeBoxOrderMessagePage"); // its detail refused: the order messages instead
        assertNotNull(log.toString(), box);
        assertEquals("1", ((Map<?, ?>) box.getSerializableExtra("parameter")).get("pushClass"));

        String ride = call(url, "POST", "carpool/book/passenger/new?user_cid=" + cid + "&price=30&person_num=1", null).getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + ride, null); // a driver took it

        Intent booked = tapOrderPush("133", ride);
        assertEquals(PassengerDetailUnPaidActivity.class.getName(), booked.getComponent().getClassName());
        String shown = String.valueOf(((Map<?, ?>) booked.getSerializableExtra("parameter")).get("ride"));
        assertTrue(shown, shown.contains("\"id\":\"" + ride + "\"") && shown.contains("\"passenger_status\":20"));
        PassengerDetailUnPaidActivity page = Robolectric.buildActivity(PassengerDetailUnPaidActivity.class, booked).setup().get();

        call(url, "DELETE", "carpool/book/driver/ride?user_cid=d1&ride_id=" + ride, null); // the driver cancels; the backend tells the passenger
        relay.push(cid, new Push(104, "行程已取消", "内容", System.currentTimeMillis(), Map.of("pushId", ride)));
        Intent cancelled = nextRidePage();
        assertNotNull(log.toString(), cancelled);
        assertEquals(PassengerOnRideActivity.class.getName(), cancelled.getComponent().getClassName());
        assertEquals(ride, cancelled.getStringExtra("rideId"));
        assertTrue(page.isFinishing());
        Robolectric.buildActivity(PassengerOnRideActivity.class, cancelled).setup(); // the page opens

        for (String type : List.of("133", "3010")) { // tapped later (3010 goes the push's own way to the page): the same page
            assertEquals(type, PassengerOnRideActivity.class.getName(), tapOrderPush(type, ride).getComponent().getClassName());
        }
    }
}
