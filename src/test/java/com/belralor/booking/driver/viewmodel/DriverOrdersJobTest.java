package com.belralor.booking.driver.viewmodel;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;
import com.belralor.booking.driver.controller.GlobalProcessingRideStore;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideBidResp;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.tortelix.order.service.logic.param.carpool.driver.PackRideBidParams;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Journey 8 (part driver): a pack bid takes placed rides once, and the driver's to-do list shows them and single bids. */
@RunWith(RobolectricTestRunner.class)
public class DriverOrdersJobTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception { // as DriverTripRequestTest: the README's stand-in setup
        server = new StubServer().setLog(requests::add);
        startApp(server, null);
        V3UserInfoEntity driver = new V3UserInfoEntity();
        driver.setCid("d1");
        driver.setDriverInfo(new DriverInfoEntity());
        driver.getDriverInfo().setAllVerified(3); // certified: the processing-ride store asks the server
        UserManager.saveUserInfo(driver);
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The live data's value once set, idling the main looper. */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        waitFor(() -> data.getValue() != null);
        return data.getValue();
    }

    /** The id of a ride p1 places. */
    private String place() throws Exception {
        return call(server.getBaseUrl(), "POST", "carpool/book/passenger/new", "user_cid=p1").getAsJsonObject("ride").get("id").getAsString();
    }

    /** A bid as RecommendRideDialogFragment makes it: each ride as "id,plan start time". */
    private static PackRideBidResp bid(String driver, String rideOne, String rideTwo) throws InterruptedException {
        DriverPackVM vm = new DriverPackVM();
        vm.bidPackRide(new PackRideBidParams(driver, "", rideOne + ",2026-12-16 08:00", rideTwo + ",2026-12-16 08:10",
                96, 0L, 0L, "", "", 0, 0, "", "", "", 0, "", "80", 0, 0, 0, 0, 0L, "", false, "", "", ""));
        ResultGatherTpl<PackRideBidResp, PackRideBidParams> result = await(vm.getPackBidLiveData());
        return result.t1;
    }

    @Test
    public void packBidTakesItsRidesOnce() throws Exception {
        String r1 = place(), r2 = place(), r3 = place(), r4 = place();
        PackRideBidResp taken = bid("d1", r1, r2);
        assertEquals(0, taken.getCode());
        assertEquals(List.of(r1, r2), taken.getRide_ids());
        assertEquals("a ride of the pack was taken", 300, bid("d2", r2, r3).getCode());
        assertEquals("no such ride", 300, bid("d2", r3, "999").getCode());
        assertEquals("a single bid cannot take a pack's ride", 300, call(server.getBaseUrl(), "PUT", "carpooldriver/ride/bid", "user_cid=d2&ride_id=" + r1).get("code").getAsInt());
        assertEquals("nothing of a refused pack is taken", 0, bid("d2", r3, r4).getCode());
    }

    @Test
    public void todoListShowsThePackTaken() throws Exception {
        String r1 = place(), r2 = place(), r3 = place();
        bid("d1", r1, r2);
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/bid", "user_cid=d1&ride_id=" + r3);
        ThreshDriverRadarVM radar = new ThreshDriverRadarVM();
        radar.retrieveDriverProcessingRide();
        List<NewGeneralRideEntity> todo = await(radar.radarLiveData).t1.getList();
        assertEquals(2, todo.size());
        assertEquals(Long.valueOf(r1), todo.get(0).getBusiness_id());
        assertEquals(Long.valueOf(r2), todo.get(0).getOther_ride().get(0).getBusiness_id());
        assertEquals("booked for both sides", 20, todo.get(0).getBigStatus());
        assertEquals("the single bid's ride", Long.valueOf(r3), todo.get(1).getBusiness_id());
        // The app's processing-ride store reads the same list: a booked ride is not yet one in progress
        GlobalProcessingRideStore.getInstance().loadProcessingRide();
        waitFor(() -> requests.stream().filter(r -> r.contains("/list/todo")).count() >= 2);
        assertTrue(String.valueOf(requests), requests.stream().filter(r -> r.contains("GET /carpool/his/driver/ride/list/todo {")
                && r.contains("user_cid=d1")).count() >= 2);
        assertNull(GlobalProcessingRideStore.getInstance().getCurrentRide());
    }
}
