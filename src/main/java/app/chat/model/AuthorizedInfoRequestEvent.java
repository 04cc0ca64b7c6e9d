package app.chat.model;

/**
 * Asks the driver's car-service tab to fetch the authorized info again.
 */
public class AuthorizedInfoRequestEvent {
}
