package com.belralor.booking.passenger.controller;

import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.google.gson.Gson;
import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.OrderHttpReplies;
import com.tortelix.order.service.config.OrderConfig;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.*;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A logged-in passenger submits a carpool order; the app posts it, refreshes the new ride and opens its next page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class FreeRideSubmitControllerTest {
    final List<String> sent = new ArrayList<>();
    final List<RequestRideResp> placed = new ArrayList<>();
    final List<String> refused = new ArrayList<>();
    static final String RIDE = "{\"id\":\"8123\",\"passenger_status\":10,\"plan_start_time\":\"20261216080000\",\"create_time\":\"20261215080000\",\"origin_initiator_comment\":\"\",\"initiator_comment\":\"\",\"price\":\"45\",\"person_num\":2}";

    @After public void reset() { OrderEngine.getInstance().setOrderConfig(new OrderConfig()); }

    Intent submit(String reply) throws InterruptedException {
        OrderHttpReplies.install(sent, request -> reply, AndroidSchedulers.mainThread());
        UserManager.saveUserInfo(new Gson().fromJson("{\"cid\":\"c42\"}", V3UserInfoEntity.class));
        MapPointEntity start = new Gson().fromJson("{\"longitude\":\"121.4\",\"latitude\":\"31.2\",\"short_address\":\"People Sq\",\"uid\":\"tx1\",\"poiType\":2}", MapPointEntity.class);
        MapPointEntity end = new Gson().fromJson("{\"longitude\":\"121.8\",\"latitude\":\"31.1\",\"short_address\":\"Airport\",\"uid\":\"tx2\",\"poiType\":2}", MapPointEntity.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FreeRideSubmitController.SubmitListener listener = new FreeRideSubmitController.SubmitListener() {
            public void onPrepare() { } public void onFinish() { }
            public void onSuccess(RequestRideResp r) { placed.add(r); }
            public void onPriceConfirm(RequestRideResp r, MapPointEntity s, MapPointEntity e, int status) { }
            public void onError(RequestRideResp r, TreeMap<String, String> request) { refused.add(r.code + " " + request.get("price")); }
        };
        new FreeRideSubmitController(from, start, end, "20261216080000", "0", 0, "2", "45", 1, 1, listener, null, "",
                false, 0, 2, 0, 0, false, 0, null, 0, 0, null, false, 0, null, 0, null, false, 0, false).submitRideRequest();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null || !refused.isEmpty()); // requests run on the io thread, replies on the main looper
        return next[0];
    }

    @Test
    public void submitPostsTheOrderAndOpensPrepay() throws Exception {
        Intent next = submit("{\"code\":0,\"message\":\"ok\",\"ride\":" + RIDE + "}");
        assertTrue(sent.get(0), sent.get(0).startsWith("POST /carpool/book/passenger/new?"));
        for (String kv : new String[] {"user_cid=c42", "price=45", "person_num=2", "ride_type=3", "start_latitude=31.2", "end_longitude=121.8", "plan_start_time=20261216080000", "start_poi_id=tx1"}) {
            assertTrue(kv + " in " + sent.get(0), ("&" + sent.get(0).split(" ")[2] + "&").contains("&" + kv + "&"));
        }
        assertTrue(sent.get(1), sent.get(1).startsWith("GET /carpool/book/passenger/ride/detail"));
        assertEquals("8123", placed.get(0).ride.getId());
        assertEquals(ThreshPrePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8123", ((Map<?, ?>) next.getSerializableExtra("parameter")).get("rideId"));
    }

    @Test
    public void refusedOrderReportsTheRequestAndOpensNothing() throws Exception {
        assertNull(submit("{\"code\":1001,\"message\":\"no seats\"}"));
        assertEquals("[1001 45]", refused.toString());
        assertEquals(1, sent.size() + placed.size());
    }
}
