/*
 * Record with a string key and either a count or a chat message entity. Only the pair given to a
 * constructor is set.
 */
package app.chat.model;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Record representing a chat message.
 */
public class ChatMessageRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public int count;
    public ChatMessageEntity message;

    // Constructor to set count
    public ChatMessageRecord(String key, int count) {
        this.key = key;
        this.count = count;
    }

    // Constructor to set message entity
    public ChatMessageRecord(String key, ChatMessageEntity message) {
        // Message-only form, so count stays 0 until setCount is called.
        this.key = key;
        this.message = message;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
