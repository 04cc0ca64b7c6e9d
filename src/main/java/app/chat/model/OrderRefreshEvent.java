package app.chat.model;

/**
 * An order changed: pages showing orders reload them. pushId names the push that caused it, or
 * is null when the change came from a page.
 */
public class OrderRefreshEvent {

    private String pushId;

    public OrderRefreshEvent() {
    }

    public OrderRefreshEvent(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
