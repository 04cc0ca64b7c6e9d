package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journey 6 (part driver): the driver enters his car's VIN on the page the belralor://vinpage link opens; the VIN is kept on his certified car. */
@RunWith(RobolectricTestRunner.class)
public class DriverVinEntryTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void enteredVinIsKeptOnTheCar() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent, as SchemaRoutingTest gives it
        String url = startApp(server, "{cid:d-7}");
        call(url, "PUT", "user/driver/carinfo", "user_cid=d-7&car_id=0&car_no=A12345&car_type=7&vin="); // certified earlier, no VIN
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://vinpage"))).setup();
        Intent opened = nextStarted();
        assertEquals(DriverVehicleVINActivity.class.getName(), opened.getComponent().getClassName());
        DriverVehicleVINActivity page = Robolectric.buildActivity(DriverVehicleVINActivity.class, opened).setup().get();

        page.edit_code.setText("LSVAA4182E2I23456"); // 17 characters, but a VIN has no I or O
        assertEquals(View.VISIBLE, page.tv_error.getVisibility());
        page.edit_code.setText("LSVAA4182E2123456");
        assertEquals(View.GONE, page.tv_error.getVisibility());
        find(page.bottom, "提交信息").performClick();
        waitFor(page::isFinishing); // the page closes on the backend's answer

        JsonObject car = call(url, "GET", "user/driver/carinfo?user_cid=d-7", null).getAsJsonArray("car_info_list").get(0).getAsJsonObject();
        assertEquals("LSVAA4182E2123456", car.get("vin").getAsString());
        assertEquals("A12345", car.get("car_no").getAsString()); // the rest of the car is as certified
    }

    @Test
    public void refusedVinKeepsThePageOpenWithTheReason() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000");
        startApp(server, "{cid:d-7}"); // no car certified yet: the backend refuses the VIN
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://vinpage"))).setup();
        DriverVehicleVINActivity page = Robolectric.buildActivity(DriverVehicleVINActivity.class, nextStarted()).setup().get();

        page.edit_code.setText("LSVAA4182E2123456");
        find(page.bottom, "提交信息").performClick();
        waitFor(() -> page.tv_error.getVisibility() == View.VISIBLE);
        assertEquals("请先认证车辆", page.tv_error.getText().toString());
        assertFalse(page.isFinishing()); // the driver can correct the VIN and submit again
    }
}
