package com.belralor.booking.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belralor.booking.R;
import com.google.gson.Gson;
import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.OrderHttpReplies;
import com.tortelix.order.service.config.OrderConfig;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The passenger confirms cancelling a ride; the app sends the cancel and opens the reason page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class CancelTripActivityTest {
    final List<String> sent = new ArrayList<>();

    @After
    public void reset() { RxJavaPlugins.reset(); OrderEngine.getInstance().setOrderConfig(new OrderConfig()); }

    @Test
    public void confirmCancelSendsItAndOpensReasons() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        OrderHttpReplies.install(sent, request -> "{\"code\":0,\"message\":\"ok\"}", Schedulers.trampoline());
        RideEntity ride = new Gson().fromJson("{\"id\":\"7001\",\"type\":3}", RideEntity.class);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CancelTripActivity.class)
                .putExtra(CancelTripActivity.EXTRA_RIDE_ENTITY, ride).putExtra(CancelTripActivity.EXTRA_USER_TYPE, 1);
        CancelTripActivity page = Robolectric.buildActivity(CancelTripActivity.class, start).setup().get();
        sent.clear();
        page.findViewById(R.id.btn_cancel_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("DELETE /carpool/book/passenger/ride?"));
        assertTrue(sent.get(0), sent.get(0).contains("ride_id=7001"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RideCancelReasonActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("7001", ((RideEntity) next.getSerializableExtra(RideCancelReasonActivityNew.EXTRA_RIDE)).getId());
    }
}
