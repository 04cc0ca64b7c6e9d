/*
 * Holds a driver info object, a text content, a passenger name and a numeric time, extending
 * BaseEntity with plain accessors and no logic.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class RedFlower extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DriverInfo driver_info;
    public String content;
    public String passenger_name;
    /**
     * Primitive long, so it reads 0 when never set; its unit and epoch are not fixed by this
     * class.
     */
    public long time;

    public DriverInfo getDriver_info() {
        return driver_info;
    }

    public void setDriver_info(DriverInfo driver_info) {
        this.driver_info = driver_info;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPassenger_name() {
        return passenger_name;
    }

    public void setPassenger_name(String passenger_name) {
        this.passenger_name = passenger_name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
