/*
 * Int constants 0 to 9 that tag where an order came from, such as route search, the publish screen
 * or price choices. @IntDef lets lint limit annotated ints to these ten values, and their order in
 * the list has no effect.
 */
package com.belralor.booking.common.data;

import androidx.annotation.IntDef;

/**
 * 订单类型
 */
@IntDef({
        DOrderSourceType.ORDER_SOURCE_1,
        DOrderSourceType.ORDER_SOURCE_2,
        DOrderSourceType.ORDER_SOURCE_3,
        DOrderSourceType.ORDER_SOURCE_4,
        DOrderSourceType.ORDER_SOURCE_0,
        DOrderSourceType.ORDER_SOURCE_5,
        DOrderSourceType.ORDER_SOURCE_6,
        DOrderSourceType.ORDER_SOURCE_7,
        DOrderSourceType.ORDER_SOURCE_8,
        DOrderSourceType.ORDER_SOURCE_9
})
public @interface DOrderSourceType {
    /**
     * 新版路线搜索
     */
    int ORDER_SOURCE_0 = 0;

    /**
     * 老版路线搜索
     */
    int ORDER_SOURCE_1 = 1;

    /**
     * 发单界面
     */
    int ORDER_SOURCE_2 = 2;

    /**
     * 线路界面
     */
    int ORDER_SOURCE_3 = 3;

    /**
     * 智能派单选择乘客
     */
    int ORDER_SOURCE_4 = 4;

    /**
     * 半推
     */
    int ORDER_SOURCE_5 = 5;

    /**
     * 全推
     */
    int ORDER_SOURCE_6 = 6;

    /**
     * 按成交价
     */
    int ORDER_SOURCE_7 = 7;

    /**
     * 打赏价
     */
    int ORDER_SOURCE_8 = 8;

    /**
     * 加价
     */
    int ORDER_SOURCE_9 = 9;

}
