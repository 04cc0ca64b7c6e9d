package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Response of user/base/getUserImInterestTagStatus: status "1" means the interest tag is still valid.
 */
public class IMInterestTagStatusResp extends BaseEntity {

    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
