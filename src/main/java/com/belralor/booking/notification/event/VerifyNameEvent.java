/*
 * Event that carries the result of a name check together with the RequestRideResp it concerns.
 * Setters can change both values after construction.
 */
package com.belralor.booking.notification.event;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;

/**
 * @Description 人名验证结果事件
 */
public class VerifyNameEvent {
    private boolean verifyResult;//true-验证通过  false-验证不通过
    private RequestRideResp requestRideEntity;

    /**
     * The parameter named result goes into verifyResult, which isVerifyResult reads back.
     * requestRideEntity is stored without a null check.
     */
    public VerifyNameEvent(boolean result,RequestRideResp requestRideEntity) {
        this.verifyResult=result;
        this.requestRideEntity=requestRideEntity;
    }


    public RequestRideResp getRequestRideEntity() {
        return requestRideEntity;
    }
    public boolean isVerifyResult() {
        return verifyResult;
    }

    public void setRequestRideEntity(RequestRideResp requestRideEntity) {
        this.requestRideEntity = requestRideEntity;
    }

    public void setVerifyResult(boolean verifyResult) {
        this.verifyResult = verifyResult;
    }
}
