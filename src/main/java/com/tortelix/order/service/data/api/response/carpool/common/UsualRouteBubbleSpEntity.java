package com.tortelix.order.service.data.api.response.carpool.common;

import java.io.Serializable;

/**
 * How many times the usual-route bubble was shown, and the day it was last shown; kept in
 * preferences as JSON.
 */
public class UsualRouteBubbleSpEntity implements Serializable {
    public int times;
    public String date;

    public UsualRouteBubbleSpEntity(int times, String date) {
        this.times = times;
        this.date = date;
    }

    public int getTimes() {
        return times;
    }

    public String getDate() {
        return date;
    }
}
