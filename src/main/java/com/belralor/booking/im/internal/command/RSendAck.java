/*
 * Parses a send acknowledgement from JSON text into code, err and the server timestamp; isSuccess
 * holds only for code 1.
 */
package com.belralor.booking.im.internal.command;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.xlog.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送ACK数据
 */

public class RSendAck {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 成功code为1
     */
    public int code;
    /**
     * 服务器返回时间戳
     */
    public long timestamp;

    /**
     * err描述,非必需字段
     */
    public String err;

    public static RSendAck generate(String msg) {
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 17328, new Class[]{String.class}, RSendAck.class);
        if (patchRedirect.isSupported) {
            return (RSendAck) patchRedirect.result;
        }
        RSendAck data = new RSendAck();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            data.code = jsonObject.optInt("code");
            // optString returns an empty string, not null, when err is absent.
            data.err = jsonObject.optString("err");
            // optLong yields 0 when timestamp is missing, so a 0 cannot be told apart from no
            // value.
            data.timestamp = jsonObject.optLong("timestamp");
        } catch (JSONException e) {
            AppLogger.INSTANCE.infoBlank("json parsing fail, msg = " + msg);
            e.printStackTrace();
            // On invalid JSON, code and timestamp stay 0 and err becomes empty, the same as a
            // reply lacking those fields.
            data.err = "";
        }
        return data;
    }


    public boolean isSuccess() {
        return code == 1;
    }
}
