package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.me.widget.InputCarNumView;
import com.belralor.booking.stubserver.StubServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journey 6 (part driver): a certified driver's car manager (link "carinfo") lists the car he certified; tapping it opens its page with the plate in the plate boxes. */
@RunWith(RobolectricTestRunner.class)
public class DriverCarManagerTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void certifiedCarIsListedAndOpensWithItsPlate() throws Exception {
        String url = startApp(server, "{cid:d-7}");
        call(url, "PUT", "user/identity/info", "user_cid=d-7&name=张三&idcard_no=110101199001011237");
        call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=d-7&licence_id_no=110101199001011234");
        call(url, "PUT", "user/driver/carinfo", "user_cid=d-7&car_id=0&car_no=京A12345&car_type=7&car_type_name=大众 朗逸&car_license_url=https://img/lic.jpg");
        call(url, "POST", "user/driver/verify/submit", "user_cid=d-7");
        assertTrue(server.passDriverReview("d-7"));

        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent given, as AppStartTest gives it
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://carinfo"))).setup();
        Intent opened = nextStarted();
        assertEquals(CarManagerActivity.class.getName(), opened.getComponent().getClassName());
        CarManagerActivity manager = Robolectric.buildActivity(CarManagerActivity.class, opened).setup().get();
        RecyclerView list = manager.findViewById(R.id.rv_car_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(shows(list.findViewHolderForAdapterPosition(0).itemView, "京A12345"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick(); // his only car: its page, not "make default"

        opened = nextStarted();
        assertEquals(CarManagerEditActivity.class.getName(), opened.getComponent().getClassName());
        CarManagerEditActivity page = Robolectric.buildActivity(CarManagerEditActivity.class, opened).setup().get();
        assertEquals("京", ((TextView) page.findViewById(R.id.tv_car_plate_province)).getText().toString());
        assertEquals("A12345", ((InputCarNumView) page.findViewById(R.id.edit_car_plate_no)).getText());
    }
}
