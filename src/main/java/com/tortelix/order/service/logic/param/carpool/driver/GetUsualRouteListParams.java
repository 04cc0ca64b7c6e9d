package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

/**
 * Serializable holder for the user id sent with a usual-route list request, plus an activeExp
 * value that is null until set after construction.
 */
public class GetUsualRouteListParams implements Serializable {
    /**
     * 用户id
     */
    private String userCid;
    private String activeExp;

    public GetUsualRouteListParams(String userCid) {
        this.userCid = userCid;
    }

    public String getActiveExp() {
        return activeExp;
    }

    public void setActiveExp(String activeExp) {
        this.activeExp = activeExp;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }


}
