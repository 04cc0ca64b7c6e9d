package com.belralor.booking.map.entity;

/**
 * One point of a map ad: a shop or place with its name, address and phone.
 */
public class AdPoint {
    public String name;
    public String address;
    public String tel;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }
}
