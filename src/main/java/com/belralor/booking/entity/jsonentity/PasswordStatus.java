/*
 * Response entity holding a single int password status code with a getter and setter; the field
 * defaults to 0, the not-set code, when left unset.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class PasswordStatus extends BaseEntity {
    public int getBt_password_status() {
        return bt_password_status;
    }

    public void setBt_password_status(int bt_password_status) {
        this.bt_password_status = bt_password_status;
    }

    /**
     * 惠掌柜 密码状态
     *
     * 交易密码状态 0 未设定 1 未设置 2 已设置
     */
    public int bt_password_status;
}
