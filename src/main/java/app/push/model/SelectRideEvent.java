package app.push.model;

/**
 * Asks the driver home page to open the dialog for choosing one of its rides. Carries nothing.
 */
public class SelectRideEvent {
}
