package app.chat.model;

/**
 * A ride was cancelled (push); the screens showing that ride react.
 */
public class OrderCancelEvent {

    private final String rideId;

    public OrderCancelEvent(String rideId) {
        this.rideId = rideId;
    }

    public String getRideId() {
        return rideId;
    }
}
