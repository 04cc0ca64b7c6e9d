/*
 * Mutable holder of one ride's safety-scene record. It holds timestamps for creation, driver
 * departure, passenger boarding confirmation and reply, plus a help-bid credit, a ride status code
 * and scene strings. Every field has a plain getter and setter with no validation, so unset longs
 * and ints read as zero and unset strings read as null.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class SafetySceneEntity extends BaseEntity {
    /**
     * All timestamps are stored as long with no unit conversion here, and a zero value cannot be
     * told apart from an unset field because long defaults to 0.
     */
    public long createTime; //创建时间
    public long driverSetoutTime; //司机出发时间
    public int helpBidCredit;
    public long passengerConfirmGetonTime; //乘客确认上车时间
    public long replyTime;  //回复时间
    public String rideScene; //用车场景
    public int rideStatus; //订单状态
    /**
     * Stored as one raw String, and this class never splits or parses it.
     */
    public String sceneSet; //场景集合
    /**
     * Static hook field that the Robust patch library looks up, and no method in this class reads
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public long getCreateTime() {
        return createTime;
    }

    public long getDriverSetoutTime() {
        return driverSetoutTime;
    }

    public int getHelpBidCredit() {
        return helpBidCredit;
    }

    public long getPassengerConfirmGetonTime() {
        return passengerConfirmGetonTime;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public String getRideScene() {
        return rideScene;
    }

    public int getRideStatus() {
        return rideStatus;
    }

    public String getSceneSet() {
        return sceneSet;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDriverSetoutTime(long driverSetoutTime) {
        this.driverSetoutTime = driverSetoutTime;
    }

    public void setHelpBidCredit(int helpBidCredit) {
        this.helpBidCredit = helpBidCredit;
    }

    public void setPassengerConfirmGetonTime(long passengerConfirmGetonTime) {
        this.passengerConfirmGetonTime = passengerConfirmGetonTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public void setRideScene(String rideScene) {
        this.rideScene = rideScene;
    }

    public void setRideStatus(int rideStatus) {
        this.rideStatus = rideStatus;
    }

    public void setSceneSet(String sceneSet) {
        this.sceneSet = sceneSet;
    }
}
