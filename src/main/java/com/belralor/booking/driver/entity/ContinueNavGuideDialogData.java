/*
 * Holds what a continue-navigation guide dialog needs: a type code, the previous and the new main
 * ride, a title and a cancel countdown. The four-argument constructor fills everything except the
 * new main ride, which stays null until setNewMainRideEntity is called. Because the class is
 * Serializable, both RideEntity fields must be serializable too, or writing the object throws
 * NotSerializableException.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import java.io.Serializable;

public class ContinueNavGuideDialogData implements Serializable {
    public int continueNavType;//继续导航类型

    public RideEntity oldMainRideEntity;//原先主乘客

    public RideEntity newMainRideEntity;//新主乘客

    public String titleText;//标题文案

    public int cancelCountDown;//等待订单取消倒计时

    public int getCancelCountDown() {
        return cancelCountDown;
    }

    public int getContinueNavType() {
        return continueNavType;
    }

    public RideEntity getOldMainRideEntity() {
        return oldMainRideEntity;
    }

    public RideEntity getNewMainRideEntity() {
        return newMainRideEntity;
    }

    public void setNewMainRideEntity(RideEntity newMainRideEntity) {
        this.newMainRideEntity = newMainRideEntity;
    }

    public String getTitleText() {
        // A null title comes back as an empty string so it can go straight into a text view; the
        // field itself still holds null.
        return titleText == null ? "" : titleText;
    }

    public void setCancelCountDown(int cancelCountDown) {
        this.cancelCountDown = cancelCountDown;
    }

    public void setContinueNavType(int continueNavType) {
        this.continueNavType = continueNavType;
    }

    public void setOldMainRideEntity(RideEntity oldMainRideEntity) {
        this.oldMainRideEntity = oldMainRideEntity;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public ContinueNavGuideDialogData() {
    }

    /**
     * newMainRideEntity is not set here, so getNewMainRideEntity returns null until the setter
     * runs.
     */
    public ContinueNavGuideDialogData(int continueNavType, RideEntity oldMainRideEntity, String titleText, int cancelCountDown) {
        this.continueNavType = continueNavType;
        this.oldMainRideEntity = oldMainRideEntity;
        this.titleText = titleText;
        this.cancelCountDown = cancelCountDown;
    }

}
