package com.belralor.booking.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.me.activity.VerifyResultNewActivity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Journey 6 (driver certification): VerifyUtil's dispatch to the verification screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the program's Application stops at MMKV's native library
public class VerifyUtilDriverTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() { // what DiDaApplicationLike.onBaseContextAttached sets
        DiDaApplicationContext.application = RuntimeEnvironment.getApplication();
        DiDaApplicationContext.context = RuntimeEnvironment.getApplication();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startDriverVerifyOpensVerifyScreenWithCar() {
        CarInfoEntity car = new CarInfoEntity();
        VerifyUtil.startDriverVerify(activity, 1, car);
        Intent intent = next();
        assertEquals(DriverVerifyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(DriverVerifyActivity.EXTRA_ENTRANCE_TYPE, -1));
        assertEquals(42, intent.getIntExtra(DriverVerifyActivity.EXTRA_EDIT_TYPE, -1));
        assertSame(car.getClass(), intent.getSerializableExtra(DriverVerifyActivity.EXTRA_CAR_INFO).getClass());
        assertNull(intent.getSerializableExtra(DriverVerifyActivity.EXTRA_DRIVER_INFO));
    }

    @Test
    public void verifyStateDispatch() {
        DriverInfoEntity driver = new DriverInfoEntity();
        // not started: nothing from navigateByVerifyState, home page with business type 5 from startVerifyByDriverInfo
        VerifyUtil.navigateByVerifyState(activity, driver, 1);
        assertNull(next());
        VerifyUtil.startVerifyByDriverInfo(activity, driver, 1);
        assertEquals(5, next().getIntExtra("business_type", -1));
        // under review (certify type 2): the native result page with the entrance
        driver.setAllVerified(3);
        driver.setCertify_type(2);
        VerifyUtil.startVerifyByDriverInfo(activity, driver, 1);
        Intent intent = next();
        assertEquals(VerifyResultNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("extra_entrance_type", -1));
        // certify type 1 in review: the H5 result page instead
        driver.setCertify_type(1);
        driver.setAllVerified(1);
        VerifyUtil.navigateByVerifyState(activity, driver, 1);
        assertEquals("com.belralor.booking.common.activity.WebviewActivity", next().getComponent().getClassName());
    }
}
