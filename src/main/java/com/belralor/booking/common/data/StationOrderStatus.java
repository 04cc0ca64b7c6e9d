/*
 * Lint-checked station order statuses, mostly in tens from 10 (waiting to publish) to 70 (trip
 * ended). 41 and 61 are intermediate codes placed right after 40 and 60, and the annotation lists
 * all nine codes.
 */
package com.belralor.booking.common.data;

import androidx.annotation.IntDef;

@IntDef({StationOrderStatus.STATION_STATUS_10, StationOrderStatus.STATION_STATUS_20, StationOrderStatus.STATION_STATUS_30,
        StationOrderStatus.STATION_STATUS_40, StationOrderStatus.STATION_STATUS_41, StationOrderStatus.STATION_STATUS_50,
        StationOrderStatus.STATION_STATUS_60, StationOrderStatus.STATION_STATUS_61, StationOrderStatus.STATION_STATUS_70})
public @interface StationOrderStatus {
    /**
     * 等待发布
     */
    int STATION_STATUS_10 = 10;
    /**
     * 发布成功
     */
    int STATION_STATUS_20 = 20;
    /**
     * 被接单
     */
    int STATION_STATUS_30 = 30;
    /**
     * 开始接送
     */
    int STATION_STATUS_40 = 40;
    /**
     * 乘客状态
     */
    int STATION_STATUS_41 = 41;
    /**
     * 结算中
     */
    int STATION_STATUS_50 = 50;
    /**
     * 待支付
     */
    int STATION_STATUS_60 = 60;
    /**
     * 待点评
     */
    int STATION_STATUS_61 = 61;
    /**
     * 行程结束
     */
    int STATION_STATUS_70 = 70;
}
