package com.belralor.booking.driver.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.belralor.booking.R;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.me.widget.InputCarNumView;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.VerifyUtil;
import com.evterix.config.DynamicConfigManager;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journey 6 (part driver): back on the certification's vehicle-licence page (edit type 31, as DriverVerifyListFragment opens it), the driver types the plate and goes on; the plate is kept. */
@RunWith(RobolectricTestRunner.class)
public class DriverVehiclePlateTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The page as the driver left it: the licence photo's fields all there but the plate. */
    private VerifyVehicleLicenseFragment open() throws Exception {
        startApp(server, "{cid:d-9}");
        // the backend's config with the car-owner consistency check off (on, it asks user/driver/carInfo/check first: not served)
        DynamicConfigManager.getInstance().updateConfigs("", "owner-check-off", "", "", "{\"DriverVerify_CarOwnerVerifyEnable\":0}", "", "", "", "", true);
        DriverVerifyCacheDataEntity earlier = new DriverVerifyCacheDataEntity();
        earlier.setCar_license_url("https://img/car.jpg");
        earlier.setCar_register_date("2020-01-01");
        earlier.setCar_vin("LSVAA4182E2123456");
        earlier.setCarBrand("大众 朗逸");
        earlier.setCar_type("7");
        earlier.setCar_color(2);
        VerifyUtil.saveLocalVerifyInfo(earlier);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DriverVerifyActivity.startForResult(list, 0, 31, null, null, null, 1);
        Intent opened = shadowOf(list).getNextStartedActivity();
        DriverVerifyActivity screen = Robolectric.buildActivity(DriverVerifyActivity.class, opened).setup().get();
        waitFor(() -> screen.getCurrentFragment() instanceof VerifyVehicleLicenseFragment && screen.getCurrentFragment().getView() != null);
        return (VerifyVehicleLicenseFragment) screen.getCurrentFragment();
    }

    /** Types the characters after the province into the plate boxes, then "next"; the plate the certification keeps. */
    private static String typeAndGoOn(VerifyVehicleLicenseFragment page, String plate) {
        InputCarNumView boxes = page.requireView().findViewById(R.id.edit_car_plate_no);
        for (char c : plate.toCharArray()) boxes.getEditText().setText(String.valueOf(c));
        assertEquals(plate, boxes.getText());
        page.requireView().findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap only after the main looper ran
        DriverVerifyCacheDataEntity kept = VerifyUtil.getLocalVerifyInfo();
        assertEquals(1, kept.getIs_pass_vehicle_verify());
        return kept.getProvince() + kept.getRestCarNumber();
    }

    @Test
    public void typedPlateIsKept() throws Exception {
        assertEquals("京A12345", typeAndGoOn(open(), "A12345"));
    }

    @Test
    public void newEnergyPlateTakesTheLastBox() throws Exception {
        VerifyVehicleLicenseFragment page = open();
        page.requireView().findViewById(R.id.tv_car_plate_type).performClick(); // new-energy plate: one box more
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("京AD12345", typeAndGoOn(page, "AD12345"));
    }

    /** A car being added (edit type 34, the car kept as id 7): "delete car", then the dialog's confirm button; the car is deleted. */
    @Test
    public void confirmingTheDeleteDialogDeletesTheCar() throws Exception {
        startApp(server, "{cid:d-9}");
        CarInfoEntity car = new CarInfoEntity();
        car.setCar_id(7);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DriverVerifyActivity.startForResult(list, 0, 34, null, null, car, 1);
        DriverVerifyActivity screen = Robolectric.buildActivity(DriverVerifyActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.getCurrentFragment() instanceof VerifyVehicleLicenseFragment && screen.getCurrentFragment().getView() != null);
        screen.getCurrentFragment().requireView().findViewById(R.id.tv_right_text).performClick();
        confirmAlert(screen);
        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith("[stub-server] DELETE /user/driver/carinfo ") && r.contains("car_id=7")));
    }
}
