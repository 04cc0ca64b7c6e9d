/*
 * Tracks red-dot badge state in per-user preferences in two separate ways: a JSON list of active
 * keys stored under PREF_NAME, and an int flag per key. addRedDotKey, removeRedDotKey and
 * isRedDotShown work on the list, while showRedDot, hideRedDot and getRedDotCount work on the
 * per-key ints. Changes are announced on the event bus with a ChatMessageEvent carrying the key,
 * and flag changes also post a ChatMsgChangedEvent. The class also records which route searches
 * were seen and counts them.
 */
package app.download;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import app.chat.model.ChatMessageEvent;
import app.chat.model.ChatMsgChangedEvent;
import app.prefs.AppPreferences;
import app.push.BusDispatcher;
import app.util2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class RedDotStore {

    /**
     * Preference key under which the list of active red-dot keys is stored as JSON.
     */
    private static final String PREF_NAME = "PREF_RED_DOT";

    public static final String KEY_DISCOVERY_TAB = "red_dot_key_discovery_tab";

    public static final String KEY_TRIP_TAB = "red_dot_key_trip_tab";
    public static final String KEY_USER_TAB = "red_dot_key_user_tab";
    /**
     * Same string as KEY_USER_TAB, so both name the same list entry and the same case in
     * isRedDotShown.
     */
    public static final String KEY_USER_TAB_ALIAS = "red_dot_key_user_tab";

    /**
     * 首页用户中心小红点
     */
    public static final String KEY_HOME_USER_CENTER = "red_dot_key_home_user_center";
    /**
     * 我的钱包
     */
    public static final String KEY_MY_PURSE = "RED_DOT_KEY_MY_PURSE";
    /**
     * 我的优惠券
     */
    public static final String KEY_COUPON = "red_dot_key_coupon";
    /**
     * 会员特权
     */
    public static final String KEY_VANTAGES = "RED_DOT_KEY_VANTAGES";
    /**
     * 消息小红点
     */
    public static final String KEY_MSG = "red_dot_key_msg";
    /**
     * 邀请有礼
     */
    public static final String KEY_INVITE_ACTIVITY = "RED_DOT_KEY_INVITE_ACTIVITY";
    /**
     * 设置的小红点
     */
    public static final String KEY_SYSTEM_SETTING = "RED_DOT_KEY_SYSTEM_SETTING";
    /**
     * 联系我们
     */
    public static final String KEY_CONTACT_US = "RED_DOT_KEY_CONTACT_US";
    /**
     * 评论标签
     */
    public static final String KEY_COMMENT_LABEL = "RED_DOT_KEY_COMMENTLABEL";
    /**
     * 我的企业支付
     */
    public static final String KEY_ENTERPRISE_PAYMENT = "red_dot_key_enterprise_payment";

    public static final String KEY_NEWSPAPER = "red_dot_key_newspaper";
    /**
     * 小红花
     */
    public static final String KEY_RED_FLOWER = "red_dot_key_red_flower";

    /**
     * 司机端
     */
    /**
     * 我的司机端-评价
     */
    public static final String KEY_DRIVER_COMMENT = "RED_DOT_KEY_DRIVER_COMMENT";
    /**
     * 司机端我的里的设置
     */
    public static final String KEY_DRIVER_SETTING = "RED_DOT_KEY_DRIVER_SETTING";
    /**
     * 通勤车接单
     */
    public static final String KEY_GO_WORK_TAKE_ORDER = "RED_DOT_KEY_GO_WORK_TAKE_ORDER";

    public static final String KEY_GO_WITH_TAB = "red_dot_key_go_with_tab";

    public static final String KEY_INDEX_TAB = "red_dot_key_index_tab";
    /**
     * 搜索路线
     */
    public static final String KEY_DRIVER_SEARCH_ROUTE = "red_dot_key_driver_search_route";

    /**
     * 我的司机端-关注
     */
    public static final String KEY_DRIVER_WATCH_ORDER = "red_dot_key_driver_watch_order";
    /**
     * 下班拼车接单
     */
    public static final String KEY_AFTER_WORK_TAKE_ORDER = "RED_DOT_KEY_AFTER_WORK_TAKE_ORDER";
    /**
     * 附近乘客接单
     */
    public static final String KEY_NEARBY_TAKE_ORDER = "RED_DOT_KEY_NEAYBY_TAKE_ORDER";
    /**
     * 常用路线接单
     */
    public static final String KEY_USUALL_ROUTE_TAKE_ORDER = "RED_DOT_KEY_USUAL_ROUTE_TAKE_ORDER";
    /**
     * 常用路线Key的前缀
     */
    public static final String KEY_USUALL_ROUTE_PRE = "RED_DOT_KEY_USUAL_ROUTE_PREFIX";
    /**
     * 我的司机端订单
     */
    public static final String KEY_MY_DRIVER_ORDER = "RED_DOT_KEY_MY_DRIVER_ORDER";
    /**
     * 司机端-跨城订单
     */
    public static final String KEY_DRIVER_INTERCITY_ORDER = "RED_DOT_KEY_DRIVER_INTERCITY_ORDER";
    /**
     * 司机端-同城订单
     */
    public static final String KEY_DRIVER_LOCAL_CITY_ORDER = "RED_DOT_KEY_DRIVER_LOCAL_CITY_ORDER";
    /**
     * 司机端-附近订单
     */
    public static final String KEY_DRIVER_AROUND_ORDER = "RED_DOT_KEY_DRIVER_AROUND_ORDER";

    /**
     * 乘客端
     */
    /**
     * 我的乘客端-评价
     */
    public static final String KEY_PASSENGER_COMMENT = "RED_DOT_KEY_PASSENGER_COMMENT";
    /**
     * 我的乘客端订单
     */
    public static final String KEY_MY_PASSENGER_ORDER = "RED_DOT_KEY_MY_PASSENGER_ORDER";


    /**
     * 乘客端-跨城订单
     */
    public static final String KEY_PASSENGER_INTERCITY_ORDER = "RED_DOT_KEY_PASSENGER_INTERCITY_ORDER";

    /**
     * 乘客端-附近订单
     */
    public static final String KEY_PASSENGER_AROUND_ORDER = "RED_DOT_KEY_PASSENGER_AROUND_ORDER";

    /**
     * 增加一个红点提示key值
     */
    public static void addRedDotKey(String key) {
        // Read-modify-write of the stored list; a missing or empty value starts a new list, and a
        // key already present is not added twice.
        String keySetJson = AppPreferences.getInstance().readUserString(PREF_NAME, null);
        List<String> keySet = null;
        if (!TextUtils.isEmpty(keySetJson)) {
            keySet = JsonUtils.fromJsonList(keySetJson, new TypeToken<List<String>>() {
            }.getType());
        }
        if (keySet == null) {
            keySet = new ArrayList<>();
        }
        if (!keySet.contains(key)) {
            keySet.add(key);
        }
        keySetJson = JsonUtils.toJson(keySet);
        AppPreferences.getInstance().cacheUserString(PREF_NAME, keySetJson);

        // Posted even when the key was already present.
        BusDispatcher.postToBus(new ChatMessageEvent(key));
    }

    /**
     * Writes 1 for the key and posts both events; hideRedDot does the same with 0.
     */
    public static void showRedDot(String key) {
        AppPreferences.getInstance().cacheUserInt(key, 1);
        BusDispatcher.postToBus(new ChatMessageEvent(key));
        BusDispatcher.postToBus(new ChatMsgChangedEvent(1));
    }

    public static void hideRedDot(String key) {
        AppPreferences.getInstance().cacheUserInt(key, 0);
        BusDispatcher.postToBus(new ChatMessageEvent(key));
        BusDispatcher.postToBus(new ChatMsgChangedEvent(1));
    }

    /**
     * Returns 0 when nothing has been stored for the key.
     */
    public static int getRedDotCount(String key) {
        return AppPreferences.getInstance().readCachedInt(key, 0);
    }

    /**
     * 根据key值判断对应的tab页是否显示红点提示
     *
     * @return true：显示 false：不显示
     */
    public static boolean isRedDotShown(String key) {
        String keySetJson = AppPreferences.getInstance().readUserString(PREF_NAME, null);
        if (TextUtils.isEmpty(keySetJson)) {
            return false;
        }
        List<String> keySet = JsonUtils.fromJsonList(keySetJson, new TypeToken<List<String>>() {
        }.getType());
        if (keySet == null || keySet.isEmpty()) {
            return false;
        }
        // The user tab has a dot when any of seven entries is present: purse, coupon, vantages,
        // invite activity, system setting, contact us or comment label. Its own key is not checked
        // in this case.
        switch (key) {
            case KEY_USER_TAB:
                return keySet.contains(KEY_MY_PURSE) || keySet.contains(KEY_COUPON) ||
                        keySet.contains(KEY_VANTAGES) || keySet.contains(KEY_INVITE_ACTIVITY) ||
                        keySet.contains(KEY_SYSTEM_SETTING) ||
                        keySet.contains(KEY_CONTACT_US) ||
                        keySet.contains(KEY_COMMENT_LABEL);
            default:
                break;
        }
        // Any other key counts as shown only when that key itself is in the list.
        return keySet.contains(key);
    }

    /**
     * 移除一个红点提示key值
     */
    public static void removeRedDotKey(String key) {
        String keySetJson = AppPreferences.getInstance().readUserString(PREF_NAME, null);
        if (TextUtils.isEmpty(keySetJson)) {
            return;
        }
        List<String> keySet = JsonUtils.fromJsonList(keySetJson, new TypeToken<List<String>>() {
        }.getType());
        if (keySet == null || keySet.isEmpty()) {
            return;
        }
        // Nothing is written or posted unless the key was actually in the list.
        if (!keySet.remove(key)) {
            return;
        }
        keySetJson = JsonUtils.toJson(keySet);
        AppPreferences.getInstance().cacheUserString(PREF_NAME, keySetJson);

        BusDispatcher.postToBus(new ChatMessageEvent(key));
    }


    /**
     * Records a route id once; only the first call for an id stores the marker and raises the push
     * trip count. Example: route 42 uses the name "route_search42".
     */
    public static void markRouteSearch(long routeId) {
        if (!AppPreferences.getInstance().containsKey(
                AppPreferences.getInstance().getUserKeyPrefix() + "route_search" + routeId)) {
            AppPreferences.getInstance().cacheUserString("route_search" + routeId, "");
            incrementPushTripCount();
        }
    }

    /**
     * Adds one to the stored count, starting from 0 when nothing is stored.
     */
    public static void incrementPushTripCount() {
        int count = AppPreferences.getInstance().readCachedInt("push_trip_count", 0);
        count = count + 1;
        AppPreferences.getInstance().cacheUserInt("push_trip_count", count);
    }
}
