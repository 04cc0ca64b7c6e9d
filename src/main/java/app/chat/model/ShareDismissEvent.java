package app.chat.model;

/**
 * The share panel was closed.
 */
public class ShareDismissEvent {
}
