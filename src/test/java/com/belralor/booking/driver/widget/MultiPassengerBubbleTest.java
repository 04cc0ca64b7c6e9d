package com.belralor.booking.driver.widget;

import static com.belralor.booking.StubApp.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver's two-passenger strip on the order page (DOrderOnRideFragment): its payment reminder bubble. */
@RunWith(RobolectricTestRunner.class)
public class MultiPassengerBubbleTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static RideEntity ride(int status) {
        RideEntity ride = new RideEntity();
        ride.setPassenger_status(status);
        return ride;
    }

    @Test
    public void aRideFallingBackWithinFiveSecondsKeepsTheReminder() throws Exception {
        startApp(server, "{cid:d-7,currentrole:2}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        MultiPassengerLayoutWrapper strip = new MultiPassengerLayoutWrapper(screen);
        screen.setContentView(strip);
        strip.setData(ride(20), null); // not yet aboard: the reminder
        strip.setData(ride(40), null); // then all aboard: the other bubble, hidden five seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        strip.setData(ride(20), null); // two seconds on, a ride is back before 30: the reminder again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, strip.remindPayBubble.getVisibility());
        assertEquals(null, strip.remindPayBubble.getAnimation());
    }
}
