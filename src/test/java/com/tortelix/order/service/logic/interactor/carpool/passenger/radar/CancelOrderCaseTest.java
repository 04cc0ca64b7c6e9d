package com.tortelix.order.service.logic.interactor.carpool.passenger.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.OrderHttpReplies;
import com.tortelix.order.service.config.OrderConfig;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.CancelOrderParam;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The passenger cancel rule: the cancel goes to the driver, inner-city or intercity endpoint, by user type first, then ride type. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class CancelOrderCaseTest {
    final List<String> sent = new ArrayList<>();
    final List<Object> results = new ArrayList<>();

    @After
    public void reset() { RxJavaPlugins.reset(); OrderEngine.getInstance().setOrderConfig(new OrderConfig()); }

    String cancel(int rideType, int userType, String blame) {
        CancelOrderParam param = new CancelOrderParam("r5", "c9", rideType, userType, 1);
        if (blame != null) param.setCancelBlame(blame);
        new CancelOrderCase().execute(param, new DefaultCallBack<BaseEntity>() { // as PassengerRadarViewModel.cancelOrderWithBlame calls it
            public void success(BaseEntity r) { results.add("ok " + r.code); }
            public void failure() { results.add("failure"); }
        });
        return sent.get(sent.size() - 1);
    }

    @Test
    public void endpointFollowsUserThenRideType() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        OrderHttpReplies.install(sent, request -> request.url().encodedPath().contains("intercity")
                ? "{\"code\":1607,\"message\":\"no\"}" : "{\"code\":0,\"message\":\"ok\"}", Schedulers.trampoline());
        String inner = cancel(3, 1, "2");
        assertTrue(inner, inner.startsWith("DELETE /carpool/book/passenger/ride?"));
        for (String kv : new String[] {"user_cid=c9", "ride_id=r5", "escape_pattern=1", "cancel_blame=2"}) {
            assertTrue(kv + " in " + inner, inner.contains(kv));
        }
        String intercity = cancel(7, 1, null);
        assertTrue(intercity, intercity.startsWith("DELETE /carpool/book/passenger/intercity?"));
        assertTrue(intercity, !intercity.contains("cancel_blame"));
        assertEquals("[ok 0, failure]", results.toString());
        String driver = cancel(7, 2, null);
        assertTrue(driver, driver.startsWith("DELETE /carpool/book/driver/ride?"));
        assertTrue(driver, driver.contains("center_longitude=") && driver.contains("center_latitude="));
        assertEquals("ok 0", results.get(2));
    }
}
