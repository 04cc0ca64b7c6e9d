/*
 * Defines a fixed set of three time filter options, each pairing a request code, a display label
 * and an int flag. All three fields are final and are set only by the constructor.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

public enum InterCityTimeSorterEntity {
    DEFAULT("default", "不限", 0),
    TIME_DESC("plan_start_time_asc", "60分钟内出发", 3),
    DISTANCE_DESC("distance_asc", "60分钟后出发", 4)
    ;

    public static ChangeQuickRedirect changeQuickRedirect;

    public final String code;
    public final String name;
    public final int flag;

    InterCityTimeSorterEntity(String code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }
}
