package com.belralor.booking.map.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.belralor.booking.driver.activity.ThreshDOrderPreBidActivity;
import com.belralor.booking.shadows.ShadowMapView;
import com.belralor.booking.stubserver.StubServer;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Journey 7: the driver's inner-city list opens the end-point map, which marks the rides still open; tapping one opens its order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class EndPointMapTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    @After public void stop() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void openRideIsMarkedAndItsMarkerOpensTheOrder() throws Exception {
        startApp(server, "{cid:d7}");
        String rideId = placeRide("p7"); // a passenger's ride, still open
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        MapPointEntity end = new MapPointEntity();
        end.setLatitude("39.95"); end.setLongitude("116.46");
        EndPointMapActivity.startWithEndPoint(list, end); // ThreshDInnerCityOrderListActivity's map-search tap
        EndPointMapActivity map = Robolectric.buildActivity(EndPointMapActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> map.markerIndexMap.size() > 0);
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /carpool/list/driver/nearby") && l.contains("user_cid=d7")));
        List<Marker> markers = ShadowMapView.lastMap().markers();
        assertEquals(1, markers.size());
        ShadowMapView.tapMarker(markers.get(0).getId());
        Intent order = nextStarted();
        assertEquals(ThreshDOrderPreBidActivity.class.getName(), order.getComponent().getClassName()); // a new ride: the pre-bid page
        assertEquals(rideId, String.valueOf(((java.util.Map<?, ?>) order.getSerializableExtra("parameter")).get("rideId")));
    }
}
