/*
 * Lists the sort options for route orders, each carrying a display label, a request code string
 * and an integer code; findRouterSortType maps an integer code back to a constant.
 */
package com.tortelix.order.service.logic.entity;

public enum RouteOrderSortType {
    //默认排序
    DEFAULT("智能排序", "auto", 0),
    //最早出发
    TIME_DESC("最早出发", "plan_start_time_asc", 1),
    //距离最近
    NEARBY_DESC("离我最近", "distance_asc", 2),
    //同路高
    DISTANCE_DESC("最顺路", "same_way_level", 2),
    //距离最近（市内），同样是代码2
    NEARBY_DESC_FOR_INNER("离我最近", "distance_asc", 2),
    //价格最高
    PRICE_DESC("车费最高", "price_desc", 4),
    //1+1拼车
    MULTI_DESC("1+1拼车", "multi", 5);

    public String codeString;
    public String name;
    public int codeInt;

    RouteOrderSortType(String name, String codeString, int codeInt) {
        this.codeString = codeString;
        this.name = name;
        this.codeInt = codeInt;
    }

    /**
     * Code 2 is shared by three constants, so the flag settles it first: intercity gives
     * NEARBY_DESC, otherwise DISTANCE_DESC, and NEARBY_DESC_FOR_INNER is never returned. Other
     * codes take the first match in declaration order, e.g. 4 gives PRICE_DESC, and an unmatched
     * code such as 3 falls back to DEFAULT.
     */
    public static RouteOrderSortType findRouterSortType(boolean isInterCity, int type) {
        if (isInterCity && type == 2) {
            return NEARBY_DESC;
        } else if (!isInterCity && type == 2) {
            return DISTANCE_DESC;
        }
        for (RouteOrderSortType t : RouteOrderSortType.values()) {
            if (t.getCodeInt() == type) return t;
        }
        return DEFAULT;
    }

    public int getCodeInt() {
        return codeInt;
    }

    public String getCodeString() {
        return codeString;
    }

    public String getName() {
        return name;
    }
}
