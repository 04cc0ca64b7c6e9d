package com.belralor.booking.home.entity;

/**
 * Asks the Thresh pages to show (true) or drop their snapshot cover.
 */
public class ThreshPageSnapShotEvent {

    public boolean show;

    public ThreshPageSnapShotEvent(boolean show) {
        this.show = show;
    }
}
