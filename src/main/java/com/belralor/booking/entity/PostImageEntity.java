/*
 * Holds one posted image's id, full URL and thumbnail URL as a Serializable value with plain
 * accessors.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PostImageEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible edits to the
     * class; changing it breaks reading older streams.
     */
    public static final long serialVersionUID = -2039258047461073515L;
    public String image_id;
    public String thumb_url;
    public String url;

    public String getImage_id() {
        return this.image_id;
    }

    public String getThumb_url() {
        return this.thumb_url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
