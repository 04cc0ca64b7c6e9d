package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.nextStarted;
import static com.belralor.booking.StubApp.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.entity.PassengerRouteModel;
import com.belralor.booking.shadows.ShadowMMKV;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.WorkRouteEntity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Remarks: the remark page offers the server's remarks; the ones picked, with who pays the highway fee, come back to the ride's page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class AddRemarkTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pickedRemarksComeBackToTheCommutePage() throws Exception {
        startApp(server, "{cid:p1}");
        PassengerRouteModel model = new PassengerRouteModel();
        model.setWorkRouteEntity(new Gson().fromJson("{home_poi:{longitude:'116.40',latitude:'39.90',short_address:'家'},"
                + "work_poi:{longitude:'116.46',latitude:'39.95',short_address:'公司'}}", WorkRouteEntity.class));
        PassengerHomeWorkRouteActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), model); // as the usual-route list opens it
        PassengerHomeWorkRouteActivity commute = Robolectric.buildActivity(PassengerHomeWorkRouteActivity.class, nextStarted()).setup().resume().get();

        commute.findViewById(R.id.remark_layout).performClick(); // asks the server for the remarks, then opens the remark page
        Intent opened = nextStarted();
        assertEquals(AddRemarkActivity.class.getName(), opened.getComponent().getClassName());
        AddRemarkActivity page = Robolectric.buildActivity(AddRemarkActivity.class, opened).setup().get();
        RecyclerView remarks = page.findViewById(R.id.rvOtherRemarks);
        remarks.measure(0, 0);
        remarks.layout(0, 0, 1080, 1920);
        assertEquals(4, remarks.getAdapter().getItemCount()); // the stand-in's catalogue, not the page's defaults
        remarks.getChildAt(0).findViewById(R.id.tv_remark).performClick(); // "有大件行李"
        page.findViewById(R.id.tvMenuDriver).performClick(); // the driver pays the highway fee
        page.findViewById(R.id.tv_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        commute.onActivityResult(2360, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("乘客不承担高速费；有大件行李；", commute.mRemarks.getText().toString());
        assertEquals(1, commute.chargeType); // saved with the route as the driver-pays charge mode
    }
}
