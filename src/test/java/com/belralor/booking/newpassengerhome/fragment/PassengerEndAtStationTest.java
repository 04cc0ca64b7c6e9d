package com.belralor.booking.newpassengerhome.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import app.map4.TencentMapView2;
import com.belralor.booking.R;
import com.belralor.booking.shadows.ShadowMapView;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 1's end on the point page's map at a place with recommended pick-up points (北京南站): the adsorbed point is the end
 *  that comes back to the home. A class of its own: the home located in Beijing here (the default -Dlocation) stays so for the
 *  process, which PassengerHomePlaceOrderTest's Shanghai start does not expect. */
@RunWith(RobolectricTestRunner.class)
public class PassengerEndAtStationTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** She drags the point page's map to there, as the engine reports a drag: touch-down, the camera on its way and at rest. */
    private static void drag(TencentMapView2 view, CameraPosition there) {
        TencentMap.OnCameraChangeListener camera = ShadowMapView.of(view.map).listener(TencentMap.OnCameraChangeListener.class);
        view.gestureListener.onDown(100, 100);
        ShadowMapView.of(view.map).camera = there;
        camera.onCameraChange(there);
        camera.onCameraChangeFinished(there);
    }

    @Test
    public void anEndDraggedToAStationWithPickUpPointsIsTakenAsThatStation() throws Exception {
        String url = startApp(server, null);
        codeLogin(asked, "13800000963");
        DiDaTabMainActivity main = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().visible().get();
        PassengerCarpoolFragment part = PassengerHomePlaceOrderTest.passengerTab(main, url);
        String params = String.valueOf(PassengerHomePlaceOrderTest.endThenOrder(main, part, page -> {
            TencentMapView2 view = (TencentMapView2) page.mapFragment.mapView.mapView;
            EditText end = page.findViewById(R.id.et_select_end_address);
            try {
                ShadowMapView.of(view.map).listener(TencentMap.OnCameraChangeListener.class)
                        .onCameraChangeFinished(new CameraPosition(new LatLng(39.904989, 116.405285), 18f, 0f, 0f)); // the map at rest where she is
                waitFor(() -> page.endSearchEnabled);
                drag(view, new CameraPosition(new LatLng(39.894910, 116.322056), 18f, 0f, 0f)); // 北京西站
                waitFor(() -> end.getText().toString().startsWith("北京西站"));
                drag(view, new CameraPosition(new LatLng(39.865195, 116.378545), 18f, 0f, 0f)); // on to 北京南站: its pick-up points
                waitFor(() -> end.getText().toString().startsWith("北京南站"));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            find(page.mapFragment.getView(), "确认目的地").performClick();
        }).getExtras());
        assertTrue(params, params.contains("\"short_address\":\"北京南站") && !params.contains("北京西站"));
    }
}
