/*
 * Callback that receives a start and an end map point in one call.
 */
package com.belralor.booking.communal.view;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

public interface MapPointsListener {

    void onMapPointsChanged(MapPointEntity startPoint, MapPointEntity endPoint);
}
