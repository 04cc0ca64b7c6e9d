/*
 * Holds a code, a url and an etag string as public fields with getters and setters; it neither
 * extends BaseEntity nor implements Serializable.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class SoInfoEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String url;
    /**
     * Kept as given; no method compares or parses it.
     */
    public String etag;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }
}
