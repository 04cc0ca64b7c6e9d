/*
 * Response entity holding two phone strings and an integer show flag; its string getters turn null
 * into an empty string.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class TaxiVirtualNumResp extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String phone_real;
    public String phone_num;
    /**
     * Stored as an int, not a boolean, and returned unchanged by its getter; it stays 0 until set.
     */
    public int isShowPhone;

    public int getIsShowPhone() {
        return isShowPhone;
    }

    public void setIsShowPhone(int isShowPhone) {
        this.isShowPhone = isShowPhone;
    }

    public String getPhone_num() {
        // The public field can still hold null when read directly; only this getter substitutes
        // "".
        return phone_num == null ? "" : phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getPhone_real() {
        return phone_real == null ? "" : phone_real;
    }

    public void setPhone_real(String phone_real) {
        this.phone_real = phone_real;
    }
}
