package com.belralor.booking.driver.event;

/**
 * Face check asked for at login; cancelling it signs the user out.
 */
public class LoginFaceEvent implements IBusEvent {
}
