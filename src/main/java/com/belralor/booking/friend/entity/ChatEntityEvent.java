package com.belralor.booking.friend.entity;

/**
 * The chat peer's user info was fetched and stored; the chat title reloads it.
 */
public class ChatEntityEvent {
}
