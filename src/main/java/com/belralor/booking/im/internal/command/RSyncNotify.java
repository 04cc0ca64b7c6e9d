/*
 * Parses a sync notification from JSON text into its type, sid and packageType; missing numbers
 * become 0 and a missing sid becomes an empty string.
 */
package com.belralor.booking.im.internal.command;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.xlog.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步通知
 */

public class RSyncNotify {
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

    public static RSyncNotify generate(String msg) {
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 17329, new Class[]{String.class}, RSyncNotify.class);
        if (patchRedirect.isSupported) {
            return (RSyncNotify) patchRedirect.result;
        }
        RSyncNotify data = new RSyncNotify();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            data.type = jsonObject.optInt("type");
            // optString also turns a numeric sid into its text, for example 42 becomes "42".
            data.sid = jsonObject.optString("sid");
            data.packageType = jsonObject.optInt("packageType");
        } catch (JSONException e) {
            AppLogger.INSTANCE.infoBlank("json parsing fail, msg = " + msg);
            e.printStackTrace();
            // Invalid JSON is logged and leaves type and packageType at 0 with an empty sid, so
            // this path gives an empty sid rather than null.
            data.sid = "";
        }
        return data;
    }
}
