/*
 * Extends BaseEntity with a kind string and a list of url strings, each read and written through a
 * plain getter and setter.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class StationGuideEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String kind;
    /**
     * Null until set; the setter stores the caller's list reference rather than a copy.
     */
    public List<String> url;

    public String  getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public  List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String>  url) {
        this.url = url;
    }
}
