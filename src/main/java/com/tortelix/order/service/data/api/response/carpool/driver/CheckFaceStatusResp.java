/*
 * Response carrying one int, needCheck, that reads 0 when it is never set.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class CheckFaceStatusResp extends BaseEntity {

    public int needCheck;

    public int getNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(int needCheck) {
        this.needCheck = needCheck;
    }
}
