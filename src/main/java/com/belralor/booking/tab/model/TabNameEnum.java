package com.belralor.booking.tab.model;

/**
 * The tabs of the tab home screen; the value is the tabId in the tab config (local and server).
 */
public enum TabNameEnum {
    PASSENGER("passenger"),
    DRIVER("driver"),
    MESSAGE("message"),
    PROFILE("profile");

    private final String value;

    TabNameEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
