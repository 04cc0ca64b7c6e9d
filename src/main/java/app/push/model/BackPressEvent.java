package app.push.model;

/**
 * Posted on the bus when the passenger leaves the usual-route editor with back, so a page that
 * opened it can refresh.
 */
public class BackPressEvent {
}
