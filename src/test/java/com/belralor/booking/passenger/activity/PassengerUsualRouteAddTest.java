package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.nextStarted;
import static com.belralor.booking.StubApp.shown;
import static com.belralor.booking.StubApp.startApp;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import app.config.OrderInitializer;
import com.belralor.booking.R;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.passenger.viewmodel.PGetUsualRouteListViewModel;
import com.belralor.booking.shadows.ShadowMMKV;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Usual routes: a route added on the add page (from the manage page's "add"), which offers auto-booking as the backend's config says, is the one the manage page lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PassengerUsualRouteAddTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The point the address picker hands back (MapEditAddressActivity's "select_point"). */
    private static void pick(Activity page, int viewId, String lon, String lat, String name) {
        page.findViewById(viewId).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MapEditAddressActivity.class.getName(), picker.getComponent().getClassName());
        MapPointEntity point = new MapPointEntity();
        point.setLongitude(lon); point.setLatitude(lat); point.setShort_address(name); point.setLong_address(name + " 1号");
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_point", point));
    }

    @Test
    public void addedRouteIsListed() throws Exception {
        startApp(server, "{cid:p7}");
        OrderInitializer.init2(RuntimeEnvironment.getApplication());
        PManagerUsualRouteV2Activity.Launcher.start(RuntimeEnvironment.getApplication());
        PManagerUsualRouteV2Activity manage = Robolectric.buildActivity(PManagerUsualRouteV2Activity.class, nextStarted()).setup().get();
        manage.findViewById(R.id.common_tv_right).performClick(); // "add"
        Intent add = shadowOf(manage).getNextStartedActivity();
        PassengerUsualRouteAddActivity page = Robolectric.buildActivity(PassengerUsualRouteAddActivity.class, add).setup().get();
        waitFor(() -> page.autoOrderSettingOpen.getVisibility() == View.VISIBLE); // the backend's usual-route config offers auto-booking
        assertTrue(page.weeklyOrderDes.getText().toString(), page.weeklyOrderDes.getText().toString().contains("出发前 12小时"));
        pick(page, R.id.tvStartAddress, "116.40", "39.90", "天安门");
        pick(page, R.id.tvEndAddress, "116.46", "39.95", "三元桥");
        page.findViewById(R.id.add_or_save_btn).performClick();
        shown(page, DialogFragment.class).requireView().findViewById(R.id.btn_submit).performClick();
        waitFor(page::isFinishing);
        assertTrue(asked.toString(), page.isFinishing());

        PGetUsualRouteListViewModel routes = new ViewModelProvider(manage).get(PGetUsualRouteListViewModel.class);
        routes.getRouteListV2Result().setValue(null);
        routes.loadRouteList2(1); // as the manage page does on its return (onResume)
        waitFor(() -> routes.getRouteListV2Result().getValue() != null);
        PassengerUsualRouteEntity listed = routes.getRouteListV2Result().getValue().getUsualRoutes().get(0);
        assertEquals("天安门/三元桥", listed.getStart_poi().getShort_address() + "/" + listed.getEnd_poi().getShort_address());
        assertEquals(0b0111110, listed.getPush_days()); // the weekdays, the page's default
        assertEquals("0800", listed.getPlan_start_time());
        assertEquals(1, listed.getPerson_number());
    }
}
