/*
 * Supplies fixed default hooks for the passenger submit page: the address callback does nothing,
 * and every view gets offset 0 and index -1.
 */
package com.belralor.booking.passenger.widget;

/**
 * 提交乘客信息页辅助工具类
 */
public final class PassengerSubmitInfoHelper {

    public static void onAddressSelected(Object view, String from, String to){

    }

    /**
     * 默认偏移量
     */
    public static int defaultOffset(Object view) {
        return 0;
    }

    /**
     * 默认选项索引
     */
    public static int defaultIndex(Object view) {
        return -1;
    }


}
