package app.booking.core.chat.event;

/**
 * Asks the order detail page to close (the chat that opened it was closed).
 */
public class ChatCloseEvent {
}
