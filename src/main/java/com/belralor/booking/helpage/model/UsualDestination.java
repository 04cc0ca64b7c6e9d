package com.belralor.booking.helpage.model;

import java.io.Serializable;

/**
 * One of the user's usual destinations (DestListResponse). Coordinates are strings and may be null.
 */
public class UsualDestination implements Serializable {
    public static final long serialVersionUID = 1L;

    public String cityId;
    public String id;
    public String lat;
    public String lon;
    public String LongAddress;
    public String name;
    public String shortAddress;

    public String getCityId() {
        return cityId;
    }

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getLongAddress() {
        return LongAddress;
    }

    public String getName() {
        return name;
    }

    public String getShortAddress() {
        return shortAddress;
    }
}
