package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * One ride of a mixed (multi-ride) order as returned by the multi-ride check: its id and the bid
 * type the driver used for it. Field names follow the payload keys.
 */
public class RideMixInfo implements Serializable {
    public long ride_id;
    public int bid_type;

    public long getRide_id() {
        return ride_id;
    }

    public int getBid_type() {
        return bid_type;
    }
}
