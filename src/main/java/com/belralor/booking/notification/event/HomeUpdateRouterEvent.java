/*
 * Carries no data; only its type marks what happened.
 */
package com.belralor.booking.notification.event;

public class HomeUpdateRouterEvent {
}
