/*
 * Turns the JSON content of ride chat messages into the strings displayed for them: question and
 * answer cards, activity and shared-location labels, plain message and content fields, and
 * departure-time requests and replies. Each static method parses its own JSONObject with the opt
 * accessors, so a missing key reads as 0 or "" instead of failing. Empty input gives "" from some
 * methods and a single space from others. Parse failures fall back to "" or to a label with an
 * empty body. buildTimeWishText is the only method that stores anything, writing an agreed start
 * time to WishStore.
 */
package app.ride.message;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;
import app.util2.DateUtils2;
import app.util2.WishStore;
import com.belralor.booking.me.controller.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从各消息体里解析内容
 */
public class RideMessageText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 问题
     */
    public static String buildQuestionText(String contentJson) {
        // As everywhere in this class, a patch that PatchProxy reports as supported supplies the
        // return value instead of the body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentJson}, null, changeQuickRedirect, true, 17456, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(contentJson)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(contentJson);
            // Ready-made text wins when it is non-empty: send_message_str when isAnswer is 1,
            // otherwise title. Only when that text is empty are the fixed phrases below chosen
            // from the numeric fields.
            String displayTxt = json.optInt("isAnswer") == 1 ? json.optString("send_message_str") : json.optString("title");
            if (!TextUtils.isEmpty(displayTxt)) {
                return displayTxt;
            }
            int msgType = json.optInt("message_type");
            int agree = json.optInt("agree");
            int contentKey = json.optInt("content_key");
            int multiOption = json.optInt("multi_option");
            // message_type 2 selects the reply wording, which depends on agree (0 declines) or,
            // for content_key 3, on multi_option. Any other type gets the question wording.
            // Example: type 2, key 2 and agree 1 give the "don't mind riding with others" reply.
            if (msgType == 2) {
                switch (contentKey) {
                    case 1:
                        if (agree == 0) {
                            return "不承担高速费，你可以选择不收费的路段。";
                        }
                        return "愿意承担高速费，请接单吧。";
                    case 2:
                        if (agree == 0) {
                            return "不太方便，不想与他人合乘。";
                        }
                        return "不介意与他人同行，请接单吧。";
                    case 3:
                        // multi_option counts large bags, with 3 standing for more than two. A
                        // value outside 0 to 3 leaves the switch and yields "".
                        if (multiOption == 0) {
                            return "我没有携带大件行李。";
                        }
                        if (multiOption == 1) {
                            return "我携带有1件大件行李，请确保车内空间足够。";
                        }
                        if (multiOption == 2) {
                            return "我携带有2件大件行李，请确保车内空间足够。";
                        }
                        if (multiOption == 3) {
                            return "我携带有2件以上的大件行李，请确保车内空间足够。";
                        }
                }
            } else {
                // Keys 1, 2 and 3 ask about highway tolls, companions on board and large luggage.
                // Any other key, for questions or replies, yields "".
                switch (contentKey) {
                    case 1:
                        return "你是否愿意承担高速费？";
                    case 2:
                        return "车上有亲友，不影响你的行程，是否愿意同行？";
                    case 3:
                        return "你是否带有大件行李？";
                }
            }
        } catch (Exception e) {
            // Malformed JSON is logged and also yields "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 区分问题和回答, 显示的内容不一样
     */
    public static String parseDisplayText(String contentJson, long serverTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentJson, new Long(serverTime)}, null, changeQuickRedirect, true, 17458, new Class[]{String.class, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(contentJson)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(contentJson);
            // The same first choice as buildQuestionText. When it is empty, this method falls back
            // to send_message_str even for a non-answer and never uses the fixed phrases.
            String displayTxt = json.optInt("isAnswer") == 1 ? json.optString("send_message_str") : json.optString("title");
            if (!TextUtils.isEmpty(displayTxt)) {
                return displayTxt;
            }
            String talkMsg = json.optString("send_message_str");
            // An empty fallback still returns "", and so does any parse failure below.
            return TextHelper.isEmpty(talkMsg) ? "" : talkMsg;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the title field, or "" for empty input, a missing title or malformed JSON; the error
     * is not logged.
     */
    public static String parseTitle(String contentJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentJson}, null, changeQuickRedirect, true, 17459, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(contentJson)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(contentJson);
            String title = json.optString("title");
            if (!TextHelper.isEmpty(title)) {
                return title;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 活动
     */
    public static String buildActivityText(String contentJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentJson}, null, changeQuickRedirect, true, 17453, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Empty input gives a single space, not a label. Otherwise the result is always bracketed:
        // title X gives "[活动：X]", and malformed JSON gives "[活动：]".
        if (TextUtils.isEmpty(contentJson)) {
            return " ";
        }
        StringBuilder sb = new StringBuilder(32);
        sb.append("[活动：");
        try {
            JSONObject json = new JSONObject(contentJson);
            sb.append(json.optString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * 分享位置
     */
    public static String buildShareLocation(String contentJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentJson}, null, changeQuickRedirect, true, 17451, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(contentJson)) {
            return " ";
        }
        StringBuilder sb = new StringBuilder(32);
        // The same bracket pattern as buildActivityText, filled from short_address: short_address
        // S gives "[分享位置：S]".
        sb.append("[分享位置：");
        try {
            JSONObject json = new JSONObject(contentJson);
            sb.append(json.optString("short_address"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns a single space for empty input and an empty string for anything else. The content is
     * never parsed.
     */
    public static String emptyText(String contentJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentJson}, null, changeQuickRedirect, true, 17452, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(contentJson)) {
            return " ";
        }
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

    /**
     * Returns the message field, or "" when the input is empty, the key is missing or the JSON is
     * malformed.
     */
    public static String parseMessage(String contentJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentJson}, null, changeQuickRedirect, true, 17457, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(contentJson)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(contentJson);
            return json.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Like parseMessage but reads content, and empty input gives a single space instead of "".
     */
    public static String parseContent(String contentJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentJson}, null, changeQuickRedirect, true, 17454, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(contentJson)) {
            return " ";
        }
        try {
            JSONObject json = new JSONObject(contentJson);
            return json.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 出发时间意愿的提问与回复
     */
    public static String buildTimeWishText(String contentJson, long serverTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentJson, new Long(serverTime)}, null, changeQuickRedirect, true, 17455, new Class[]{String.class, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(contentJson)) {
            return " ";
        }
        try {
            JSONObject json = new JSONObject(contentJson);
            // message_type 2 is the reply. Every other type, including a missing one that reads as
            // 0, is the question.
            int type = json.optInt("message_type");
            int agree = json.optInt("agree");
            String startTime = json.optString("wish_start_time");
            // serverTime, not the device clock, is the reference passed to DateUtils2 along with
            // wish_start_time.
            String nowTime = DateUtils2.formatMillisTime(serverTime);
            String rideId = json.optString("ride_id");
            json.optString("plan_start_time");
            switch (type) {
                case 2:
                    if (agree == 0) {
                        return "抱歉，时间不便，下次再同行吧。";
                    }
                    // An agreed reply stores wish_start_time under the current user's cid and
                    // ride_id joined by an underscore: cid 7 and ride 42 give the key "7_42". A
                    // declined reply stores nothing.
                    WishStore.saveWish(UserManager.getCid() + "_" + rideId, startTime);
                    return "可以" + DateUtils2.formatRelativeDayDateTime(startTime, nowTime) + " 出发，请接单吧。";
                default:
                    return "你好，" + DateUtils2.formatRelativeDayDateTime(startTime, nowTime) + " 出发可以吗？";
            }
        } catch (Exception e) {
            // A parse or formatting exception is logged and gives "", unlike the single space
            // returned for empty input.
            e.printStackTrace();
        }
        return "";
    }
}
