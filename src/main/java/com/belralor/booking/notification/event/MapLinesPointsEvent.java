package com.belralor.booking.notification.event;

import com.evterix.didamap.entity.LatLng;

import java.util.List;

/**
 * The points of the route lines drawn on the map. The auto-bidding settings page hands them to
 * its thresh page as JSON ("AutoBidRoutePoints").
 */
public class MapLinesPointsEvent {
    public List<LatLng> datas;

    public MapLinesPointsEvent(List<LatLng> datas) {
        this.datas = datas;
    }

    public List<LatLng> getDatas() {
        return datas;
    }
}
