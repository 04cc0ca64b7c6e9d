package app.chat.model;

/**
 * A ride was cancelled (or is being cancelled) by the other side: the ride, the ride it replaced
 * (empty unless one did), the cancel status (1: still in progress) and the notice text.
 */
public class CancelNoticeEvent {

    public String rideId;
    public String originRideId;
    public int status;
    public String content;

    public CancelNoticeEvent(String rideId, String originRideId, int status, String content) {
        this.rideId = rideId;
        this.originRideId = originRideId;
        this.status = status;
        this.content = content;
    }

    public String getRideId() {
        return rideId;
    }

    public String getOriginRideId() {
        return originRideId;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
