package app.chat.model;

/**
 * A friend's cid and name as just fetched, for the screens that show them.
 */
public class FriendStateChangedEvent {

    private final String cid;
    private final String name;

    public FriendStateChangedEvent(String cid, String name) {
        this.cid = cid;
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}
