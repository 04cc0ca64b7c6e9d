// Stands in for the backend's carpool lucky-money expansion, the welfare centre's invite card (DailyWelfareVM
// .loadLuckMoneyInfo -> DailyWelfareActivity, role 1). JDK and Gson only; handle returns null for a path not served
// here. The caller is the user_cid the app sends (none: 401).
//
//   GET active/expandLuckyMoney  user_cid -> ExpandLuckyMoneyInfoEntity {title, sub_title, receive_status 0,
//       has_shared (1 once a friend joined), max_money MAX_MONEY (fen), invite_person_list [{img_url}]: the friends
//       who joined through the user's shared mini program (StubServer.joinLuckyMoney), all of them, in order.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LuckyMoneyInvites {
    static final int MAX_MONEY = 1250;

    /** user_cid -> the cids of the friends who joined, in order. */
    private final Map<String, List<String>> joined = new LinkedHashMap<>();

    synchronized void join(String cid, String friendCid) {
        joined.computeIfAbsent(cid, k -> new ArrayList<>()).add(friendCid);
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        if (!path.equals("active/expandLuckyMoney") || !method.equals("GET")) return null;
        String cid = param(params, "user_cid");
        if (cid.isEmpty()) return notLoggedIn();
        List<String> friends = joined.getOrDefault(cid, List.of());
        JsonObject json = ok();
        json.addProperty("title", "拼车膨胀红包");
        json.addProperty("sub_title", "邀请好友助力");
        json.addProperty("receive_status", 0);
        json.addProperty("has_shared", friends.isEmpty() ? 0 : 1);
        json.addProperty("max_money", MAX_MONEY);
        JsonArray list = new JsonArray();
        for (String friend : friends) {
            JsonObject person = new JsonObject();
            person.addProperty("img_url", "https://img.example/head/" + friend + ".png");
            list.add(person);
        }
        json.add("invite_person_list", list);
        return json;
    }
}
