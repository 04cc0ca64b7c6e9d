/*
 * Reads a sync notification from JSON text into type, sid and packageType, using 0 for missing
 * numbers and an empty string for a missing sid.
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

public class SyncNotify {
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

    public static SyncNotify generate(String msg) {
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 17338, new Class[]{String.class}, SyncNotify.class);
        if (patchRedirect.isSupported) {
            return (SyncNotify) patchRedirect.result;
        }
        SyncNotify data = new SyncNotify();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // optInt also accepts a numeric string, so "3" becomes 3, while non-numeric text gives
            // 0.
            data.type = jsonObject.optInt("type");
            data.sid = jsonObject.optString("sid");
            data.packageType = jsonObject.optInt("packageType");
        } catch (JSONException e) {
            AppLogger.INSTANCE.infoBlank("json parsing fail, msg = " + msg);
            e.printStackTrace();
            // After invalid JSON, type and packageType remain 0 and sid is set to empty instead of
            // staying null.
            data.sid = "";
        }
        return data;
    }
}
