/*
 * Keeps a per-user history of friend requests as a single JSON array string in UserPrefs under
 * "friend_request_history". saveRequest and removeRequest both load the whole list through
 * getRequestHistory, change it in memory and write the full list back.
 */
package com.belralor.booking.friend;

import android.text.TextUtils;

import com.belralor.booking.friend.entity.FriendAddedRequestEntity;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import storage2.UserPrefs;

public class FriendRequestHistoryHelper {


    public static void saveRequest(FriendAddedRequestEntity requestEntity) {
        // Each saved request is set to state 2 before the duplicate check, on the caller's object
        // itself.
        requestEntity.state = 2;

        List<FriendAddedRequestEntity> requestEntities = getRequestHistory();
        if (requestEntities == null) {
            requestEntities = new ArrayList<>();
        }
        // Duplicate detection uses the entity's equals. When an equal entry already exists, it
        // keeps its place and old values, but the list is still rewritten.
        if (!requestEntities.contains(requestEntity)) {
            requestEntities.add(requestEntity);
        }

        String entityList = GsonUtil.toJson(requestEntities);
        UserPrefs.getInstance().putStringForUser("friend_request_history", entityList);

    }

    public static void removeRequest(FriendAddedRequestEntity requestEntity) {
        List<FriendAddedRequestEntity> requestEntities = getRequestHistory();
        if (requestEntities == null) {
            requestEntities = new ArrayList<>();
        }
        // A request that is absent leaves the list unchanged, yet the list is still written back.
        requestEntities.remove(requestEntity);

        String entityList = GsonUtil.toJson(requestEntities);
        UserPrefs.getInstance().putStringForUser("friend_request_history", entityList);
    }

    public static List<FriendAddedRequestEntity> getRequestHistory() {
        String requests = UserPrefs.getInstance().getStringForUser("friend_request_history", null);
        // A missing or empty string gives null, not an empty list; both callers above turn that
        // into a new list.
        if (TextUtils.isEmpty(requests)) {
            return null;
        }
        List<FriendAddedRequestEntity> requestEntities = GsonUtil.fromJson(requests, new TypeToken<List<FriendAddedRequestEntity>>() {
        }.getType());

        return requestEntities;
    }
}
