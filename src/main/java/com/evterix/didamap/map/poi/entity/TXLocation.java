package com.evterix.didamap.map.poi.entity;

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
}
