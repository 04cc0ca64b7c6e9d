/*
 * Response that carries one DriverUnReachableMoneyEntity popup on top of BaseEntity; getPopup
 * returns the stored reference, which stays null until setPopup is called.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.DriverUnReachableMoneyEntity;

public class GetDriverUnReachableMoneyResp extends BaseEntity {
    private DriverUnReachableMoneyEntity popup;


    public DriverUnReachableMoneyEntity getPopup() {
        return popup;
    }

    public void setPopup(DriverUnReachableMoneyEntity popup) {
        this.popup = popup;
    }
}
