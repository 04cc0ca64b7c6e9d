package app.chat.model;

/**
 * The unread chat message count changed; receivers re-read the count themselves.
 */
public class MsgCountEvent {
}
