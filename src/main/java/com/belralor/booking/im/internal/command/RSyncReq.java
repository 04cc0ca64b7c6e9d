/*
 * Describes a request for messages newer than a local syncKey, with type, sid and packageType,
 * built through the nested Builder. The Builder's setters fill one RSyncReq and return the Builder
 * for chaining, and build returns that same object. getBytes writes its four fields as JSON bytes.
 * Fields never set are sent as 0, and sid is left out when it is null.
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
 * 请求未读消息数据
 */

public class RSyncReq {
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

    /**
     * 本地最新的syncKey,服务器根据此key返回未读消息,大于此Key
     */
    public long syncKey;

    @Instrumented
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RSyncReq syncReq;

        public Builder() {
            this.syncReq = new RSyncReq();
        }

        /**
         * 设置接口类型
         */
        public Builder type(int type) {
            // The int is boxed because the patch redirect takes its arguments as an Object array,
            // with the matching Class array naming the primitive type.
            PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 17330, new Class[]{int.class}, Builder.class);
            if (patchRedirect.isSupported) {
                return (Builder) patchRedirect.result;
            }
            this.syncReq.type = type;
            return this;
        }

        public Builder sid(String sid) {
            PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{sid}, this, changeQuickRedirect, false, 17331, new Class[]{String.class}, Builder.class);
            if (patchRedirect.isSupported) {
                return (Builder) patchRedirect.result;
            }
            this.syncReq.sid = sid;
            return this;
        }

        /**
         * 本地最新的消息key
         */
        public Builder syncKey(long syncKey) {
            PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{new Long(syncKey)}, this, changeQuickRedirect, false, 17332, new Class[]{long.class}, Builder.class);
            if (patchRedirect.isSupported) {
                return (Builder) patchRedirect.result;
            }
            // The value is not checked, so any long, including 0 or a negative key, is written as
            // is.
            this.syncReq.syncKey = syncKey;
            return this;
        }

        public Builder packageType(int packageType) {
            PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{new Integer(packageType)}, this, changeQuickRedirect, false, 17333, new Class[]{int.class}, Builder.class);
            if (patchRedirect.isSupported) {
                return (Builder) patchRedirect.result;
            }
            this.syncReq.packageType = packageType;
            return this;
        }

        public RSyncReq build() {
            return this.syncReq;
        }

        /**
         * Can be called any number of times; each call builds a fresh JSON object from the current
         * field values.
         */
        public byte[] getBytes() {
            PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17334, new Class[0], byte[].class);
            if (patchRedirect.isSupported) {
                return (byte[]) patchRedirect.result;
            }
            JSONObject result = new JSONObject();
            try {
                result.put("type", this.syncReq.type);
                // A null sid removes the key under org.json rules, so the request then carries
                // only type, syncKey and packageType.
                result.put("sid", this.syncReq.sid);
                result.put("syncKey", this.syncReq.syncKey);
                result.put("packageType", this.syncReq.packageType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Encoded with the platform default charset, since getBytes takes no charset argument.
            return JSONObjectInstrumentation.toString(result).getBytes();
        }
    }
}
