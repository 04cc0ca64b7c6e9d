package app.chat.model;

/**
 * A friend request arrived; the friend screens refresh their request count.
 */
public class FriendRequestEvent {
}
