/*
 * Holds the result of a photo upload as one PostImageEntity, read and written through a plain
 * getter and setter with no checks.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 图片上传
 */
public class UploadPhoto extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 3120816583174573375L;
    /**
     * This may be null until it is set, and getInfo returns it as is.
     */
    public PostImageEntity info;

    public PostImageEntity getInfo() {
        return info;
    }

    public void setInfo(PostImageEntity info) {
        this.info = info;
    }
}
