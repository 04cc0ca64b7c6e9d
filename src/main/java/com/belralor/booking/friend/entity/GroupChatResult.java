package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of "groupChat/entrance": the group chat that belongs to the ride, if any.
 */
public class GroupChatResult extends BaseEntity {

    public GroupChat groupChat;

    public GroupChat getGroupChat() {
        return groupChat;
    }

    public void setGroupChat(GroupChat groupChat) {
        this.groupChat = groupChat;
    }

    /**
     * The ride's group chat: its id, its state (2 when it is open) and the address of its session.
     */
    public static class GroupChat implements java.io.Serializable {

        public String groupId;
        public int status;
        public String url;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
