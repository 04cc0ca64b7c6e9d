package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.base;
import static com.belralor.booking.StubApp.placeRide;
import static com.belralor.booking.StubApp.run;
import static com.belralor.booking.StubApp.startApp;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverNewBidCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import storage2.UserPrefs;

/** After rating the driver on the ride page, the passenger sends the driver a red flower, once. */
@RunWith(RobolectricTestRunner.class)
public class PRedFlowerTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The ride page after the rating page's answer (no app rating, flowers to give): the flower offer it shows, if any. */
    private DialogFragment rated(PassengerOnRideActivity page, int asks) throws InterruptedException {
        page.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("EVALUATE_RESULT", false).putExtra("EVALUATE_COUNT", 1));
        int[] turns = {0}; // the flower ask, then its answer's turn on the main looper
        waitFor(() -> asked.stream().filter(r -> r.startsWith("[stub-server] GET /carpool/ugc/flower")).count() == asks && ++turns[0] > 5);
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void flowerForTheDriverIsSentOnce() throws Exception {
        startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        run(new DriverNewBidCase(), new DriverBidParams("d1", rideId, 0, "radar", null, "2026-12-16 08:00", 0L, 5L, 0, 0, "", 0, false,
                null, null, null, null, "", 0, false));
        UserPrefs.getInstance().putString("comment_version", AppConfig.getVersionName()); // the app-store prompt answered before
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PassengerOnRideActivity.start(from, rideId, new HashMap<>()); // as RideNavigationHelper opens a booked ride
        PassengerOnRideActivity page = Robolectric.buildActivity(PassengerOnRideActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        base(page.getContextId(), "sendEvent", "key", "syncRideEntity", // the page's script hands over the ride it read
                "data", Map.of("rideEntity", new Gson().toJson(run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide())));

        rated(page, 1).requireView().findViewById(R.id.btConfirm).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(PRedFlowerActivity.class.getName(), opened.getComponent().getClassName());
        PRedFlowerActivity flower = Robolectric.buildActivity(PRedFlowerActivity.class, opened).setup().get();
        ((EditText) flower.findViewById(R.id.et_comment)).setText("师傅开车很稳，谢谢");
        flower.btnFlowerSend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) flower.getSupportFragmentManager().findFragmentByTag("showFinishPayDialog");
        confirm.requireView().findViewById(R.id.btConfirm).performClick(); // "确认并送出"
        waitFor(flower::isFinishing);
        assertTrue(asked.toString(), flower.isFinishing());
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("[stub-server] POST /carpool/ugc/flower") && r.contains("user_role=1")
                && r.contains("content=师傅开车很稳，谢谢") && r.endsWith("code 0")));

        assertNull("sent already: no second offer", rated(page, 2));
    }
}
