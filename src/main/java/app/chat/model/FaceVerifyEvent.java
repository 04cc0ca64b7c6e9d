package app.chat.model;

/**
 * The server asks for a face verification for this ride.
 */
public class FaceVerifyEvent {

    private final String rideId;

    public FaceVerifyEvent(String rideId) {
        this.rideId = rideId;
    }

    public String getRideId() {
        return rideId;
    }
}
