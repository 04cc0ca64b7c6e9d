package com.tortelix.order.service.logic.entity;

import java.io.Serializable;

/**
 * Where the driver's car is now, as latitude and longitude text.
 */
public class CarCurrentPoint implements Serializable {
    public String lat;
    public String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
