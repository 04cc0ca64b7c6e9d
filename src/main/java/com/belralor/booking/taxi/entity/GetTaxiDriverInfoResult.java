/*
 * Response wrapper holding one public TaxiDriverInfoEntity field, read and written directly since
 * it has no accessors.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 司机信息 封装类
 * 获取司机信息
 */

public class GetTaxiDriverInfoResult extends BaseEntity {
    public static final long serialVersionUID = -7572695564969719365L;
    /**获取司机信息*/
    public TaxiDriverInfoEntity driver_info;
}
