package app.main.booking.event.order;

/**
 * Asks an open passenger order page to load its order detail again.
 */
public class RefreshOrderEvent {
}
