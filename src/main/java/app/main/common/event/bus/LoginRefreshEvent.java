package app.main.common.event.bus;

/**
 * Posted after a login so that screens showing logged-in content rebuild their views.
 */
public class LoginRefreshEvent {
}
