/*
 * Keeps red-dot badges in per-user preferences, in two independent stores. The first is a JSON
 * array of keys under one preference name, used by addRedDot, hasRedDot and removeRedDot. The
 * second is an integer flag per key, used by showRedDot, clearRedDot and getRedDotCount. Each
 * change posts a RedDotEvent with the key so observers can redraw, and the flag methods also post
 * a RecentMsgChangedEvent. hasRedDot reads only the JSON list and never the flags.
 */
package com.belralor.booking.home.controller;

import android.text.TextUtils;

import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.RecentMsgChangedEvent;
import com.belralor.booking.notification.event.RedDotEvent;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import storage2.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class RedDotManager {
    public static final String DISCOVERY_TAB_KEY = "red_dot_key_discovery_tab";
    public static final String TRIP_TAB_KEY = "red_dot_key_trip_tab";
    public static final String USER_TAB_KEY = "red_dot_key_user_tab";
    /**
     * Same string as USER_TAB_KEY, so both keys share stored state and both take the aggregate
     * branch in hasRedDot.
     */
    public static final String USER_TAB_KEY_ALT = "red_dot_key_user_tab";
    public static final String HOME_USER_CENTER_KEY = "red_dot_key_home_user_center";
    public static final String MSG_KEY = "red_dot_key_msg";
    public static final String COUPON_KEY = "red_dot_key_coupon";
    public static final String ENTERPRISE_PAYMENT_KEY = "red_dot_key_enterprise_payment";
    public static final String NEWSPAPER_KEY = "red_dot_key_newspaper";
    public static final String RED_FLOWER_KEY = "red_dot_key_red_flower";

    /**
     * Preference name under which the JSON key list is stored per user.
     */
    private static final String PREF_NAME = "PREF_RED_DOT";

    //我的抽屉
    public static final String PURSE_KEY = "RED_DOT_KEY_MY_PURSE"; //钱包
    public static final String VANTAGES_KEY = "RED_DOT_KEY_VANTAGES";
    public static final String INVITE_ACTIVITY_KEY = "RED_DOT_KEY_INVITE_ACTIVITY";
    public static final String SYSTEM_SETTING_KEY = "RED_DOT_KEY_SYSTEM_SETTING"; //系统设置
    public static final String CONTACT_US_KEY = "RED_DOT_KEY_CONTACT_US"; //联系我们
    public static final String COMMENT_LABEL_KEY = "RED_DOT_KEY_COMMENTLABEL"; //评论标签更新

    //司机设置
    public static final String DRIVER_COMMENT_KEY = "RED_DOT_KEY_DRIVER_COMMENT";//乘客评论标签（司机）
    public static final String DRIVER_SETTING_KEY = "RED_DOT_KEY_DRIVER_SETTING";
    public static final String GO_WORK_TAKE_ORDER_KEY = "RED_DOT_KEY_GO_WORK_TAKE_ORDER";
    public static final String AFTER_WORK_TAKE_ORDER_KEY = "RED_DOT_KEY_AFTER_WORK_TAKE_ORDER";
    public static final String NEARBY_TAKE_ORDER_KEY = "RED_DOT_KEY_NEAYBY_TAKE_ORDER";
    public static final String USUAL_ROUTE_TAKE_ORDER_KEY = "RED_DOT_KEY_USUAL_ROUTE_TAKE_ORDER";
    public static final String USUAL_ROUTE_PREFIX_KEY = "RED_DOT_KEY_USUAL_ROUTE_PREFIX";

    //司机添加红点
    public static final String MY_DRIVER_ORDER_KEY = "RED_DOT_KEY_MY_DRIVER_ORDER";//我的车单状态
    public static final String DRIVER_INTERCITY_ORDER_KEY = "RED_DOT_KEY_DRIVER_INTERCITY_ORDER";//接拼车
    public static final String DRIVER_LOCAL_CITY_ORDER_KEY = "RED_DOT_KEY_DRIVER_LOCAL_CITY_ORDER";//本地城市订单
    public static final String DRIVER_AROUND_ORDER_KEY = "RED_DOT_KEY_DRIVER_AROUND_ORDER";//周边单
    public static final String DRIVER_WATCH_ORDER_KEY = "red_dot_key_driver_watch_order";
    public static final String DRIVER_SEARCH_ROUTE_KEY = "red_dot_key_driver_search_route";//搜索线路

    //乘客添加红点
    public static final String PASSENGER_COMMENT_KEY = "RED_DOT_KEY_PASSENGER_COMMENT";//评论标签(乘客)
    public static final String MY_PASSENGER_ORDER_KEY = "RED_DOT_KEY_MY_PASSENGER_ORDER";//我的乘客单
    public static final String PASSENGER_INTERCITY_ORDER_KEY = "RED_DOT_KEY_PASSENGER_INTERCITY_ORDER";//点拼车
    public static final String PASSENGER_AROUND_ORDER_KEY = "RED_DOT_KEY_PASSENGER_AROUND_ORDER";//周边车

    //首页红点
    public static final String INDEX_TAB_KEY = "red_dot_key_index_tab";


    //同行
    public static final String GO_WITH_TAB_KEY = "red_dot_key_go_with_tab";

    /**
     * 添加新红点
     */
    public static void addRedDot(String key) {
        // Read-modify-write of the JSON list. A missing or empty stored string starts a new list.
        // A key already present is not added again, but the list is still rewritten and the event
        // still posted.
        List<String> redDotKeys = null;
        String jsonValue = UserPrefs.getInstance().getStringForUser(PREF_NAME, null);
        if (!TextUtils.isEmpty(jsonValue)) {
            redDotKeys = GsonUtil.fromJson(jsonValue,new TypeToken<List<String>>() {
            }.getType());
        }
        if (redDotKeys == null) {
            redDotKeys = new ArrayList<>();
        }
        if (!redDotKeys.contains(key)) {
            redDotKeys.add(key);
        }

        String json = GsonUtil.toJson(redDotKeys);
        UserPrefs.getInstance().cacheStringForUser(PREF_NAME, json);

        EventBusHelper.post(new RedDotEvent(key));
    }

    /**
     * 显示红点
     */
    public static void showRedDot(String key) {
        // Sets the flag to 1 and does not increment it, so getRedDotCount returns only 0 or 1 for
        // keys set this way.
        UserPrefs.getInstance().cacheIntForUser(key, 1);
        EventBusHelper.post(new RedDotEvent(key));
        EventBusHelper.post(new RecentMsgChangedEvent(1));
    }

    private static void incrementTripCount() {
        // Counter under "push_trip_count", raised once for each newly seen route by
        // markRouteSearched.
        int count = UserPrefs.getInstance().getIntForUser("push_trip_count", 0);
        UserPrefs.getInstance().cacheIntForUser("push_trip_count", ++count);
    }

    public static void markRouteSearched(long routeId) {
        // The marker key joins the user prefix, "route_search" and the id, so each user counts
        // each route once. Repeat calls with the same route change nothing.
        if (!UserPrefs.getInstance().containsKey(
                UserPrefs.getInstance().getUserPrefix() + "route_search" + routeId)) {
            UserPrefs.getInstance().putString(
                    UserPrefs.getInstance().getUserPrefix() + "route_search" + routeId, "");
            incrementTripCount();
        }
    }

    /**
     * 清除红点
     */
    public static void clearRedDot(String key) {
        // Resets the integer flag only. The key stays in the JSON list, so hasRedDot can still
        // report it.
        UserPrefs.getInstance().cacheIntForUser(key, 0);
        EventBusHelper.post(new RedDotEvent(key));
        EventBusHelper.post(new RecentMsgChangedEvent(1));
    }

    public static int getRedDotCount(String key) {
        return UserPrefs.getInstance().getIntForUser(key, 0);
    }

    /**
     * 获取某个key的红点是否存在
     */
    public static boolean hasRedDot(String key) {
        String jsonValue = UserPrefs.getInstance().getStringForUser(PREF_NAME, null);
        // Returns false when nothing is stored or the parsed list is empty, before any key
        // comparison.
        if (TextUtils.isEmpty(jsonValue))
            return false;
        List<String> redDotKeys = GsonUtil.fromJson(jsonValue,new TypeToken<List<String>>() {
        }.getType());
        if (redDotKeys == null || redDotKeys.isEmpty()) {
            return false;
        }

        // 判断我的抽屉侧边栏是否需要显示侧边栏按钮红点
        if (key.equals(USER_TAB_KEY)) {
            return redDotKeys.contains(PURSE_KEY) || redDotKeys.contains(COUPON_KEY)
                    || redDotKeys.contains(VANTAGES_KEY) || redDotKeys.contains(INVITE_ACTIVITY_KEY)
                    || redDotKeys.contains(SYSTEM_SETTING_KEY) || redDotKeys.contains(CONTACT_US_KEY)
                    || redDotKeys.contains(COMMENT_LABEL_KEY);
        }

        return redDotKeys.contains(key);
    }

    /**
     * 删除一个
     */
    public static void removeRedDot(String key) {
        String jsonValue = UserPrefs.getInstance().getStringForUser(PREF_NAME, null);
        if (TextUtils.isEmpty(jsonValue)) {
            return;
        }
        List<String> redDotKeys = GsonUtil.fromJson(jsonValue,new TypeToken<List<String>>() {
        }.getType());
        if (redDotKeys == null || redDotKeys.isEmpty()) {
            return;
        }

        // A key that is not in the list causes no write and no event.
        if (!redDotKeys.remove(key)) {
            return;
        }
        String json = GsonUtil.toJson(redDotKeys);
        UserPrefs.getInstance().cacheStringForUser(PREF_NAME, json);

        EventBusHelper.post(new RedDotEvent(key));
    }

}
