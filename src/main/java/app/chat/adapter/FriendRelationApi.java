/*
 * Static helpers that send friend-relation requests to the REST client: add a friend with a
 * comment, delete a friend, and accept or reject an incoming request. Each one builds a sorted
 * parameter map keyed by friend_cid and passes the callback straight through.
 */
package app.chat.adapter;

import com.tortelix.order.service.data.api.response.BaseEntity;

import app.net.NetClient;
import app.net.RestNetClient;

import java.util.TreeMap;

public class FriendRelationApi {
    /**
     * Values sent as the op parameter by handleFriendRequest.
     */
    public static final int OP_ACCEPT = 1;
    public static final int OP_REJECT = 2;

    /**
     * 添加好友
     */
    public static void addFriend(String ciudadid, String remark, NetClient.ApiCallback<BaseEntity> callback) {
        // TreeMap keeps the parameters in key order.
        TreeMap<String, String> args = new TreeMap<>();
        args.put("friend_cid", ciudadid);

        args.put("comment", remark);

        String url = "user/relation/friend";
        RestNetClient.getInstance().postRequest(url, args, callback);
    }

    /**
     * 删除好友
     */
    public static void deleteFriend(String ciudadid, NetClient.ApiCallback<BaseEntity> callback) {
        TreeMap<String, String> args = new TreeMap<>();
        args.put("friend_cid", ciudadid);

        String url = "user/relation/friend";
        // Delete uses the same path as add but is sent through deleteAsync instead of a POST.
        RestNetClient.getInstance().deleteAsync(url, args, callback);
    }

    /**
     * 处理添加好友请求
     */
    public static void handleFriendRequest(String ciudadid, int op, NetClient.ApiCallback<BaseEntity> callback) {
        TreeMap<String, String> args = new TreeMap<>();
        args.put("friend_cid", ciudadid);

        // op is sent as its decimal string, e.g. OP_REJECT becomes "2"; other ints are passed
        // through unchecked.
        args.put("op", String.valueOf(op));

        String url = "user/relation/friend/request";
        RestNetClient.getInstance().postRequest(url, args, callback);
    }
}
