package com.belralor.booking.tab.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import androidx.fragment.app.*;
import app.map4.TencentMapView2;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.shadows.ShadowMapView;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.*;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The passenger home's map, dragged to a place, asks for the AI recommended points there (AiGetRecommendPoint,
 *  recommend/near/point) and marks them, picking the nearest. */
@RunWith(RobolectricTestRunner.class)
public class PassengerHomeRecommendedStartTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static PassengerHomeFragment home(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = f instanceof PassengerHomeFragment ? f : f.isAdded() ? home(f.getChildFragmentManager()) : null;
            if (found != null) return (PassengerHomeFragment) found;
        }
        return null;
    }

    @Test
    public void draggingTheHomeMapMarksTheRecommendedPoints() throws Exception {
        String url = startApp(server, null);
        JsonObject signed = signIn(asked, url, "13800000961");
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity main = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        main.tabLayout.getChildAt(main.tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue())).performClick();
        PassengerHomeFragment[] home = {null};
        waitFor(() -> (home[0] = home(main.getSupportFragmentManager())) != null && home[0].getView() != null && home[0].startPoint != null);
        TencentMapView2 view = (TencentMapView2) home[0].mapFragment.mapView.mapView; // the home's map: the texture Tencent view
        CameraPosition there = new CameraPosition(new LatLng(39.8652, 116.3788), 19f, 0f, 0f); // by Beijing South station (GCJ-02)
        view.gestureListener.onDown(100, 100); // the passenger drags the map there, as the map SDK tells it
        TencentMap.OnCameraChangeListener camera = ShadowMapView.of(view.map).listener(TencentMap.OnCameraChangeListener.class);
        camera.onCameraChange(there);
        camera.onCameraChangeFinished(there);
        MapSelectPointFragment map = home[0].mapFragment;
        waitFor(() -> map.selectedPoint != null && "北京南站北出口".equals(map.selectedPoint.getShort_address()));
        assertTrue(asked.toString(), asked.stream().anyMatch(l -> l.startsWith("[stub-server] GET /carpool/base/system/recommend/near/point {")
                && l.contains("latitude=39.871") && l.contains("is_user_trigger=1") && l.endsWith("code 0"))); // asked where the drag ended (BD-09)
        assertEquals("[北京南站北出口, 北京南站东停车场]", MapSelectPointFragment.getRecommendNames(map).toString()); // marked on the map, nearest first
        assertEquals("北京南站北出口", map.selectedPoint.getShort_address()); // and the nearest is the one picked
    }
}
