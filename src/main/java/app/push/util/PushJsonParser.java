/*
 * Reads push payloads from a JSONObject, either mapping the whole object onto PushMessage with
 * Gson or pulling single numeric fields, and answers null or 0 when no object is given.
 */
package app.push.util;

import com.google.gson.Gson;

import org.json.JSONObject;

import app.push.entity.PushMessage;

public class PushJsonParser {

    public static PushMessage parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Gson parses the object's JSON text, so PushMessage fields are matched by JSON key names.
        return new Gson().fromJson(jsonObject.toString(), PushMessage.class);
    }

    public static long getPushId(JSONObject jsonObject) {
        if (jsonObject == null) {
            return 0;
        }
        // optLong gives 0 when "pushId" is missing or not numeric, so 0 also stands for "no id".
        return jsonObject.optLong("pushId");
    }

    public static int getPushInfoType(JSONObject jsonObject){
        if(jsonObject == null){
            return 0;
        }
        // As with getPushId, a missing or non-numeric "pushInfoType" yields 0.
        return jsonObject.optInt("pushInfoType");
    }

}
