package com.belralor.booking.entity;

/**
 * One entry of the industry list (user/support/industry/list): id and display name.
 */
public class IndustryEntity {
    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
