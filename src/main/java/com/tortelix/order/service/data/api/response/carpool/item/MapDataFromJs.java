package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * A point a web page hands to the app, as latitude and longitude text.
 */
public class MapDataFromJs implements Serializable {

    public String lat;
    public String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
