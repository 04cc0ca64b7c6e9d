/*
 * Posts friend-relation requests to the server: sending a request with a note, answering an
 * incoming one and removing a friend. Each is an asynchronous call through ChannelHelper whose
 * result arrives on the given callback.
 */
package com.belralor.booking.friend;

import com.tortelix.order.service.data.api.response.BaseEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;

import java.util.TreeMap;

public class FriendRelationApi {

    /**
     * Values for the op parameter of respondFriendRequest.
     */
    public static final int OP_ACCEPT = 1;
    public static final int OP_REJECT = 2;

    public static void addFriend(String friendCid, String comment, NetClient.ResultCallback<BaseEntity> callback) {
        // TreeMap keeps the request parameters ordered by key name.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("friend_cid", friendCid);
        params.put("comment", comment);
        ChannelHelper.getInstance().postAsync("user/relation/friend", params, callback);
    }

    public static void respondFriendRequest(String friendCid, int operation, NetClient.ResultCallback<BaseEntity> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("friend_cid", friendCid);
        params.put("op", String.valueOf(operation));
        ChannelHelper.getInstance().postAsync("user/relation/friend/request", params, callback);
    }

    public static void deleteFriend(String friendCid, NetClient.ResultCallback<BaseEntity> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("friend_cid", friendCid);
        // Same path as addFriend but sent as a delete request, so the HTTP method decides the
        // action.
        ChannelHelper.getInstance().deleteAsync("user/relation/friend", params, callback);
    }
}
