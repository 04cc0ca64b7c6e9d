package com.evterix.didamap.entity;

/**
 * A route point as reported in tracking events: coordinates as text, POI id and addresses.
 */
public class SimpleMapPointEntity {

    public String latitude;
    public String longitude;
    public String uid;
    public String short_address;
    public String long_address;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setShort_address(String short_address) {
        this.short_address = short_address;
    }

    public void setLong_address(String long_address) {
        this.long_address = long_address;
    }
}
