package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.startApp;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import com.belralor.booking.R;
import com.belralor.booking.dialog.PassengerCancelDialog;
import com.belralor.booking.dialog.PassengerRadarCancelDialog;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.PassengerPlaceOrderCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.PassengerPlaceOrderParam;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 4, waiting for a match: the passenger cancels the waiting ride from the radar page's "more" menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PassengerHomeWorkRouteTest.ShadowMapView.class) // no native map engine here
public class PassengerRadarCancelTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @SuppressWarnings("unchecked")
    private static <T extends BaseEntity, P> T run(UserCase<T, ?, P> useCase, P params) throws InterruptedException {
        Object[] result = new Object[1];
        useCase.execute(params, new DefaultCallBack<T>() {
            public void success(T data) { result[0] = data; }
            public void failure() { result[0] = "failed"; }
        });
        waitFor(() -> result[0] != null);
        return (T) result[0];
    }

    /** The page's script calling the page's sendEvent bridge. */
    private static void script(ThreshEngine engine, String key, Map<String, Object> data) {
        engine.invokeNativeModule("base", "sendEvent", Map.of("key", key, "data", data), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment shown(ThreshPassengerRadarActivity page, Class<?> type) {
        return (DialogFragment) page.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    @Test
    public void waitingRideIsCancelledFromTheMoreMenu() throws Exception {
        startApp(server, "{cid:p1}");
        String rideId = run(new PassengerPlaceOrderCase(), new PassengerPlaceOrderParam("p1", "116.40", "39.90", "A", "A st",
                "116.46", "39.95", "B", "B st", "30", "0", "1", "0", "1", "0", null, null, "2026-12-16 08:00", null, null, null,
                null, null, null, null, null, "0", "", null, null, "0", 0, null, 1, 0, null, null, null, null, null)).getRide().getId();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ThreshPassengerRadarActivity.start(from, rideId, false, false, 0, 0, "0"); // as RideNavigationHelper opens a waiting ride
        ThreshPassengerRadarActivity page = Robolectric.buildActivity(ThreshPassengerRadarActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(page.getContextId());
        script(engine, "syncRideEntity", Map.of("rideEntity", new Gson().toJson(run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)))));
        script(engine, "moreButtonDidClick", Map.of("isNewRadar", false, "isShareFission", false, "isShowUpdate", false));

        shown(page, PassengerRadarCancelDialog.class).requireView().findViewById(R.id.tv_cancel_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(page, PassengerCancelDialog.class).requireView().findViewById(R.id.btConfirm).performClick();
        Intent[] next = new Intent[1]; // cancelled: the page opens the ride's page for its new state
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("[stub-server] DELETE /carpool/book/passenger/ride {")
                && r.contains("ride_id=" + rideId) && r.endsWith("code 0")));
        assertEquals(PassengerOnRideActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(rideId, next[0].getStringExtra("rideId"));
        assertEquals("cancelled", run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide().getStatus());
    }
}
