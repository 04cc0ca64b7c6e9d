package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.entity.SecurityCenterCheckItemEntity;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolAddPhoneCase;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolAddPhoneParam;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A ride's safety check (SecurityCenterCheckActivity): its rows follow the ride's safety scene (carpool/safety/scene). */
@RunWith(RobolectricTestRunner.class)
public class RideSafetyCheckTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    static SecurityCenterCheckActivity open(String rideId, boolean passenger) throws InterruptedException {
        BaseActivity center = Robolectric.buildActivity(BaseActivity.class).create().get(); // the safety center's to-do card
        SecurityCenterCheckActivity.Companion.start(center, "1", rideId, 20, passenger);
        SecurityCenterCheckActivity page = Robolectric.buildActivity(SecurityCenterCheckActivity.class, shadowOf(center).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idle(); return page.adapter.items != null; });
        return page;
    }

    static List<String> rows(SecurityCenterCheckActivity page) {
        return page.adapter.items.stream().map(i -> i.getTitle().isEmpty() ? i.getContent() : i.getTitle()).collect(Collectors.toList());
    }

    @Test
    public void aRideBookedForSomeoneElseShowsItsCareRows() throws Exception {
        startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        run(new CarpoolAddPhoneCase(), new CarpoolAddPhoneParam("p1", rideId, "13800138000")); // booked for someone else
        call(server.getBaseUrl(), "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it

        SecurityCenterCheckActivity page = open(rideId, true);
        List<String> rows = rows(page);
        assertTrue(rows.toString(), rows.contains("代人下单注意事项"));
        assertTrue(rows.toString(), rows.contains("接单车主信用分要求，600分及以上"));
        SecurityCenterCheckItemEntity check = page.adapter.items.get(rows.indexOf("行程安全保护检测"));
        assertTrue(check.isCurrentStatus()); // a driver took it: the second stage is reached
        assertFalse(page.adapter.items.get(rows.indexOf("行中安全保护")).isCurrentStatus());
    }
}
