package com.belralor.booking.driver.event;

/**
 * Asks the passenger home page to switch to the carpool tab.
 */
public class SwitchToCarpoolEvent {
}
