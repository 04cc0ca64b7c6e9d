package chatevent;

import com.belralor.booking.friend.entity.ChatPanelEntity;

/**
 * Click on an item of the chat input's function panel (location, time, cancel, ...); position is
 * the panel page.
 */
public interface ChatEventListener {

    void onPanelItemClick(int position, ChatPanelEntity entity);

    /**
     * The panel view reports clicks under this name.
     */
    default void onItemClick(int position, ChatPanelEntity entity) {
        onPanelItemClick(position, entity);
    }
}
