/*
 * Holds passenger-side booking configuration as plain public fields with matching accessors,
 * extending BaseEntity; values are only stored and returned, with no checking or derivation. The
 * int flags and counts default to 0 when never set, so an unset switch reads the same as one set
 * to 0.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class PassengerUsualConfigEntity extends BaseEntity {

    /**
     * Static, so shared by all instances and outside each object's configuration; nothing in this
     * class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int systemBookModuleSwitch;

    /**
     * 一条订单最多可以建立的固定配置的条数。
     */
    public int systemBookMaxRouteNum;

    /**
     * Kept as one raw String; nothing here splits or parses it, so callers must decode the list
     * themselves.
     */
    public String leadTimeConfigList;

    public int leadTimeDefaultConfig;

    public int getSystemBookModuleSwitch() {
        return systemBookModuleSwitch;
    }

    public void setSystemBookModuleSwitch(int systemBookModuleSwitch) {
        this.systemBookModuleSwitch = systemBookModuleSwitch;
    }

    /**
     * 是否可以创建固定发布。
     */
    public int systemBookSwitch;

    public int getSystemBookMaxRouteNum() {
        return systemBookMaxRouteNum;
    }

    public void setSystemBookMaxRouteNum(int systemBookMaxRouteNum) {
        this.systemBookMaxRouteNum = systemBookMaxRouteNum;
    }

    public int getSystemBookSwitch() {
        return systemBookSwitch;
    }

    public void setSystemBookSwitch(int systemBookSwitch) {
        this.systemBookSwitch = systemBookSwitch;
    }

    public String getLeadTimeConfigList() {
        return leadTimeConfigList;
    }

    public void setLeadTimeConfigList(String leadTimeConfigList) {
        this.leadTimeConfigList = leadTimeConfigList;
    }

    public int getLeadTimeDefaultConfig() {
        return leadTimeDefaultConfig;
    }

    public void setLeadTimeDefaultConfig(int leadTimeDefaultConfig) {
        this.leadTimeDefaultConfig = leadTimeDefaultConfig;
    }
}
