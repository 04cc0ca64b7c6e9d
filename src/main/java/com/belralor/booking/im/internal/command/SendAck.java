/*
 * Parses a message acknowledgement from JSON text into code, err, the server timestamp and
 * syncKey; isSuccess holds only for code 1.
 */
package com.belralor.booking.im.internal.command;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.xlog.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息Ack
 */

public class SendAck {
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
     * 服务器返回的sync key
     */
    public long syncKey;

    /**
     * err描述,非必需字段
     */
    public String err;

    public static SendAck generate(String msg) {
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 17337, new Class[]{String.class}, SendAck.class);
        if (patchRedirect.isSupported) {
            return (SendAck) patchRedirect.result;
        }
        SendAck data = new SendAck();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            data.code = jsonObject.optInt("code");
            // optString gives an empty string, not null, when err is absent.
            data.err = jsonObject.optString("err");
            data.timestamp = jsonObject.optLong("timestamp");
            // optLong yields 0 when syncKey is absent, so an ack without it reports key 0.
            data.syncKey = jsonObject.optLong("syncKey");
        } catch (JSONException e) {
            AppLogger.INSTANCE.infoBlank("json parsing fail, msg = " + msg);
            e.printStackTrace();
            // On invalid JSON every number stays 0 and err is empty, so isSuccess returns false.
            data.err = "";
        }
        return data;
    }

    /**
     * Any code other than 1 counts as a failure, including the 0 from a missing or unparsable
     * code.
     */
    public boolean isSuccess() {
        return code == 1;
    }
}
