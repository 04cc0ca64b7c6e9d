package com.belralor.booking.notification.event;

/**
 * The passenger's invitation was accepted (push).
 */
public class InviteSuccessEntity {
}
