package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.lifecycle.LiveData;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.driver.viewmodel.DriverVerifyVM;
import com.belralor.booking.me.viewmodel.VerifyResultVM;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.VerifyUtil;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 6 (part driver): the data a driver certifies with is kept, and after the submit it reads back under review. */
@RunWith(RobolectricTestRunner.class)
public class DriverCertificationTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception { // as DriverTripRequestTest: the README's stand-in setup
        server = new StubServer().setLog(line -> { });
        startApp(server, "{cid:d1}");
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        waitFor(() -> data.getValue() != null);
        return data.getValue();
    }

    @Test
    public void certificationDataIsKeptAndReadBackUnderReview() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyUtil.startDriverVerify(home, 1, new CarInfoEntity()); // the driver tab's "certify" entry
        Intent intent = shadowOf(home).getNextStartedActivity();
        DriverVerifyActivity screen = Robolectric.buildActivity(DriverVerifyActivity.class, intent).setup().get();
        DriverVerifyVM pages = screen.viewModel; // what the ID, licence and vehicle licence pages send on "next"
        pages.submitIdInfo("张三", "110101199001011237");
        DriverVerifyCacheDataEntity data = pages.getVerifyCache();
        data.setLicence_id_no("110101199001011234");
        data.setDriver_license_url("https://img/lic.jpg");
        data.setLicence_issue_date("2015-01-01");
        data.setLicense_expire_date("2031-01-01");
        pages.updateDriverLicenseInfo(data);
        data.setProvince("京");
        data.setRestCarNumber("A12345");
        data.setCar_type("7");
        data.setCarBrand("大众 朗逸");
        data.setCar_color(2);
        data.setCar_vin("LSVAA4182E2123456");
        pages.submitCarInfo(0, data);
        assertEquals(Boolean.TRUE, await(pages.carInfoSubmitEvent).t1);

        VerifyResultVM result = new VerifyResultVM(); // the result page: submit, then everything reloaded
        result.submitVerify();
        DriverInfoEntity driver = await(result.driverInfoLiveData);
        assertEquals("under review", 1, driver.getAllVerified());
        assertEquals("110101199001011234", driver.licence_id_no);
        assertEquals("京A12345", driver.carplate);
        assertEquals("张三", await(result.identityLiveData).getName());
        CarInfoEntity car = await(result.carInfoLiveData).getCar_info_list().get(0);
        assertEquals("LSVAA4182E2123456", car.vin);
        assertEquals(1, car.car_certify_status);
        assertEquals("the review status is the user's", 1, VerifyUtil.getAllVerifiedStatus());
    }
}
