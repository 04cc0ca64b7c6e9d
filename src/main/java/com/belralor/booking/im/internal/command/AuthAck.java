/*
 * Parses an authentication acknowledgement from JSON text into a code and an optional err, and
 * isSuccess is true only for code 1. Text that is not valid JSON is logged and gives code 0 and an
 * empty err, so it counts as a failure.
 */
package com.belralor.booking.im.internal.command;

import com.belralor.booking.im.internal.IMException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.xlog.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证ACK数据
 */

public class AuthAck {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 认证成功code为1
     */
    public int getCode() {
        return this.code;
    }

    public String getErr() {
        return this.err;
    }

    public boolean isSuccess() {
        return this.code == 1;
    }

    /**
     * 认证成功code
     */
    public int code;

    /**
     * err描述,非必需字段
     */
    public String err;

    public static AuthAck generate(String msg) throws IMException {
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 17327, new Class[]{String.class}, AuthAck.class);
        if (patchRedirect.isSupported) {
            return (AuthAck) patchRedirect.result;
        }
        AuthAck data = new AuthAck();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // optInt yields 0 when code is missing or not a number, so such an ack is not a
            // success.
            data.code = jsonObject.optInt("code");
            data.err = jsonObject.optString("err");
        } catch (JSONException e) {
            AppLogger.INSTANCE.infoBlank("json parsing fail, msg = " + msg);
            e.printStackTrace();
            // Matches the empty string that optString gives for an absent err.
            data.err = "";
        }
        return data;
    }
}
