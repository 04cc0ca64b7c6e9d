package com.tortelix.order.service.data.api.response.carpool.driver;

import com.evterix.didamap.map.model.IMarker;

/**
 * The start and end markers of one ride on the driver's order map, with the ride and its index.
 */
public class OrderMapMarkerEntity {
    public int index;
    public String id;
    public IMarker startMarker;
    public IMarker endMarker;

    public OrderMapMarkerEntity(int index, String id, IMarker startMarker, IMarker endMarker) {
        this.index = index;
        this.id = id;
        this.startMarker = startMarker;
        this.endMarker = endMarker;
    }
}
