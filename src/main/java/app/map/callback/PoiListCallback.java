/*
 * Delivers a typed list of map points, or a selected point with its type and list.
 */
package app.map.callback;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.util.List;

public interface PoiListCallback {

    void onPoiList(int type, List<MapPointEntity> points);

    void onPoiSelected(MapPointEntity point, int type, List<MapPointEntity> points);
}
