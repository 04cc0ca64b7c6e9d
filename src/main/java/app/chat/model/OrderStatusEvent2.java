package app.chat.model;

/**
 * An order status push: its push type (the screens read it as type, msgType, eventType or
 * code or statusCode), the ride it is about, the business id (the ride of another business,
 * such as a cancelled order) and the title and content when the push has them.
 */
public class OrderStatusEvent2 {

    private final int type;
    private final long rideId;
    private final long businessId;
    private final String title;
    private final String content;

    public OrderStatusEvent2(int type, long rideId, Long businessId, String title, String content) {
        this.type = type;
        this.rideId = rideId;
        this.businessId = businessId != null ? businessId : 0L;
        this.title = title;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public int getMsgType() {
        return type;
    }

    public int getEventType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public int getStatusCode() {
        return type;
    }

    public long getRideId() {
        return rideId;
    }

    public long getBusinessId() {
        return businessId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
