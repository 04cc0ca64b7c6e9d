/*
 * Response bean on BaseEntity with one public int field and no accessors; its serialVersionUID is
 * fixed rather than computed from the class shape.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class SaveCarVerifyResult extends BaseEntity {
    public static final long serialVersionUID = 166431722836201527L;

    /**
     * 是否需要进行人脸识别
     */
    public int need_face_recognize;

}
