/*
 * Pairs a string key with either a chat message entity or a count. Each constructor fills only one
 * of the two, so the other stays null or zero.
 */
package app.chat.model;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class ChatMessageItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public int count;
    public ChatMessageEntity message;

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ChatMessageItem(String key, ChatMessageEntity message) {
        this.key = key;
        this.message = message;
    }

    /**
     * Count-only form, so message stays null here.
     */
    public ChatMessageItem(String key, int count) {
        this.key = key;
        this.count = count;
    }


}
