/*
 * Pairs a driver cid with a vehicle identification number in a serializable holder. Both fields
 * are public, set by the constructor and replaceable through setters.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

public class DriverVinParams implements Serializable {

    /**
     * 司机CID
     */
    public String userCid;
    /**
     * 车辆识别号
     */
    public String vin;

    public DriverVinParams(String userCid, String vin) {
        this.userCid = userCid;
        this.vin = vin;
    }

    public String getUserCid() {
        return userCid;
    }

    public String getVin() {
        return vin;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
