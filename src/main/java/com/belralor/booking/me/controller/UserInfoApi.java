/*
 * Static helpers that build query maps for user-related GET requests and send them through
 * ChannelHelper. Every request carries the current user's cid. The TreeMap keeps parameter keys in
 * sorted order. The caller's callback receives the typed response, and where a tag is passed it is
 * set on the callback first.
 */
package com.belralor.booking.me.controller;

import com.belralor.booking.entity.jsonentity.GetUserSimpleInfo;
import com.belralor.booking.friend.entity.GroupInfoResp;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.taxi.entity.GetTaxiDriverInfoResult;

import java.util.Map;
import java.util.TreeMap;

public class UserInfoApi {

    public static void getGroupInfo(String groupId, NetClient.ResultCallback<GroupInfoResp>callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("cid", UserManager.getCid());
        params.put("groupId", groupId);
        ChannelHelper.getInstance().getAsync("im/group/base", params, callback);
    }

    public static void getTaxiDriverInfo(final String tag, final String taxi_driver_cid, NetClient.ResultCallback<GetTaxiDriverInfoResult> listener) {

        Map<String, String> params = new TreeMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("taxi_driver_cid", taxi_driver_cid);

        // Sets the tag on the listener itself, so a listener reused for several calls keeps only
        // the last tag.
        listener.tag = tag;
        ChannelHelper.getInstance().getAsync("taxi/passenger/driverinfo", params, listener);
    }

    /**
     * The user's own role falls back to "1" unless it is 1 or 2. A role argument that is null,
     * empty, "0" or "null" is replaced by that value. The queried role is the opposite: "1" gives
     * "2", anything else gives "1". For example, role "null" with user role 2 sends user_cid_role
     * "2" and queried_user_cid_role "1".
     */
    public static void getUserSimpleInfo(String id, String cid, String role, NetClient.ResultCallback<GetUserSimpleInfo>callback) {
        String userRole = String.valueOf(UserManager.getUserRole());
        if (!String.valueOf(1).equals(userRole) && !String.valueOf(2).equals(userRole)) {
            userRole = String.valueOf(1);
        }
        if (role == null || role.isEmpty() || "0".equals(role) || "null".equalsIgnoreCase(role)) {
            role = userRole;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("queried_user_cid", cid);
        params.put("user_cid_role", role);
        params.put("queried_user_cid_role", role.equals(String.valueOf(1)) ? "2" : "1");//沟通/查询的角色

        callback.tag = id;
        ChannelHelper.getInstance().getAsync("user/base/info/userSimple", params, callback);
    }
}
