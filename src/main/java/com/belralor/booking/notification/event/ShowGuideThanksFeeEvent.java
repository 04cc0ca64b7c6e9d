package com.belralor.booking.notification.event;

/**
 * Shows the thanks-fee guide on the taxi radar page.
 */
public class ShowGuideThanksFeeEvent {
}
