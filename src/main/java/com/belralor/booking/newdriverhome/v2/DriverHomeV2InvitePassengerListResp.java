/*
 * Response body for both invite passenger list requests. The list elements are declared only as
 * Object, so callers must convert each one before reading passenger fields.
 */
package com.belralor.booking.newdriverhome.v2;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

/**
 * 车主邀约乘客列表响应。
 */
public class DriverHomeV2InvitePassengerListResp extends BaseEntity {

    private List<Object> passengerList;

    public List<Object> getPassengerList() {
        return passengerList;
    }

    public void setPassengerList(List<Object> passengerList) {
        this.passengerList = passengerList;
    }
}
