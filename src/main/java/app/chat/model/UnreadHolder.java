package app.chat.model;

import com.tortelix.order.service.logic.entity.ChatUnReadEntity;

/**
 * Holder for a ChatUnReadEntity object.
 */
public class UnreadHolder {
    // Single data holder
    public ChatUnReadEntity unreadEntity;

    // Constructor to initialize the unreadEntity
    public UnreadHolder(ChatUnReadEntity entity) {
        // Stores the reference as given; a null entity is not rejected.
        this.unreadEntity = entity;
    }
}
