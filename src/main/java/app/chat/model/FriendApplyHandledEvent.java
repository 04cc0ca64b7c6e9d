package app.chat.model;

/**
 * A friend request was accepted or declined here; the request list reloads.
 */
public class FriendApplyHandledEvent {
}
