/*
 * Parses a sync response from JSON text into type, sid, packageType, a finish flag and the raw
 * data array, and getLastKey reads the syncKey of the array's last entry. On invalid JSON the
 * failure is logged and every field keeps its default, so sid stays null here, unlike in the other
 * parsers.
 */
package com.belralor.booking.im.internal.command;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.xlog.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求未读消息响应
 */

public class RSyncRet {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 接口类型
     */
    public int type;
    /**
     * 消息id
     */
    public String sid;
    /**
     * 消息包类型
     */
    public int packageType;

    public boolean finish;

    public JSONArray data;

    public static RSyncRet generate(String msg) {
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 17335, new Class[]{String.class}, RSyncRet.class);
        if (patchRedirect.isSupported) {
            return (RSyncRet) patchRedirect.result;
        }
        RSyncRet data = new RSyncRet();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // optJSONArray gives null when data is missing or is not an array, and getLastKey
            // checks for that before reading.
            data.data = jsonObject.optJSONArray("data");
            data.type = jsonObject.optInt("type");
            data.sid = jsonObject.optString("sid");
            data.packageType = jsonObject.optInt("packageType");
            data.finish = jsonObject.optBoolean("finish");
        } catch (JSONException e) {
            AppLogger.INSTANCE.infoBlank("json parsing fail, msg = " + msg);
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 结果中最后一条消息的syncKey
     */
    public long getLastKey() {
        // Long.TYPE marks a primitive long return, so a redirect result is unboxed from Long.
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17336, new Class[0], Long.TYPE);
        if (patchRedirect.isSupported) {
            return (Long) patchRedirect.result;
        }
        long lastKey = 0;
        if (this.data != null) {
            try {
                // An empty array asks for index -1, which throws JSONException and leaves lastKey
                // at 0; for [{"syncKey":5},{"syncKey":9}] the result is 9.
                JSONObject json = this.data.getJSONObject(this.data.length() - 1);
                lastKey = json.getLong("syncKey");
            } catch (JSONException ignored) {
            }
        }
        return lastKey;
    }
}
