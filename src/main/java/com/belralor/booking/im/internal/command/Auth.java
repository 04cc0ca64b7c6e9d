/*
 * Holds the cid and key used to authenticate, and can only be built through the nested Builder
 * because the constructor is private. The setters write into the one Auth that the Builder
 * creates, and build returns that same object. getBytes turns its fields into JSON bytes with the
 * keys cid and key.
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
 * 认证信息
 */

public class Auth {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当前cid
     */
    public String cid;

    /**
     * token
     */
    public String key;

    private Auth() {
    }

    @Instrumented
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Auth auth;

        public Builder() {
            this.auth = new Auth();
        }

        public Builder Cid(String cid) {
            PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{cid}, this, changeQuickRedirect, false, 17324, new Class[]{String.class}, Builder.class);
            if (patchRedirect.isSupported) {
                return (Builder) patchRedirect.result;
            }
            this.auth.cid = cid;
            return this;
        }

        public Builder Key(String key) {
            PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 17325, new Class[]{String.class}, Builder.class);
            if (patchRedirect.isSupported) {
                return (Builder) patchRedirect.result;
            }
            this.auth.key = key;
            return this;
        }

        /**
         * Returns the Builder's own Auth, not a copy, so later setter calls still change it.
         */
        public Auth build() {
            return this.auth;
        }

        public byte[] getBytes() {
            PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17326, new Class[0], byte[].class);
            if (patchRedirect.isSupported) {
                return (byte[]) patchRedirect.result;
            }
            JSONObject result = new JSONObject();
            try {
                // With org.json, putting a null value removes the key, so a null cid or key is
                // left out of the bytes.
                result.put("cid", this.auth.cid);
                result.put("key", this.auth.key);
            } catch (JSONException e) {
                // A failure is only printed, and whatever was put is still serialised.
                e.printStackTrace();
            }
            // String.getBytes with no argument encodes in the platform default charset.
            return JSONObjectInstrumentation.toString(result).getBytes();
        }
    }
}
