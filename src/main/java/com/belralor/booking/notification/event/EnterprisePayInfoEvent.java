package com.belralor.booking.notification.event;

/**
 * The enterprise pay info of the user changed.
 */
public class EnterprisePayInfoEvent {
}
