package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.belralor.booking.dialog.DriverTimeSlotDialog;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Journey 8 (part driver): the auto-bidding settings a driver submits are the ones the screen shows next time. */
@RunWith(RobolectricTestRunner.class)
public class AutoBiddingSettingTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception { // as DriverTripRequestTest: the README's stand-in setup
        server = new StubServer().setLog(line -> { });
        startApp(server, null);
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static MapPointEntity point(String lat, String lng) {
        MapPointEntity point = new MapPointEntity();
        point.setLatitude(lat);
        point.setLongitude(lng);
        return point;
    }

    /** The screen opened for a published in-city trip, as AutoBiddingSettingActivity.startFromActivity does (from type 0). */
    private static AutoBiddingSettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoBiddingSettingActivity.class)
                .putExtra(AutoBiddingSettingActivity.EXTRA_FROM, 0)
                .putExtra(AutoBiddingSettingActivity.EXTRA_SEAT_COUNT, 4)
                .putExtra(AutoBiddingSettingActivity.EXTRA_PLAN_START_TIME, "2026-12-16 08:00")
                .putExtra(AutoBiddingSettingActivity.EXTRA_PLAN_END_TIME, "2026-12-16 08:30")
                .putExtra(AutoBiddingSettingActivity.EXTRA_START_POINT, point("39.90", "116.40"))
                .putExtra(AutoBiddingSettingActivity.EXTRA_END_POINT, point("39.99", "116.50"))
                .putExtra(AutoBiddingSettingActivity.EXTRA_AUTO_BID_INFO, new AutoBiddingInfoEntity());
        AutoBiddingSettingActivity screen = Robolectric.buildActivity(AutoBiddingSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A tap; ButterKnife's click listener takes the next one only after the main looper ran. */
    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submittedSettingsAreReadBack() {
        AutoBiddingSettingActivity screen = open();
        assertEquals("defaults before any save", 0, screen.highwayFeePreference);
        click(screen.tv_highway_fee_3); // the driver takes highway fees: preference 2
        click(screen.tv_single_ride); // single rides only: preference 2
        click(screen.btn_submit);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra(AutoBiddingSettingActivity.RESULT_HIGH_WAY_FEE_PREFERENCE, -1));
        AutoBiddingSettingActivity again = open();
        assertEquals(2, again.highwayFeePreference);
        assertEquals(2, again.orderPreference);
    }

    @Test
    public void timeRowOpensThePickerForTheTripsTimes() {
        AutoBiddingSettingActivity screen = open();
        click(screen.tv_ride_time); // the trip's start and end times are set
        assertNotNull(screen.getSupportFragmentManager().getFragments().stream().filter(DriverTimeSlotDialog.class::isInstance).findFirst().orElse(null));
    }
}
