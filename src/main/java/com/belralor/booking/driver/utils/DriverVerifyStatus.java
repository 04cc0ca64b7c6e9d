/*
 * Four integer status constants, 0 to 3, held in an annotation type.
 */
package com.belralor.booking.driver.utils;

/**
 *  司机认证相关状态定义
 */
public @interface DriverVerifyStatus {
    int STATUS_0 = 0;
    int STATUS_1 = 1;
    int STATUS_2 = 2;
    int STATUS_3 = 3;
}
