package app.chat.model;

/**
 * Chat messages were stored or changed; type tells which kind of change.
 */
public class ChatMsgChangedEvent {

    private final int type;

    public ChatMsgChangedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
