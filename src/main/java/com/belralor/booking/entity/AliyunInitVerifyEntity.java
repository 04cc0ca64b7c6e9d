/*
 * Extends BaseEntity with a string ret and an int sourceType. Each has a getter and setter that
 * return the stored value unchanged, null included.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class AliyunInitVerifyEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String ret;
    public int sourceType;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
