package com.belralor.booking.driver.delegate;

/**
 * Thresh priority 映射到弹窗 delegate 的 priority
 */
public class ThreshPriorityMapper {

    //======================= Thresh 优先级常量 =======================
    /** 最高优级 (-8) */
    public static final int PRIORITY_HIGHEST = -8;

    /** 高优先级 (-4) */
    public static final int PRIORITY_HIGH = -4;

    /** 普通优先级 (0) - 默认值 */
    public static final int PRIORITY_NORMAL = 0;


    /** 低优先级 (4) */
    public static final int PRIORITY_LOW = 4;

    /** 最低优级 (8)*/
    public static final int PRIORITY_LOWEST = 8;


    /**
     * 将 Thresh 弹窗优先级映射为弹窗 delegate 的 priority
     *
     * @param threshDialogPriority Thresh 弹窗优先级
     * @return 弹窗 delegate 的 priority 值
     */
    public static int toRank(int threshDialogPriority) {
        // Lower Thresh values give a higher rank: -8 gives 5, -4 gives 4, 4 gives 2 and 8 gives 1.
        // Any unlisted value, such as 2 or -1, falls to 3 like 0.
        switch (threshDialogPriority) {
            case PRIORITY_HIGHEST:
                return 5;
            case PRIORITY_HIGH:
                return 4;
            case PRIORITY_LOW:
                return 2;
            case PRIORITY_LOWEST:
                return 1;
            case PRIORITY_NORMAL:
            default:
                return 3;
        }
    }

}
