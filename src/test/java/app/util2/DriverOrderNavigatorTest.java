package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driverstation.activity.BaseStationOrderDetailActivity;
import com.belralor.booking.driverstation.activity.DStationOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Journey 9 (driver runs the trip): the order detail screens the navigator opens, the station status steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the program's Application stops at MMKV's native library
public class DriverOrderNavigatorTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void driverOrderDetailOpensWithTheRide() {
        PassengerOrderNavigator.startDriverOrderDetail(activity, "ride9", true, "push");
        Intent intent = next();
        assertEquals(DOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ride9", intent.getStringExtra("ride_entity_id"));
        assertEquals("push", intent.getStringExtra("from_type"));
        assertTrue(intent.getBooleanExtra("back_to_home", false));
        PassengerOrderNavigator.startDriverOrderDetail(activity, "", true, "push");
        assertNull(next());
    }

    @Test
    public void stationOrderDetailOpensWithTheRoute() {
        PassengerOrderNavigator.startStationOrderDetail(activity, "route1", null, 1);
        Intent intent = next();
        assertEquals(DStationOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("route1", intent.getStringExtra("DRIVER_STATION_ROUTE_ID"));
        assertEquals(1, intent.getIntExtra("show_share_dialog", 0));
        PassengerOrderNavigator.startStationOrderDetail(activity, null, null);
        assertNull(next());
    }

    @Test
    public void stationStatusSteps() {
        int[][] steps = {{10, 20}, {20, 30}, {30, 40}, {40, 50}, {41, 50}, {50, 61}, {60, 61}, {61, 61}};
        for (int[] step : steps) {
            assertEquals("after " + step[0], step[1], BaseStationOrderDetailActivity.nextStatus(step[0]));
        }
    }
}
