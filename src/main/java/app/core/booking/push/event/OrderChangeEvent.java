package app.core.booking.push.event;

/**
 * Posted when a push says an order changed; carries the push id.
 */
public class OrderChangeEvent {
    private final String pushId;

    public OrderChangeEvent(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
