package com.belralor.booking.notification.event;

/**
 * The passenger survey data need to be reloaded.
 */
public class PassengerResearchDataNeedUpdateEvent {
}
