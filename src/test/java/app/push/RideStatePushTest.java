package app.push;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.chat.db.NoticeMessageDao;
import app.hostconfig.HostConfigManager;
import app.push.handler.RideStatePushHandler;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.imlib.impl.impacket.Push;
import com.evterix.jupiter.HostType;
import com.google.gson.JsonObject;
import com.tortelix.imservice.IMService;
import com.tortelix.imservice.logic.business.push.PushModule;
import android.content.Intent;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The ride-state group of the push table (RideStatePushHandler, 301/324/303): a ride pushed to a driver over the IM long connection is kept as a notice; tapped, the handler asks the backend whether it joins a ride of the driver's (checkMulti), then the ride's state, and opens the driver's pre-bid page of that ride. */
@RunWith(RobolectricTestRunner.class)
public class RideStatePushTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void ridePushedToADriverTappedOpensItsPreBidPage() throws Exception {
        String url = backend(server);
        JsonObject signed = signIn(log, url, "13800000301");
        String cid = signed.getAsJsonObject("userinfo").get("cid").getAsString();
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(url)));
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        ImRelay relay = startIm(server, cid, signed.get("ticket").getAsString());
        String ride = call(url, "POST", "carpool/book/passenger/new?user_cid=p-301&price=30&person_num=1", null).getAsJsonObject("ride").get("id").getAsString(); // another passenger's ride

        relay.push(cid, new Push(301, "乘客邀请", "内容", System.currentTimeMillis(), Map.of("pushInBox", "1", "pushId", ride, "i", ride)));
        waitFor(() -> !NoticeMessageDao.getNotices(cid).isEmpty());
        assertTrue(((PushModule) IMService.INSTANCE.getPushModule()).getPushClassByType(301) instanceof RideStatePushHandler);

        Intent tap = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belralor://pushHONOR")).putExtra("pushInfoType", "301").putExtra("pushId", ride).putExtra("i", ride);
        Robolectric.buildActivity(SchemaActivity.class, tap).setup();
        List<String> started = new CopyOnWriteArrayList<>();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(next.getComponent().getShortClassName() + ":" + next.getStringExtra("page"));
            return !started.isEmpty();
        });
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /carpool/driverquery/rides/checkMulti") && l.contains("ride_id=" + ride)));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /carpool/driverquery/ride/status/info") && l.contains("ride_id=" + ride)));
        // checkMulti answers multiFlag 0 (the pushed ride joins no ride the driver took), so the handler goes on to the pre-bid page
        assertEquals(".driver.activity.ThreshDOrderPreBidActivity:DOrderPreBidPage", started.get(0));
    }
}
