package com.belralor.booking.passenger.activity;

/**
 * A passenger order detail page: gives the id of the ride it shows, so push handling can tell
 * whether a push is about the ride already on screen.
 */
public interface IPOrderDetail {

    String getRideId();

    /**
     * The page's passenger status (20 and above: the ride is under way).
     */
    int getRideStatus();
}
