package app.chat.model;

/**
 * A ride push arrived for the ride with this id; the driver screens showing it refresh.
 */
public class PushIdEvent {

    private final String rideId;

    public PushIdEvent(String rideId) {
        this.rideId = rideId;
    }

    public String getRideId() {
        return rideId;
    }
}
