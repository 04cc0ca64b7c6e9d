package app.chat.model;

/**
 * The status of a ride changed (push); the screens showing that ride reload.
 */
public class OrderStatusEvent {

    private final String rideId;

    public OrderStatusEvent(String rideId) {
        this.rideId = rideId;
    }

    public String getRideId() {
        return rideId;
    }
}
