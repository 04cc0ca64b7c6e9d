package com.tortelix.order.service.logic.interactor;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;
import com.belralor.booking.passenger.activity.PRouteDetailViewModel;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A use case's refusal and network failure, as UserCase hands them on, reaching the screen that runs it (GetRouteInfoCase). */
@RunWith(RobolectricTestRunner.class)
public class UseCaseErrorPathTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception { // as DriverTripRequestTest: the README's stand-in setup
        server = new StubServer().setLog(requests::add);
        startApp(server, null);
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static <T> T await(LiveData<T> data, Predicate<T> done) throws InterruptedException {
        waitFor(() -> done.test(data.getValue()));
        return data.getValue();
    }

    @Test
    public void refusalAndLostServerReachTheRoutePage() throws Exception {
        // PRouteDetailActivity opened from a same-way item of a route the server does not know
        PRouteDetailViewModel page = new PRouteDetailViewModel();
        SameWayItemEntity item = new SameWayItemEntity();
        item.setItem_id(999);
        item.setType("route");
        page.initWithSameWayItem(item, null, null, null, 0, 0, null);
        page.loadRouteData(true);
        CarpoolRouteInfoResp refused = await(page.getRouteInfoEventLiveData(), r -> r != null);
        assertTrue(String.valueOf(requests), requests.stream().anyMatch(r -> r.contains("GET /carpool/support/driver/route") && r.contains("route_id=999")));
        assertEquals("the refusal goes to onFail with the server's code", 300, refused.getCode());
        assertEquals("路线不存在", refused.getMessage());
        // the server is gone: the IOException goes to onError, which posts no route
        server.stop();
        page.loadRouteData(false);
        assertNull(await(page.getRouteInfoEventLiveData(), r -> r == null));
    }
}
