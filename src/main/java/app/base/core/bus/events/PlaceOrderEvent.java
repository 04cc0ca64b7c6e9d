package app.base.core.bus.events;

/**
 * Posted when the driver home page starts placing an order. Carries nothing.
 */
public class PlaceOrderEvent {
}
