package app.chat.model;

/**
 * A new app version is known; the about screen refreshes its update entry.
 */
public class AppUpdateEvent {
}
