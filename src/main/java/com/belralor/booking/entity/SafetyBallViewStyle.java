package com.belralor.booking.entity;

/**
 * Colour style of the safety ball on the Thresh ride page; the value is what the page receives as
 * "viewStyle".
 */
public enum SafetyBallViewStyle {
    DEFAULT("default"),
    BLUE("blue"),
    Yellow("yellow"),
    RED("red"),
    Unable("unable");

    private final String value;

    SafetyBallViewStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
