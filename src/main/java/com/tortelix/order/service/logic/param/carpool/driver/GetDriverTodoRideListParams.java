/*
 * Wraps the single driver cid used to request that driver's to-do ride list; it is serializable
 * and mutable through its setter.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

public class GetDriverTodoRideListParams implements Serializable {
    /**
     * 司机Cid
     */
    public String userCid;

    public GetDriverTodoRideListParams(String userCid) {
        this.userCid = userCid;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
