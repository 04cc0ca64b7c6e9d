package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.chat.db.NoticeMessageDao;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.driver.activity.ThreshDOrderPackageDetailActivity;
import com.belralor.booking.driver.activity.ThreshDOrderPreBidActivity;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.Push;
import com.evterix.jupiter.HostType;
import com.google.gson.JsonObject;
import android.content.Intent;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journey 8, pushes that offer a driver a passenger's ride, tapped: each asks the backend (checkMulti) whether the ride joins
 *  a ride the driver took, and opens the package-order page of both if so, else the ride's pre-bid page. */
@RunWith(RobolectricTestRunner.class)
public class DriverRidePushTapTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private String url, cid;
    private ImRelay relay;

    @Before public void driver() throws Exception {
        url = backend(server);
        JsonObject signed = signIn(log, url, "13800000302");
        cid = signed.getAsJsonObject("userinfo").get("cid").getAsString();
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(url)));
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        relay = startIm(server, cid, signed.get("ticket").getAsString());
    }

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private String ride(String passenger) throws Exception {
        return call(url, "POST", "carpool/book/passenger/new?user_cid=" + passenger + "&price=30&person_num=1", null).getAsJsonObject("ride").get("id").getAsString();
    }

    /** The push sent over the IM link and tapped (as the system tray hands it back); the page it opens. */
    private Map<?, ?> tapped(int type, Class<?> page, Map<String, String> extra) throws Exception {
        int notices = NoticeMessageDao.getNotices(cid).size();
        relay.push(cid, new Push(type, "乘客", "内容", System.currentTimeMillis(), extra));
        waitFor(() -> NoticeMessageDao.getNotices(cid).size() > notices);
        Intent tap = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR")).putExtra("pushInfoType", String.valueOf(type));
        extra.forEach(tap::putExtra);
        Robolectric.buildActivity(SchemaActivity.class, tap).setup();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && page.getName().equals(opened[0].getComponent().getClassName()));
        assertNotNull(log.toString(), opened[0]);
        assertEquals(page.getName(), opened[0].getComponent().getClassName());
        return (Map<?, ?>) opened[0].getSerializableExtra("parameter");
    }

    @Test
    public void aRideThatJoinsTheDriversTripOpensThePackagePageAnInviteThePreBidPageOfTheInvitedRide() throws Exception { // one test: the IM link is the process's (one start a JVM)
        String his = ride("p-3021");
        assertEquals(0, call(url, "PUT", "carpooldriver/ride/bid", "user_cid=" + cid + "&ride_id=" + his).get("code").getAsInt()); // he took it
        String other = ride("p-3022");
        Map<?, ?> page = tapped(301, ThreshDOrderPackageDetailActivity.class, Map.of("pushInBox", "1", "pushId", other, "i", his)); // "i": his ride
        assertEquals(his, page.get("ride_one_id"));
        assertEquals(other, page.get("ride_two_id"));

        String invited = ride("p-3023"); // the passenger invited this driver (171), from the same-way list ("1"), 90 % same way
        page = tapped(171, ThreshDOrderPreBidActivity.class, Map.of("pushInBox", "1", "pushId", invited, "rideId", invited,
                "targetBusinessType", "1", "inviteFromType", "1", "matchPercent", "90"));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /carpool/driverquery/rides/checkMulti") && l.contains("-> 200 code 0")));
        assertEquals(invited, page.get("rideId"));
        assertEquals("65", page.get("fromType")); // an invite from the same-way list
        assertEquals(90, page.get("matchPercent"));
    }
}
