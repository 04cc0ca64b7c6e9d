package com.belralor.booking.notification.event;

/**
 * The passenger boarded (push).
 */
public class PassengerBoardingEvent {
}
