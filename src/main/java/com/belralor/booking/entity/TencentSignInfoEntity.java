/*
 * Response holder whose only payload is a nested InfoBean of seven string fields. Every field is
 * read and written through a plain accessor with no validation, defaults or derived values.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class TencentSignInfoEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until it is set or filled from a response, and getInfo returns it unchanged, so
     * callers must check it before reading the nested fields.
     */
    public InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static nested class, so it can be created without an outer instance; each getter returns its
     * field as stored, including null.
     */
    public static class InfoBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String api_version;
        public String appid;
        public String face_id;
        public String fv_userid;
        public String nonce;
        public String order_no;
        /**
         * Kept as an opaque string; nothing in this class computes it or checks it against the
         * other six fields.
         */
        public String sign;

        public String getApi_version() {
            return api_version;
        }

        public String getAppid() {
            return appid;
        }

        public String getFace_id() {
            return face_id;
        }

        public String getFv_userid() {
            return fv_userid;
        }

        public String getNonce() {
            return nonce;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getSign() {
            return sign;
        }

        public void setApi_version(String api_version) {
            this.api_version = api_version;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setFace_id(String face_id) {
            this.face_id = face_id;
        }

        public void setFv_userid(String fv_userid) {
            this.fv_userid = fv_userid;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
