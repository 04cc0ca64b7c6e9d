package app.chat.model;

/**
 * A friend request to cid was sent from here.
 */
public class FriendApplySentEvent {

    private final String cid;

    public FriendApplySentEvent(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }
}
