/*
 * Response bean on BaseEntity carrying one DriverInfoEntity field, with a fixed serialVersionUID
 * and no accessors.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;

public class SubmitCarVerifyResult extends BaseEntity {

    public static final long serialVersionUID = -1301372481082102476L;

    public DriverInfoEntity driver_info;
}
