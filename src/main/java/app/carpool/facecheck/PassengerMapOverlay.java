package app.carpool.facecheck;

import android.content.Context;
import android.graphics.Color;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.imlib.entity.IMETAEntity;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import java.util.ArrayList;
import java.util.Arrays;

import app.map.api.MapMarker;
import app.map4.StyledLineOptions;

/**
 * The passenger's walk to the pickup point on the driver's map: a dotted line from the position
 * in the passenger's IM ETA message to the ride's start point. Each draw replaces the line drawn
 * before; clearOverlays removes it. The driver's ride pages keep one overlay per map.
 */
public class PassengerMapOverlay {
    public MapMarker didaLine;
    public Polyline tencentLine;

    /**
     * Draws on the app's own map view. Nothing is drawn without a start point of the ride.
     */
    public void drawRouteOnDiDaMap(Context context, IMETAEntity eta, DiDaMapView mapView, RideEntity ride) {
        clearOverlays();
        if (eta == null || mapView == null || mapView.getDdMap() == null || ride == null
                || ride.getFrom_poi() == null || ride.getFrom_poi().getDDLatLng() == null) {
            return;
        }
        ArrayList<LatLng> points = new ArrayList<>(2);
        points.add(new LatLng(eta.lat, eta.lng));
        points.add(ride.getFrom_poi().getDDLatLng());
        didaLine = mapView.getDdMap().addPolylineOptions(new StyledLineOptions(points,
                com.belralor.booking.driver.R.drawable.btg, 30, 0, 0, 14));
    }

    /**
     * Draws on the navigation SDK's Tencent map.
     */
    public void drawRouteOnTencentMap(Context context, IMETAEntity eta, TencentMap map, RideEntity ride) {
        clearOverlays();
        if (eta == null || map == null || ride == null || ride.getFrom_poi() == null
                || ride.getFrom_poi().getDDLatLng() == null) {
            return;
        }
        LatLng start = ride.getFrom_poi().getDDLatLng();
        tencentLine = map.addPolyline(new PolylineOptions()
                .add(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(eta.lat, eta.lng),
                        new com.tencent.tencentmap.mapsdk.maps.model.LatLng(start.lat, start.lng))
                .lineType(PolylineOptions.LineType.LINE_TYPE_DOTTEDLINE)
                .pattern(Arrays.asList(12, 8))
                .width(8f)
                .color(Color.parseColor("#FF90ACED"))
                .zIndex(14));
    }

    public void clearOverlays() {
        if (didaLine != null) {
            didaLine.remove();
            didaLine = null;
        }
        if (tencentLine != null) {
            tencentLine.remove();
            tencentLine = null;
        }
    }
}
