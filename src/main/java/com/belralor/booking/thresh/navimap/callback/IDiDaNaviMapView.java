package com.belralor.booking.thresh.navimap.callback;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.util.List;
import java.util.Map;

/**
 * What a script page drives on the navigation map view: start a trip's navigation and pass the
 * back press on.
 */
public interface IDiDaNaviMapView {

    void startNavi(MapPointEntity end, List<MapPointEntity> wayPointList, String txInitialRouteId, Map<String, Object> naviParams);

    void onBackPress();
}
