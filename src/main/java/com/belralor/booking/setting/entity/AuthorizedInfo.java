/*
 * Holds one vehicle's plate string and several int authorization flags. Each value is exposed
 * through a plain getter and setter. The fields are public, so callers can also write them
 * directly without going through the setters.
 */
package com.belralor.booking.setting.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class AuthorizedInfo extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String car_plate;
    public int fleetin_authorized;

    /**
     * Starts at 2 while the other int flags start at Java's default of 0, so an instance that is
     * never set reports 2 here.
     */
    public int teld_authorized = 2;
    public int weibao_authorized;
    public int violation_push_switch;

    public String getCar_plate() {
        // A null plate comes back as an empty string, so callers always get a non-null String. The
        // field itself stays null.
        if (car_plate == null) {
            return "";
        }
        return car_plate;
    }

    public int getFleetin_authorized() {
        return fleetin_authorized;
    }

    public int getTeld_authorized() {
        return teld_authorized;
    }

    public int getViolation_push_switch() {
        return violation_push_switch;
    }

    public int getWeibao_authorized() {
        return weibao_authorized;
    }

    /**
     * Stores null unchanged; only the getter replaces it with the empty string.
     */
    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public void setFleetin_authorized(int fleetin_authorized) {
        this.fleetin_authorized = fleetin_authorized;
    }

    public void setTeld_authorized(int teld_authorized) {
        this.teld_authorized = teld_authorized;
    }

    public void setViolation_push_switch(int violation_push_switch) {
        this.violation_push_switch = violation_push_switch;
    }

    public void setWeibao_authorized(int weibao_authorized) {
        this.weibao_authorized = weibao_authorized;
    }
}
