package app.chat.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Chat message event data model.
 */
public class ChatMessageEvent {

    // Constant for the event's table name
    public static final String TABLE_NAME = "chat_msg_table_event";

    public static ChangeQuickRedirect changeQuickRedirect;

    // Event name
    public String name = "";

    // Constructor to initialize the event with a name
    public ChatMessageEvent(String name) {
        // Passing null replaces the empty-string default, so getName can then return null.
        this.name = name;
    }

    // Getter method to retrieve event name
    public String getName() {
        return name;
    }

    // Setter method to update event name
    public void setName(String name) {
        this.name = name;
    }
}
