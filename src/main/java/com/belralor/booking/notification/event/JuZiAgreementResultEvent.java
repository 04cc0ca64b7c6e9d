package com.belralor.booking.notification.event;

/**
 * The user answered the partner agreement on a web page.
 */
public class JuZiAgreementResultEvent {
}
