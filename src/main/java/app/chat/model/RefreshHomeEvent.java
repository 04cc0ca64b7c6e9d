package app.chat.model;

/**
 * Asks the home screen to reload its content.
 */
public class RefreshHomeEvent {
}
