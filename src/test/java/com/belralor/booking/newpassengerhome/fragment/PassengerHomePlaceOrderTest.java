package com.belralor.booking.newpassengerhome.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.map4.TencentMapView2;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.activity.ThreshPassengerPlaceOrderActivity;
import com.belralor.booking.shadows.ShadowMapView;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.fragment.PassengerHomeFragment;
import com.belralor.booking.tab.model.TabNameEnum;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 1 from the passenger tab: the start her position on the home's map, the end by search or on the map of the point
 *  page, then the place-order page with both. The home's end box opens the point page only while her usual-route strip shows
 *  (QuickOrderManager.hasTodoList). */
@RunWith(RobolectricTestRunner.class)
public class PassengerHomePlaceOrderTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); System.clearProperty("location"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** Her usual route saved (as PassengerUsualRouteAddActivity saves it), then the home's passenger tab once the strip, map and start show. */
    static PassengerCarpoolFragment passengerTab(DiDaTabMainActivity main, String url) throws Exception {
        call(url, "POST", "carpoolroute/passenger/usual/route", "user_cid=" + UserManager.getCid() + "&routeType=1&routeName=上班"
                + "&planStartTime=0800&startLon=116.40&startLat=39.90&startShortAddress=天安门&endLon=116.46&endLat=39.95"
                + "&endShortAddress=三元桥&pushDays=62&personNumber=1");
        main.tabLayout.getChildAt(main.tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue())).performClick();
        PassengerCarpoolFragment[] part = {null};
        waitFor(() -> (part[0] = PassengerHomeTodoRideTest.carpoolPart(main.getSupportFragmentManager())) != null && part[0].getView() != null
                && part[0].rl_usual_route.getChildCount() > 0 && ((PassengerHomeFragment) part[0].getParentFragment()).mapFragment.mapView != null
                && part[0].addressView.getStartAddress() != null); // located: the place she stands at is the start
        while (shadowOf(main).getNextStartedActivity() != null) { } // what the login and the home opened before
        return part[0];
    }

    /** The point page the end box opens, its end given there (pick), then the page the home opens with its answer. */
    static Intent endThenOrder(DiDaTabMainActivity main, PassengerCarpoolFragment part, java.util.function.Consumer<MapSelectPointActivity> pick) throws Exception {
        part.addressView.findViewById(R.id.clEndAddress).performClick(); // the end box: the point page, for the end
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MapSelectPointActivity.class.getName(), next.getComponent().getClassName());
        MapSelectPointActivity page = Robolectric.buildActivity(MapSelectPointActivity.class, next).setup().visible().get();
        pick.accept(page);
        waitFor(page::isFinishing);
        shadowOf(main).receiveResult(next, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Intent[] order = {null};
        waitFor(() -> (order[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ThreshPassengerPlaceOrderActivity.class.getName(), order[0].getComponent().getClassName());
        return order[0];
    }

    @Test
    public void locatedStartAndSearchedEndReachThePlaceOrderPage() throws Exception {
        String url = startApp(server, null);
        codeLogin(asked, "13800000961");
        DiDaTabMainActivity main = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().visible().get();
        PassengerCarpoolFragment part = passengerTab(main, url);
        String start = part.addressView.getStartAddress().getShort_address();
        String params = String.valueOf(endThenOrder(main, part, page -> {
            EditText end = page.findViewById(R.id.et_select_end_address);
            end.requestFocus();
            end.setText("北京西站");
            RecyclerView found = page.findViewById(R.id.search_content_recyclerview);
            try {
                waitFor(() -> found.getAdapter().getItemCount() > 1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            found.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_content).performClick();
        }).getExtras());
        assertTrue(params, params.contains("\"short_address\":\"" + start + "\"") && params.contains("北京西站"));
    }

    @Test
    public void fromTheLauncherHerFixIsTheStartAndAnEndPickedOnTheMapReachesThePlaceOrderPage() throws Exception {
        System.setProperty("location", "31.230416,121.473701"); // the phone in Shanghai (-Dlocation)
        firstStart(server, asked, "13800000962");
        DiDaTabMainActivity main = (DiDaTabMainActivity) DiDaApplicationLike.getActivityWeakReferences().stream().map(WeakReference::get)
                .filter(DiDaTabMainActivity.class::isInstance).findFirst().get(); // the home the launcher opened
        PassengerCarpoolFragment part = passengerTab(main, server.getBaseUrl());
        assertEquals("上海市", part.addressView.getStartAddress().getShort_address()); // the stand-in's place at her fix, not the fallback 北京市
        assertEquals(31.23, Double.parseDouble(part.addressView.getStartAddress().getLatitude()), 0.01);
        String params = String.valueOf(endThenOrder(main, part, page -> {
            TencentMapView2 view = (TencentMapView2) page.mapFragment.mapView.mapView;
            TencentMap.OnCameraChangeListener camera = ShadowMapView.of(view.map).listener(TencentMap.OnCameraChangeListener.class);
            CameraPosition station = new CameraPosition(new LatLng(31.194062, 121.320205), 18f, 0f, 0f); // Hongqiao station
            try {
                camera.onCameraChangeFinished(new CameraPosition(new LatLng(31.230416, 121.473701), 18f, 0f, 0f)); // the map at rest where she is
                waitFor(() -> page.endSearchEnabled); // that first place is not taken for the end
                view.gestureListener.onDown(100, 100); // she drags the map to the station
                camera.onCameraChange(station);
                camera.onCameraChangeFinished(station);
                waitFor(() -> "上海虹桥站".equals(((EditText) page.findViewById(R.id.et_select_end_address)).getText().toString()));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            find(page.mapFragment.getView(), "确认目的地").performClick(); // the map card's confirm
        }).getExtras());
        assertTrue(params, params.contains("\"short_address\":\"上海市\"") && params.contains("\"short_address\":\"上海虹桥站\""));
    }
}
