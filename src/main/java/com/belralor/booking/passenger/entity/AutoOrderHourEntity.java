/*
 * Pairs an hour string with a checked flag. The flag starts false and the hour starts null until
 * their setters are called.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class AutoOrderHourEntity extends BaseEntity {

    private String hour;
    private boolean check;

    public String getHour() {
        return hour;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }
}
