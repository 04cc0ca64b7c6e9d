/*
 * Response that carries one phone number string, in phone_num, on top of BaseEntity.
 */
package com.belralor.booking.helpage.model;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取司机电话
 */
public final class GetDriverVirPhoneNumResp extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 8468984922991303275L;

    /**
     * Kept as text, so formatting such as a leading plus sign or zero is preserved.
     */
    public String phone_num;

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }
}
