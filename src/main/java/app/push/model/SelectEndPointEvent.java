package app.push.model;

/**
 * Asks the driver home page to open its end-point picker. Carries nothing.
 */
public class SelectEndPointEvent {
}
