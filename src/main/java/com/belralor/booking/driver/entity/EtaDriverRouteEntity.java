package com.belralor.booking.driver.entity;

import java.io.Serializable;

/**
 * One planned route segment of the pre-bid map: its type key (EtaDriverTrackHelper constants),
 * duration and distance.
 */
public class EtaDriverRouteEntity implements Serializable {
    public String type;
    public double duration;
    public double distance;
}
