/*
 * Lists three carpool filter options. Each option has a string code, a display label and an int
 * flag. The flag equals each constant's ordinal (0, 1 and 2), and all three fields are final, so
 * no option can change at runtime.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

public enum CarpoolSorterEntity {
    DEFAULT("default","不限",0),
    TIME_DESC("plan_start_time_asc", "1+1拼车",1),
    DISTANCE_DESC("distance_asc", "独享",2);

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String code;
    public final int flag;
    public final String name;

    /**
     * The arguments arrive as code, name, flag, which is not the order in which the fields are
     * declared. For example, TIME_DESC gets code "plan_start_time_asc", the label "1+1拼车" and flag
     * 1.
     */
    CarpoolSorterEntity(String code, String name, int flag) {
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

    /**
     * Returns the display label, not the constant's identifier. Enum.name() on the same value
     * still returns "TIME_DESC", while getName() returns "1+1拼车".
     */
    public String getName() {
        return name;
    }
}
