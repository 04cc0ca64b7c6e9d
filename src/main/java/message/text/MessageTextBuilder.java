/*
 * Turns JSON message payloads into the short strings shown for messages: raw fields, bracketed
 * activity and location labels, and canned Chinese replies for ride negotiation. Each method first
 * tests for a null or empty input and returns either "" or a single space, depending on the
 * method. It then parses with org.json and reads fields with opt getters, which fall back to "" or
 * 0 when a key is missing. Parse failures are caught, and apart from the bracket builders, which
 * still close their label, the parsing methods then return an empty string. buildRideReplyText
 * also stores an accepted wish time through WishStorage as a side effect.
 */
package message.text;

import android.text.TextUtils;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.WishStorage;
import com.belralor.booking.util.DateTimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTextBuilder {

    public static String extractMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            return jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String extractContent(String message) {
        if (TextUtils.isEmpty(message)) {
            // Empty input gives a single space here, unlike the "" returned by extractMessage and
            // extractTitle.
            return " ";
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            return jsonObject.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String extractTitle(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            String title = jsonObject.optString("title");
            if (StringUtils.isEmpty(title)) {
                return "";
            } else {
                return title;
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static String emptyText(String message) {
        if (TextUtils.isEmpty(message)) {
            return " ";
        }
        // Nothing is appended, so a non-empty message yields "": emptyText("x") is "" and
        // emptyText("") is " ".
        StringBuilder builder = new StringBuilder();
        return builder.toString();
    }

    public static String buildActivityText(String message) {
        if (TextUtils.isEmpty(message)) {
            return " ";
        }
        // If parsing fails the label is still closed, so the result is "[活动：]" with no title.
        StringBuilder ss = new StringBuilder(32);
        ss.append("[活动：");
        try {
            JSONObject jsonObject = new JSONObject(message);
            ss.append(jsonObject.optString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ss.append("]");
        return ss.toString();
    }

    public static String buildShareLocationText(String message) {
        if (TextUtils.isEmpty(message)) {
            return " ";
        }
        StringBuilder ss = new StringBuilder(32);
        ss.append("[分享位置：");
        try {
            JSONObject jsonObject = new JSONObject(message);
            ss.append(jsonObject.optString("short_address"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ss.append("]");
        return ss.toString();
    }

    public static String extractMessageText(String content, long createTime) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            int isAnswer = jsonObject.optInt("isAnswer");
            // isAnswer 1 prefers send_message_str and any other value prefers title. If that
            // choice is empty the code falls back to send_message_str, so
            // {"isAnswer":0,"title":"","send_message_str":"hi"} gives "hi".
            String data = isAnswer == 1 ? jsonObject.optString("send_message_str") : jsonObject.optString("title");
            if (!TextUtils.isEmpty(data)) {
                return data;
            }
            String send_message_str = jsonObject.optString("send_message_str");
            return StringUtils.isEmpty(send_message_str) ? "" : send_message_str;
        } catch (Exception e) {
        }
        return "";
    }

    public static String buildOrderReplyText(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            int isAnswer = jsonObject.optInt("isAnswer");
            // The first choice matches extractMessageText. Only when it is empty does the code
            // build a canned text from the structured fields below, with no fallback to
            // send_message_str.
            String data = isAnswer == 1 ? jsonObject.optString("send_message_str") : jsonObject.optString("title");
            if (!TextUtils.isEmpty(data)) {
                return data;
            }
            // 2-回执
            int messageType = jsonObject.optInt("message_type");
            // 1-同意；0- 拒绝
            int agree = jsonObject.optInt("agree");
            // 1-上下高速；2-亲友同行；3-大件行李
            int contentKey = jsonObject.optInt("content_key");
            // 0:大件行李（我没有带）；1:大件行李(一件)；2:大件行李(2件)；3:大件行李(2件以上)
            int bindex = jsonObject.optInt("multi_option");
            // optInt gives 0 for absent keys, so a receipt with no agree reads as a refusal and
            // one with no multi_option as no large luggage. For example, message_type 2,
            // content_key 3 and multi_option 2 give the two-bag sentence.
            if (messageType == 2) {
                if (contentKey == 1) {
                    if (agree == 0) {
                        return "不承担高速费，你可以选择不收费的路段。";
                    } else {
                        return "愿意承担高速费，请接单吧。";
                    }
                } else if (contentKey == 2) {
                    if (agree == 0) {
                        return "不太方便，不想与他人合乘。";
                    } else {
                        return "不介意与他人同行，请接单吧。";
                    }
                } else if (contentKey == 3) {
                    if (bindex == 0) {
                        return "我没有携带大件行李。";
                    } else if (bindex == 1) {
                        return "我携带有1件大件行李，请确保车内空间足够。";
                    } else if (bindex == 2) {
                        return "我携带有2件大件行李，请确保车内空间足够。";
                    } else if(bindex == 3) {
                        return "我携带有2件以上的大件行李，请确保车内空间足够。";
                    }
                }
            } else {
                // Any message_type other than 2 becomes a question chosen by content_key alone.
                // content_key or multi_option values outside those listed fall through to "".
                if (contentKey == 1) {
                    return "你是否愿意承担高速费？";
                } else if (contentKey == 2) {
                    return "车上有亲友，不影响你的行程，是否愿意同行？";
                } else if (contentKey == 3) {
                    return "你是否带有大件行李？";
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String buildRideReplyText(String message, long createTime, int syncType) {
        if (TextUtils.isEmpty(message)) {
            return " ";
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            // 2-回执
            int messageType = jsonObject.optInt("message_type");
            // 1-同意；0- 拒绝
            int agree = jsonObject.optInt("agree");
            String wishStartTime = jsonObject.optString("wish_start_time");
            // The send time is formatted once and passed, together with wish_start_time, to
            // formatMessageTime in each accepted or question branch.
            String createTimeString = DateTimeUtils.formatMillisCompactFull(createTime);
            String ride_id = jsonObject.optString("ride_id");
            jsonObject.optString("plan_start_time");
            if (messageType == 2) {
                // agree 0, which includes a missing field, gives an apology. Any other value first
                // saves wish_start_time under UserManager.getCid() + "_" + ride_id and then
                // accepts, so every such call rewrites that stored entry.
                if (agree == 0) {
                    // syncType 2, matching MainShareHelper.SYNC_TYPE_SCHEDULED, selects the
                    // wording that points to the order or agreed time, and other values get the
                    // default wording.
                    if (syncType == 2) {
                        return "抱歉，时间不便，请按订单时间出行。";
                    } else {
                        return "抱歉，时间不便，下次再同行吧。";
                    }
                } else {
                    // 缓存意向时间
                    WishStorage.saveWish(UserManager.getCid() + "_" + ride_id, wishStartTime);
                    if (syncType == 2) {
                        return "可以" + DateTimeUtils.formatMessageTime(wishStartTime, createTimeString) + " 出发，我会按协商后时间到达起点。";
                    } else {
                        return "可以" + DateTimeUtils.formatMessageTime(wishStartTime, createTimeString) + " 出发，请接单吧。";
                    }
                }
            } else {
                // Messages that are not receipts always ask whether the proposed time works,
                // whatever the syncType.
                return "你好，" + DateTimeUtils.formatMessageTime(wishStartTime, createTimeString) + " 出发可以吗？";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
