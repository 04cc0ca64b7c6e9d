package app.chat.model;

/**
 * A taxi ride was converted (to or from carpool): the ride, the convert status and the push
 * text to show.
 */
public class TaxiConvertEvent {

    private final String rideId;
    private final int convertStatus;
    private final String content;

    public TaxiConvertEvent(String rideId, int convertStatus, String content) {
        this.rideId = rideId;
        this.convertStatus = convertStatus;
        this.content = content;
    }

    public String getRideId() {
        return rideId;
    }

    public int getConvertStatus() {
        return convertStatus;
    }

    public String getContent() {
        return content;
    }
}
