package app.chat.model;

/**
 * Posted after the signed-in user's info was saved again; screens showing it reload.
 */
public class UserInfoUpdatedEvent {
}
