/*
 * Serializable holder for three request values: a string named switchJson, an int push flag and a
 * user id. Only the implicit no-argument constructor exists, so each value is set through its
 * setter.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

public class BatchEnableUsualRouteParams implements Serializable {
    /**
     * 索引号
     */
    private String switchJson;
    /**
     * 是否叫开，0:不叫开，1：叫开 默认0
     */
    private int pushEnable;
    /**
     * 车主编号
     */
    private String userCid;

    /**
     * Stays 0 when setPushEnable is never called, which matches the documented default.
     */
    public int getPushEnable() {
        return pushEnable;
    }

    public String getSwitchJson() {
        return switchJson;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setPushEnable(int pushEnable) {
        this.pushEnable = pushEnable;
    }

    public void setSwitchJson(String switchJson) {
        this.switchJson = switchJson;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
