package lib.dida.booking.event.entity;

/**
 * Asks the home page to refresh its left drawer.
 */
public class DrawerRefreshEvent {
}
