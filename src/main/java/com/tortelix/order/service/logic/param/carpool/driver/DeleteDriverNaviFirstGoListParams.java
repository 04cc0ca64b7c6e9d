/*
 * Serializable pair of a user id and a route id. The only constructor fills both, and setters can
 * replace either one later.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

public class DeleteDriverNaviFirstGoListParams implements Serializable {
    /**
     * 唯一标识发布行程id
     */
    private String routeId;
    /**
     * 车主编号
     */
    private String userCid;

    /**
     * Takes userCid first and routeId second; both are Strings, so a call that swaps them still
     * compiles.
     */
    public DeleteDriverNaviFirstGoListParams(String userCid, String routeId) {
        this.userCid = userCid;
        this.routeId = routeId;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
