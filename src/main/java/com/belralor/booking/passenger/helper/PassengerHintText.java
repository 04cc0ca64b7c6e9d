/*
 * Fixed passenger hint strings. The train/plane hint is built from a prefix, a time and a suffix,
 * and a regex recognises such hints; highway fee texts are looked up by index.
 */
package com.belralor.booking.passenger.helper;

/**
 * 乘客模块的固定提示语
 */
public class PassengerHintText {

    // 赶飞机/火车提示固定前缀
    public static final String TRAIN_PLANE_PREFIX = "赶飞机/火车，需在";
    public static final String ARRIVE_SUFFIX = "到达";

    /**
     * 赶飞机/火车提示语正则
     */
    public static final String TRAIN_PLANE_PATTERN = "^" + TRAIN_PLANE_PREFIX + "[0-9]{1,2}:[0-9]{1,2}" + ARRIVE_SUFFIX;

    /**
     * 构造赶飞机/火车的提示语
     */
    public static String buildTrainPlaneHint(String time) {
        return TRAIN_PLANE_PREFIX + time + ARRIVE_SUFFIX;
    }

    /**
     * 高速费计费规则提示
     */
    public static final String CONTAIN_HIGHWAY_TYPE = "CONTAIN_HIGHWAY_TYPE";
    public static final String[] HIGHWAY_FEE_TEXTS = {"乘客愿意承担全部高速费、过桥费", "乘客不承担高速费", "愿与车主平摊高速费"};

    public static String getHighwayFeeText(int type) {
        // Only indexes 0 to 2 exist in HIGHWAY_FEE_TEXTS; any other value gives an empty string
        // instead of an exception.
        if (type < 0 || type > 2) {
            return "";
        }
        return HIGHWAY_FEE_TEXTS[type];
    }
}
