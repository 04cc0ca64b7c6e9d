/*
 * Sort options for a ride list. Each carries a request code, a display label and an integer flag,
 * and findSortType maps a stored flag back to its option.
 */
package com.belralor.booking.driver.entity;

public enum SorterEntity {


    DEFAULT("default", "智能排序", 0), // 默认排序
    TIME_DESC("plan_start_time_asc", "最早出发", 1),
    DISTANCE_DESC("distance_asc", "离我最近", 2), // 离我距离从小到大排序
    PRICE_DESC("price_desc", "车费最高", 4), // 车费从高到低
    JOINABLE("joinable", "拼车优先", 3);

    private String name;
    private String code;
    private int flag;

    /**
     * Takes code before name, the reverse of the field order.
     */
    SorterEntity(String code, String name, int flag) {
        this.name = name;
        this.code = code;
        this.flag = flag;
    }

    /**
     * Linear scan by flag; flags do not follow declaration order. An unknown flag, for example 9,
     * falls back to DEFAULT.
     */
    public static SorterEntity findSortType(int flag) {
        for (SorterEntity type : SorterEntity.values()) {
            if (type.getFlag() == flag) {
                return type;
            }
        }
        return DEFAULT;
    }

    public String getName() {
        return name != null ? name : "";
    }

    public String getCode() {
        return code != null ? code : "";
    }

    public int getFlag() {
        return flag;
    }
}
