package com.belralor.booking.notification.event;

/**
 * A web page asked to refresh the travel records.
 */
public class JuHeRefreshTravelRecordEvent {
}
