package app.chat.model;

/**
 * Asks the driver home page to reload.
 */
public class RefreshEvent {
}
