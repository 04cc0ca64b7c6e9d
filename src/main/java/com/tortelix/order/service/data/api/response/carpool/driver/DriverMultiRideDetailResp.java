/*
 * Merges two driver ride detail responses into one result and lifts the error state of one of them
 * onto itself, so a caller can check a single status. The first detail takes priority. The second
 * is looked at only when the first is null or has code 0.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class DriverMultiRideDetailResp extends BaseEntity {
    public DriverRideDetailResp orderDetail2;
    public DriverRideDetailResp orderDetail3;

    /**
     * Leaves both details null and copies no status fields; only the two-argument constructor
     * copies them.
     */
    public DriverMultiRideDetailResp() {}

    public DriverRideDetailResp getOrderDetail2() {
        return orderDetail2;
    }

    public DriverRideDetailResp getOrderDetail3() {
        return orderDetail3;
    }

    /**
     * Setting a detail here does not copy its code or message, so a detail with an error added
     * later stays invisible in this object's own status.
     */
    public void setOrderDetail2(DriverRideDetailResp orderDetail2) {
        this.orderDetail2 = orderDetail2;
    }

    public void setOrderDetail3(DriverRideDetailResp orderDetail3) {
        this.orderDetail3 = orderDetail3;
    }

    /**
     * Worked cases: codes (0, 5) copy the second detail's code, message, message type, button and
     * rich message; (3, 5) copy the first's; (0, 0) or two nulls copy nothing and leave the
     * inherited status as it was.
     */
    public DriverMultiRideDetailResp(DriverRideDetailResp orderDetailResp1, DriverRideDetailResp orderDetailResp2) {
        orderDetail2 = orderDetailResp1;
        orderDetail3 = orderDetailResp2;
        if (null != orderDetail2) {
            if (orderDetail2.getCode() != 0) {
                setCode(orderDetail2.getCode());
                setMessage(orderDetail2.getMessage());
                setMessage_type(orderDetail2.getMessage_type());
                setButton(orderDetail2.getButton());
                setRich_message(orderDetail2.getRich_message());
                // Returning here stops the second detail's error from overwriting the first one's.
                return;
            }
        }

        // 错误码优先使用第一单的，第一单无错误码时才使用第二单的
        if (null != orderDetail3) {
            if (orderDetail3.getCode() != 0) {
                setCode(orderDetail3.getCode());
                setMessage(orderDetail3.getMessage());
                setMessage_type(orderDetail3.getMessage_type());
                setButton(orderDetail3.getButton());
                setRich_message(orderDetail3.getRich_message());
                return;
            }
        }
    }
}
