package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * The location object of a Tencent web-service POI, in GCJ-02.
 */
public class TXLocation implements Serializable {

    public double lat;
    public double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
