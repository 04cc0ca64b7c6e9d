package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import app.util2.PassengerOrderNavigator;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Driver's order page: it asks the backend (im/userState, from the IM relay) when its passenger's app was last on the IM link, and keeps it as her card's online title ("N分钟前在线"; nothing for one never seen). */
@RunWith(RobolectricTestRunner.class)
public class DriverOrderPassengerOnlineTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The driver takes the passenger's new ride and opens its order page (as a push opens it); her info on the page once it has an online title. */
    private V3UserSimpleInfoEntity passengerOnPage(String url, String passenger) throws Exception {
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=" + passenger + "&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=A&end_longitude=116.50&end_latitude=39.99&end_address=B")
                .getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-31&ride_id=" + ride);
        int before = log.size();
        PassengerOrderNavigator.startDriverOrderDetail(Robolectric.buildActivity(Activity.class).setup().get(), ride, false, "push");
        DOrderDetailActivity page = Robolectric.buildActivity(DOrderDetailActivity.class, nextStarted()).setup().visible().get();
        // her page's ask (the page opened before for another ride asks again for its own passenger when it refreshes)
        waitFor(() -> page.fragment instanceof DOrderOnRideFragment && since(log, before).stream().anyMatch(l -> l.contains("GET /im/userState") && l.contains("cids=" + passenger)));
        assertTrue(since(log, before).stream().anyMatch(l -> l.contains("GET /im/userState") && l.contains("cids=" + passenger) && l.endsWith("-> 200 code 0")));
        java.util.function.Supplier<V3UserSimpleInfoEntity> her = () -> ((DOrderOnRideFragment) page.fragment).interBusinessStats.getRide().getPassenger_user_info();
        waitFor(() -> her.get().getOnlineTitle() != null); // the answer reaches the page on the main thread
        return her.get();
    }

    @Test
    public void passengerCardKnowsWhenSheWasLastOnline() throws Exception {
        String url = startApp(server, "{cid:d-31,currentrole:2}");
        ImRelay relay = ReflectionHelpers.getField(server, "imRelay");
        imPeer(relay, "p-31").close(); // her app was on the link and left
        waitFor(() -> log.contains("[im-relay] link of p-31 closed"));
        assertTrue(log.contains("[im-relay] link of p-31 closed"));

        V3UserSimpleInfoEntity seen = passengerOnPage(url, "p-31");
        assertEquals("1分钟前在线 0", seen.getOnlineTitle() + " " + seen.getOnLineStatus());
        V3UserSimpleInfoEntity never = passengerOnPage(url, "p-32"); // a passenger never on the link
        assertEquals(" 0", never.getOnlineTitle() + " " + never.getOnLineStatus());
    }

    @Test
    public void secondPassengerOfASharedTripKnowsWhenSheWasLastOnline() throws Exception {
        String url = startApp(server, "{cid:d-31,currentrole:2}");
        ImRelay relay = ReflectionHelpers.getField(server, "imRelay");
        imPeer(relay, "p-31").close();
        imPeer(relay, "p-32").close(); // both passengers' apps were on the link and left
        waitFor(() -> log.contains("[im-relay] link of p-31 closed") && log.contains("[im-relay] link of p-32 closed"));
        String a = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-31&start_longitude=116.40&start_latitude=39.90&end_longitude=116.50"
                + "&end_latitude=39.99&plan_start_time=202612160800&start_address=S&end_address=E").getAsJsonObject("ride").get("id").getAsString();
        String b = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-32&start_longitude=116.42&start_latitude=39.92&end_longitude=116.48"
                + "&end_latitude=39.97&plan_start_time=202612160800&start_address=S&end_address=E").getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/packRide/bid", "user_cid=d-31&ride_id=" + a + "&other_ride_id=" + b); // taken as a pack
        PassengerOrderNavigator.startDriverOrderDetail(Robolectric.buildActivity(Activity.class).setup().get(), a, false, "push");
        DOrderDetailActivity page = Robolectric.buildActivity(DOrderDetailActivity.class, nextStarted()).setup().visible().get();
        java.util.function.Supplier<V3UserSimpleInfoEntity> second = () -> ((DOrderOnRideFragment) page.fragment).autoScroll.getRide().getPassenger_user_info();
        waitFor(() -> page.fragment instanceof DOrderOnRideFragment && ((DOrderOnRideFragment) page.fragment).autoScroll != null
                && second.get().getOnlineTitle() != null);
        assertEquals("p-32", second.get().getCid());
        assertEquals("1分钟前在线 0", second.get().getOnlineTitle() + " " + second.get().getOnLineStatus());
    }
}
