/*
 * Assembles the fields of a sync request and serializes them as JSON bytes. A Builder owns one
 * SyncReq created in its constructor. The chained setters write into it, getBytes encodes whatever
 * values are set at that moment, and build hands back that same instance. Every method except
 * build first lets PatchProxy supply a replacement result and runs its own body only when none is
 * supported.
 */
package com.belralor.booking.im.internal.command;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unset fields keep Java defaults, so a request with no setter calls has type 0, sid null, syncKey
 * 0 and packageType 0.
 */
public class SyncReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int type;
    public String sid;
    public long syncKey;
    public int packageType;

    @Instrumented
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Every setter, getBytes and build work on this one object, so one Builder describes
         * exactly one request.
         */
        public SyncReq syncReq;

        public Builder() {
            syncReq = new SyncReq();
        }

        //设置消息类型
        public Builder type(int type) {
            // When a registered patch reports isSupported, its result is returned and the field
            // below is left unchanged.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17339, new Class[]{Integer.TYPE}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            syncReq.type = type;
            return this;
        }

        public Builder sid(String sid) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{sid}, this, changeQuickRedirect, false, 17340, new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            syncReq.sid = sid;
            return this;
        }

        public Builder syncKey(long syncKey) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(syncKey)}, this, changeQuickRedirect, false, 17341, new Class[]{Long.TYPE}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            syncReq.syncKey = syncKey;
            return this;
        }

        public Builder packageType(int packageType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(packageType)}, this, changeQuickRedirect, false, 17342, new Class[]{Integer.TYPE}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            syncReq.packageType = packageType;
            return this;
        }

        public byte[] getBytes() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17343, new Class[0], byte[].class);
            if (result.isSupported) {
                return (byte[]) result.result;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                // Keys match the field names. In org.json, putting a null sid removes that key, so
                // the output then has three keys.
                jsonObject.put("type", syncReq.type);
                jsonObject.put("sid", syncReq.sid);
                jsonObject.put("syncKey", syncReq.syncKey);
                jsonObject.put("packageType", syncReq.packageType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // String.getBytes() encodes with the platform default charset.
            return JSONObjectInstrumentation.toString(jsonObject).getBytes();
        }

        /**
         * Returns the builder's own instance rather than a copy, so setter calls made afterwards
         * still change the returned request.
         */
        public SyncReq build() {
            return syncReq;
        }
    }
}
