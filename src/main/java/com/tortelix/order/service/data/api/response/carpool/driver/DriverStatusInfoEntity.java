package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * The driver's and passenger's status of a ride, and which driver has it.
 */
public class DriverStatusInfoEntity extends BaseEntity {

    public int driverStatus;
    public int passengerStatus;
    public String driverCid;

    public int getDriverStatus() {
        return driverStatus;
    }

    public int getPassengerStatus() {
        return passengerStatus;
    }

    public String getDriverCid() {
        return driverCid;
    }
}
