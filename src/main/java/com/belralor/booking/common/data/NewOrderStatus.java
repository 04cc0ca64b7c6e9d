/*
 * Lint-checked order status codes in steps of ten, from 10 (waiting for acceptance) through 70
 * (trip ended), plus the closing states 80, 90 and 93.
 */
package com.belralor.booking.common.data;

import androidx.annotation.IntDef;

/**
 * 新订单状态
 */
@IntDef({
        // 13, paused acceptance, falls between 10 and 20 by number but is listed last; list order
        // does not matter to @IntDef.
        NewOrderStatus.ORDER_STATUS_10,
        NewOrderStatus.ORDER_STATUS_20,
        NewOrderStatus.ORDER_STATUS_30,
        NewOrderStatus.ORDER_STATUS_40,
        NewOrderStatus.ORDER_STATUS_50,
        NewOrderStatus.ORDER_STATUS_60,
        NewOrderStatus.ORDER_STATUS_70,
        NewOrderStatus.ORDER_STATUS_80,
        NewOrderStatus.ORDER_STATUS_90,
        NewOrderStatus.ORDER_STATUS_93,
        NewOrderStatus.ORDER_STATUS_13
})
public @interface NewOrderStatus {


    /**
     * 待接单
     */
    int ORDER_STATUS_10 = 10;

    /**
     * 暂停接单
     */
    int ORDER_STATUS_13 = 13;

    /**
     * 已接单
     */
    int ORDER_STATUS_20 = 20;

    /**
     * 使用人已上车
     */
    int ORDER_STATUS_30 = 30;

    /**
     * 结算中
     */
    int ORDER_STATUS_40 = 40;

    /**
     * 待支付
     */
    int ORDER_STATUS_50 = 50;

    /**
     * 待点评
     */
    int ORDER_STATUS_60 = 60;

    /**
     * 行程结束
     */
    int ORDER_STATUS_70 = 70;

    /**
     * 行程超时无人响应关闭
     */
    int ORDER_STATUS_80 = 80;

    /**
     * 已取消
     */
    int ORDER_STATUS_90 = 90;

    /**
     * 已关闭
     */
    int ORDER_STATUS_93 = 93;
}
