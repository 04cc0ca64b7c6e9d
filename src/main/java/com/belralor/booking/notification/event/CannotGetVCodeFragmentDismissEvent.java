package com.belralor.booking.notification.event;

/**
 * Posted when the "cannot get the code" page closes, so the login screen puts its status bar back.
 */
public class CannotGetVCodeFragmentDismissEvent {
}
