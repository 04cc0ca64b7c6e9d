package com.belralor.booking.notification.event;

/**
 * The map camera animation finished.
 */
public class MapAnimationComplete {
}
