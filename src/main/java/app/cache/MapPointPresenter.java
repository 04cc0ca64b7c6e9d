/*
 * Holds a context and a start and end point, and builds PoiTextView labels carrying each point's
 * short address. bindPoints runs one fixed order: reset, start hook, start label, end hook, end
 * label; the other callbacks have empty bodies.
 */
package app.cache;

import android.content.Context;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.map.widget.PoiTextView;

/**
 * 地图下方上下车点的  显示者
 */

public class MapPointPresenter {

    public Context context;
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;

    public MapPointPresenter(Context context) {
        this.context = context;
    }

    /**
     * Works only on its arguments and leaves startPoint and endPoint unchanged; both must be
     * non-null because the show methods read from them.
     */
    public void bindPoints(MapPointEntity start, MapPointEntity end) {

        resetViews();
        this.onStartBound(start);
        this.showStartPoi(start);
        this.onEndBound(end);
        this.showEndPoi(end);
    }

    /**
     * Only stores the points; it draws nothing, and bindPoints does not read these fields.
     */
    public void setPoints(MapPointEntity start, MapPointEntity end) {
        this.startPoint = start;
        this.endPoint = end;
    }


    public void showStartPoi(MapPointEntity point) {
        LatLng startLatLng = point.getLatLng();
        // Each call builds a new PoiTextView from the stored context with a null attribute set.
        PoiTextView poiTextView = new PoiTextView(context, null);
        poiTextView.setPoiText(point.getShort_address());
    }

    public void showEndPoi(MapPointEntity point) {
        LatLng endLatLng = point.getLatLng();
        PoiTextView poiTextView = new PoiTextView(context, null);
        poiTextView.setPoiText(point.getShort_address());
    }

    public void resetViews() {
    }

    public void onStartBound(MapPointEntity start) {

    }

    public void onAddressLocation(String address, LatLng latLng) {

    }

    public void onLocation(LatLng latLng) {

    }

    public void onEndBound(MapPointEntity end) {

    }

    public void onShow() {

    }

    public void onHide() {

    }


    public void onDestroy() {
    }
}
