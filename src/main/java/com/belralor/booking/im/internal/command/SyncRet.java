/*
 * Parses a sync response message into a SyncRet and reads the newest sync key from its data array.
 * generate fills the public fields from the JSON text, and getLastKey then looks only at the final
 * data element.
 */
package com.belralor.booking.im.internal.command;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.xlog.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRet {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int type;
    public String sid;
    public int packageType;
    public boolean finish;
    public JSONArray data;

    public static SyncRet generate(String msg) {

        // The method is static, so no instance is passed, and a supported patch result replaces
        // the whole parse.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 17344, new Class[]{String.class}, SyncRet.class);
        if (result.isSupported) {
            return (SyncRet) result.result;
        }
        SyncRet ret = new SyncRet();

        try {
            JSONObject jsonObject = new JSONObject(msg);

            // Missing keys fall back to the opt defaults: data null, type and packageType 0, sid
            // an empty string, finish false.
            ret.data = jsonObject.optJSONArray("data");
            ret.type = jsonObject.optInt("type");
            ret.sid = jsonObject.optString("sid");
            ret.packageType = jsonObject.optInt("packageType");
            ret.finish = jsonObject.optBoolean("finish");
        } catch (JSONException e) {
            // Unparsable text still yields an object with every field at its Java default, so sid
            // is null here rather than the empty string given by valid JSON without sid.
            AppLogger.instance.infoBlank("json parsing fail, msg = " + msg);
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Takes syncKey from the last element of data. The result is 0 when data is null, when data is
     * empty (index -1 throws JSONException), or when that element has no long syncKey.
     */
    public long getLastKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17345, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }

        long key = 0;
        if (data != null) {
            try {
                // For data [{"syncKey":5},{"syncKey":9}] the index is 1 and the key is 9.
                key = data.getJSONObject(data.length() -1).getLong("syncKey");
            } catch (JSONException e) {
            }
        }

        return key;
    }
}
