package com.belralor.booking.notification.event;

/**
 * The carpool home page config changed; the page redraws.
 */
public class UpdateCarpoolHomeUIWithConfigEvent {
}
