package app.model;

/**
 * A new push registration handed to TrackListener.onPayload: the push channel type and the
 * registration id it gave, which the app registers with its server.
 */
public class EventPayload {

    private String pushType;
    private String registerId;

    public EventPayload() {
    }

    public EventPayload(String pushType, String registerId) {
        this.pushType = pushType;
        this.registerId = registerId;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }
}
