/*
 * Fixed set of three departure-time filter choices, each pairing a request code string with a
 * display label and an integer flag.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

public enum TimeSorterEntity {
    
    DEFAULT("default", "不限", 0),
    TIME_DESC("plan_start_time_asc", "30分钟内出发", 1),
    DISTANCE_DESC("distance_asc", "30分钟后出发", 2);
    
    public final String code;
    public final String name;
    /**
     * The flags run 0, 1 and 2 in declaration order, which matches ordinal() for these three
     * constants.
     */
    public final int flag;
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private TimeSorterEntity(String code, String name, int flag){
        this.code = code;
        this.name = name;
        this.flag = flag;
    }
    
    public String getCode(){
        return code;
    }
    
    public String getName(){
        return name;
    }
    
    public int getFlag() {
        return flag;
    }

}
