package com.evterix.didamap.map.geocoder.entity;

import com.evterix.didamap.entity.LatLng;

/**
 * A selected place: name, address, city, area and position.
 */
public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public String area;
    public LatLng location;
}
