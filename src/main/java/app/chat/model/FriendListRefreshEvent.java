package app.chat.model;

/**
 * The friend list changed on the server; the friend list reloads.
 */
public class FriendListRefreshEvent {
}
