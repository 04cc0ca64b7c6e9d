package com.belralor.booking.map.entity;

/**
 * One entry of the configured region name translations: origin is shown as replace.
 */
public class RegionMapping {
    public String origin;
    public String replace;

    public String getOrigin() {
        return origin;
    }

    public String getReplace() {
        return replace;
    }
}
