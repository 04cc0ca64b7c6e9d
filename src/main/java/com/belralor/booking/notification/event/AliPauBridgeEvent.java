/*
 * Empty marker subclass of BaseBridgeEvent, told apart only by its type.
 */
package com.belralor.booking.notification.event;

public class AliPauBridgeEvent extends BaseBridgeEvent {
}
