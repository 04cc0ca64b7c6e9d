/*
 * Response payload carrying a timestamp string plus friend and friend-request lists, all as public
 * fields without accessors.
 */
package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class FriendsResponse extends BaseEntity {
    public static final long serialVersionUID = 3739912602217901834L;

    public String timestamp;
    public List<ChatUserEntity> friends;
    public List<FriendAddedRequestEntity> requests;
}
