/*
 * Response entity holding one int flag, is_adult.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class PutIdentityInfo extends BaseEntity {
    /** 是否成年，1-成年，0-未成年 */
    public int is_adult;


    public int getIs_adult() {
        return is_adult;
    }

    public void setIs_adult(int is_adult) {
        this.is_adult = is_adult;
    }
}
