/*
 * Carries one message string in a public field.
 */
package com.belralor.booking.notification.event;

public class OrderChatCardUpdateEvent {
    public String message;

    public OrderChatCardUpdateEvent(String message) {
        this.message = message;
    }
}
