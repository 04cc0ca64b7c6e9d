/*
 * Holds a friend request: its state (requesting or accepted), a comment, and the other user as a
 * ChatUserEntity. Identity is the friend's cid, read through that ChatUserEntity and its own
 * nested user. Requests with the same cid are equal and hash alike.
 */
package com.belralor.booking.friend.entity;

import java.io.Serializable;

/**
 * 好友邀请状态实体
 */

public class FriendAddedRequestEntity implements Serializable {

    public static final int STATE_REQUESTING = 1;
    public static final int STATE_ACCEPTED = 2;
    
    public ChatUserEntity user_info;
    
    /**
     * 1：已申请
     * 2：已同意
     */
    public int state = STATE_REQUESTING;

    public String comment;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o.getClass() != getClass()) {
            return false;
        }
        if (o == this) {
            return true;
        }
        FriendAddedRequestEntity d= (FriendAddedRequestEntity) o;
        // Requests that resolve to the same cid are equal, and a missing user resolves to "", so
        // two requests without user_info count as equal.
        return d.getFriendCid().equals(getFriendCid());
    }

    @Override
    public int hashCode() {
        return getFriendCid().hashCode();
    }

    public String getFriendCid() {
        // Returns "" when user_info is null. When user_info exists but has no nested user,
        // ChatUserEntity.getCid also returns "".
        if (user_info != null){
            return user_info.getCid();
        }
        return "";
    }


    public void setFriendCid(String friendCid) {
        // Creates the ChatUserEntity on first use. Its setCid then creates the nested
        // SimpleUserEntity, so getFriendCid returns this value afterwards.
        if (user_info == null) {
            user_info = new ChatUserEntity();
        }
        user_info.setCid(friendCid);
    }

    public ChatUserEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(ChatUserEntity user_info) {
        this.user_info = user_info;
    }

}
