package com.belralor.booking.notification.event;

/**
 * Hides the taxi research card.
 */
public class TaxiResearchHideEvent {
}
