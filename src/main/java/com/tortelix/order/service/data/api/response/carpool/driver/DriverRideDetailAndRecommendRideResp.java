/*
 * Pairs a driver ride detail with a recommend-ride response and takes its own status from the
 * detail alone.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class DriverRideDetailAndRecommendRideResp extends BaseEntity {

    public DriverRideDetailResp driverRideDetailResp;
    public RecommendRideResp recommendRideResp;

    /**
     * Copies code, message, message type and rich message even when the code is 0, and never
     * copies the button. The recommend response's status is ignored. With a null detail, the
     * inherited status fields are left untouched.
     */
    public DriverRideDetailAndRecommendRideResp(DriverRideDetailResp orderDetail3, RecommendRideResp orderDetail4) {
        this.driverRideDetailResp = orderDetail3;
        this.recommendRideResp = orderDetail4;
        if (null != orderDetail3) {
            setCode(orderDetail3.getCode());
            setMessage(orderDetail3.getMessage());
            setMessage_type(orderDetail3.getMessage_type());
            setRich_message(orderDetail3.getRich_message());
        }
    }

    public DriverRideDetailResp getDriverRideDetailResp() {
        return driverRideDetailResp;
    }

    public RecommendRideResp getRecommendRideResp() {
        return recommendRideResp;
    }

    /**
     * Replacing the detail after construction does not copy its status again.
     */
    public void setDriverRideDetailResp(DriverRideDetailResp driverRideDetailResp) {
        this.driverRideDetailResp = driverRideDetailResp;
    }

    public void setRecommendRideResp(RecommendRideResp recommendRideResp) {
        this.recommendRideResp = recommendRideResp;
    }
}
