package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.dialog.CarBrandNewDialog;
import com.belralor.booking.stubserver.StubServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** A driver's car page: its brand field opens the brand picker, which lists the backend's catalogue; a brand's model picked comes back as the car's brand. */
@RunWith(RobolectricTestRunner.class)
public class CarTypePickTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void brandFieldPicksAModelFromTheCatalogue() throws Exception {
        String url = startApp(server, "{cid:d-7}"); // a certified driver with one car, as DriverCarManagerTest makes him
        call(url, "PUT", "user/identity/info", "user_cid=d-7&name=张三&idcard_no=110101199001011237");
        call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=d-7&licence_id_no=110101199001011234");
        call(url, "PUT", "user/driver/carinfo", "user_cid=d-7&car_id=0&car_no=京A12345&car_type=7&car_type_name=大众 朗逸&car_license_url=https://img/lic.jpg");
        call(url, "POST", "user/driver/verify/submit", "user_cid=d-7");
        assertTrue(server.passDriverReview("d-7"));
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000");
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://carinfo"))).setup();
        CarManagerActivity manager = Robolectric.buildActivity(CarManagerActivity.class, nextStarted()).setup().get();
        RecyclerView cars = manager.findViewById(R.id.rv_car_list);
        waitFor(() -> cars.getAdapter().getItemCount() == 1 && cars.findViewHolderForAdapterPosition(0) != null);
        cars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        CarManagerEditActivity car = Robolectric.buildActivity(CarManagerEditActivity.class, nextStarted()).setup().get();

        car.findViewById(R.id.tv_car_brand).performClick();
        Intent picker = shadowOf(car).getNextStartedActivityForResult().intent;
        assertEquals(CarTypeNewActivity.class.getName(), picker.getComponent().getClassName());
        CarTypeNewActivity types = Robolectric.buildActivity(CarTypeNewActivity.class, picker).setup().visible().get();
        RecyclerView brands = types.findViewById(R.id.rv_brand_list);
        waitFor(() -> brands.getAdapter().getItemCount() == 3);
        assertEquals("丰田", types.carTypes.get(1).getBrand_name());
        assertEquals("#", types.carTypes.get(2).getBrand_letter()); // 其他, sent first, moved last under #
        RecyclerView.Adapter list = brands.getAdapter(); // its row, as the list binds it, tapped
        RecyclerView.ViewHolder row = list.createViewHolder(brands, list.getItemViewType(1));
        list.bindViewHolder(row, 1);
        row.itemView.performClick();
        CarBrandNewDialog models = shown(types, CarBrandNewDialog.class);
        find(models.requireView(), "卡罗拉").performClick();
        assertTrue(types.isFinishing());
        Intent picked = shadowOf(types).getResultIntent();
        assertEquals("9", picked.getStringExtra(CarTypeNewActivity.RESULT_CAR_TYPE_ID));

        shadowOf(car).receiveResult(picker, Activity.RESULT_OK, picked); // back on the car page
        assertEquals("丰田卡罗拉", ((TextView) car.findViewById(R.id.tv_car_brand)).getText().toString());
    }

    @Test
    public void letterIndexPointsAtTheShownRowWhenOtherIsSentFirst() throws Exception {
        startApp(server, "{cid:d-7}");
        CarTypeNewActivity types = Robolectric.buildActivity(CarTypeNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarTypeNewActivity.class)).setup().visible().get();
        RecyclerView brands = types.findViewById(R.id.rv_brand_list);
        waitFor(() -> brands.getAdapter().getItemCount() == 3);
        assertEquals("丰田", types.carTypes.get(1).getBrand_name());
        assertEquals(Integer.valueOf(1), types.letterPositions.get("F")); // 丰田's row, not its place in the reply behind 其他
    }
}
