/*
 * Keeps a per-user list of friend requests as one JSON string in preferences under a single key.
 * Each save or remove reads the whole list, changes it in memory and writes the whole list back,
 * so concurrent calls can overwrite each other's changes.
 */
package app.chat.adapter;

import android.text.TextUtils;

import com.belralor.booking.friend.entity.FriendAddedRequestEntity;
import com.google.gson.reflect.TypeToken;

import app.prefs.AppPreferences;
import app.util2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestHistory {
    private static final String KEY_FRIEND_REQUEST_HISTORY = "friend_request_history";

    public static void saveFriendRequest(FriendAddedRequestEntity friendAddedRequestEntity) {
        // Sets the entity's state to 2 before storing it, which changes the caller's object too.
        friendAddedRequestEntity.state = 2;
        List<FriendAddedRequestEntity> history = getFriendRequests();
        if (history == null) {
            history = new ArrayList<>();
        }
        // Duplicates are found with equals, so an entity already present is not added again,
        // though the list is still rewritten.
        if (!history.contains(friendAddedRequestEntity)) {
            history.add(friendAddedRequestEntity);
        }
        String json = JsonUtils.toJson(history);
        AppPreferences.getInstance().cacheUserString(KEY_FRIEND_REQUEST_HISTORY, json);
    }

    public static void removeFriendRequest(FriendAddedRequestEntity friendAddedRequestEntity) {
        List<FriendAddedRequestEntity> history = getFriendRequests();
        if (history == null) {
            history = new ArrayList<>();
        }
        // Removes the first equal entry; if none matches, the unchanged list is still written
        // back.
        history.remove(friendAddedRequestEntity);
        String json = JsonUtils.toJson(history);
        AppPreferences.getInstance().cacheUserString(KEY_FRIEND_REQUEST_HISTORY, json);
    }

    /**
     * Returns null, not an empty list, when nothing has been stored yet.
     */
    public static List<FriendAddedRequestEntity> getFriendRequests() {
        String json = AppPreferences.getInstance().readUserString(KEY_FRIEND_REQUEST_HISTORY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return (List<FriendAddedRequestEntity>)JsonUtils.fromJsonListRaw(json, new TypeToken<List<FriendAddedRequestEntity>>() {
        }.getType());
    }

}
