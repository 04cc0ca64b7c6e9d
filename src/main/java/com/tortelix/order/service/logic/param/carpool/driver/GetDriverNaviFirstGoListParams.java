package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

/**
 * Serializable holder for the user id sent with a request for the driver's navigation go-list.
 */
public class GetDriverNaviFirstGoListParams implements Serializable {
    /**
     * 用户id
     */
    private String userCid;

    public GetDriverNaviFirstGoListParams(String userCid) {
        this.userCid = userCid;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
