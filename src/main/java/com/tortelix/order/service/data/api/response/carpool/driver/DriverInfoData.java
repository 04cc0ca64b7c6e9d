/*
 * Holds a driver info entity plus two integer values as a response body. The fields are public, so
 * callers may read and write them directly or through the getters and setters. The accessors pass
 * values through unchanged, with no checks or conversion.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;

/**
 * Plain driver info holder; driver_info stays null and first_verify and last_bid_num stay 0 until
 * they are set.
 */
public class DriverInfoData extends BaseEntity {
    public DriverInfoEntity driver_info;
    public int first_verify;
    public int last_bid_num;

    /**
     * Returns the stored reference as it is, so a caller that reads it before the setter runs must
     * handle null itself.
     */
    public DriverInfoEntity getDriver_info() {
        return driver_info;
    }

    public int getFirst_verify() {
        return first_verify;
    }

    public void setDriver_info(DriverInfoEntity driver_info) {
        this.driver_info = driver_info;
    }

    public void setFirst_verify(int first_verify) {
        this.first_verify = first_verify;
    }

    public int getLast_bid_num() {
        return last_bid_num;
    }

    public void setLast_bid_num(int last_bid_num) {
        this.last_bid_num = last_bid_num;
    }
}
