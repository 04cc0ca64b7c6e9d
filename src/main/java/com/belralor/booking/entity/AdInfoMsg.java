/*
 * Serializable holder of an ad's content, position and type strings, whose getters return stored
 * values unchanged, null included.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class AdInfoMsg implements Serializable {
    /**
     * Pinned so the stream identifier does not depend on the one Java would compute from the class
     * shape.
     */
    public static final long serialVersionUID = 3806880923589640178L;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String ad_content;
    public String ad_position;
    public String ad_type;

    public String getAd_content() {
        return this.ad_content;
    }

    public String getAd_position() {
        return this.ad_position;
    }

    public String getAd_type() {
        return this.ad_type;
    }

    public void setAd_content(String ad_content) {
        this.ad_content = ad_content;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }
}
