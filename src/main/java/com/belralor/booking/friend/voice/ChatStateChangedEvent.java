/*
 * Declares an empty class with no fields, so an instance carries only its type.
 */
package com.belralor.booking.friend.voice;

public class ChatStateChangedEvent {
}
