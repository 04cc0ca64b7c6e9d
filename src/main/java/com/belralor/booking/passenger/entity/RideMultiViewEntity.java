/*
 * Base list item for ride detail screens, carrying a view type, an ordering key (seq) and an
 * untyped payload. The static sort (passenger) and driverSort (driver) methods reorder a list in
 * place, choosing an order array by order status and comparing items with compareSeq. The TYPE_*
 * constants are view types, and the SEQ_* constants are extra ordering keys for menus and ads. The
 * order arrays mix both, because compareSeq looks only at seq, so an item whose seq equals a
 * TYPE_* value is placed by that entry.
 */
package com.belralor.booking.passenger.entity;

import com.belralor.booking.common.util.ListUtils;

import java.util.List;

/**
 * 抽象行程单列表item
 */
public class RideMultiViewEntity {
    /**
     * Values in the 1xx range are passenger-side view types, and values in the 2xx and 3xx ranges
     * mark driver items and ads; none of them may equal a SEQ_* value, or two kinds of item would
     * share one slot in the order arrays.
     */
    public static final int TYPE_DRIVER_INFO = 101;         //列表-司机信息 实体

    public static final int TYPE_ADDRESS = 102;             //列表-地址信息 实体
    public static final int TYPE_EVALUATE = 103;            //列表-评价 实体
    public static final int TYPE_MENU = 104;                //列表-功能菜单 实体
    public static final int TYPE_RESEARCH = 105;            //列表-问卷调查

    public static final int TYPE_SAFE_CENTER = 106;         //列表-安全中心 实体
    public static final int TYPE_RIDE_SEQUENCE = 107;       //列表-乘客行程信息 实体
    public static final int TYPE_HEADER = 108;             //列表-头部
    public static final int TYPE_PSG_CANCEL = 109;          //列表-乘客取消 实体
    public static final int TYPE_TASK_SCHEDULE = 110;       //列表-任务进度 实体
    public static final int TYPE_PSG_EXTRA_FEE = 111;          //列表-乘客行程临时费用 实体
    public static final int TYPE_DRIVER_COMPLETE_INF0 = 112;          //列表-司机和车辆信息
    public static final int TYPE_PSG_RED_FLOWER = 113;          //列表-给司机送小红花 实体
    public static final int TYPE_DRIVER_TRIP_INFO_SEQUENCE = 116;          //列表-司机行程信息 实体
    public static final int TYPE_PURCHASE_WITH_ORDERS = 117;          //列表-随单购实体
    public static final int TYPE_IM_CHAT = 1010;


    public static final int TYPE_DVR_CANCEL = 209;          //列表-订单取消实体
    public static final int TYPE_DVR_FREE_ORDER = 212;          //列表-空闲提示实体
    public static final int TYPE_DVR_EXTRA_FEE = 211;          //列表-司机行程临时费用 实体


    public static final int TYPE_AD_ORANGE_START = 201;             //列表-广告-橙星
    public static final int TYPE_AD_BANNER = 202;           //列表-广告-banner

    public static final int TYPE_DRIVER_TAKE_ORDER = 301;   //列表-司机接单提示

    /**
     * Five-digit ad view types, used as view types only; none of them appears in an order array,
     * so an item using one as its seq sorts after the listed items.
     */
    public static final int TYPE_AD_8 = 20308;                //广告
    public static final int TYPE_AD_9 = 20309;                //广告
    public static final int TYPE_AD_10 = 20310;               //广告


    /* 列表-广告 */
    public static final int TYPE_AD_11 = 20311;
    public static final int TYPE_AD_12 = 20312;
    public static final int TYPE_AD_13 = 20313;

    public static final int TYPE_AD_CARPOOL_BONUS = 20314;            //奖励
    public static final int TYPE_AD_CARPOOL_AD_COUPON = 20315;             //地方券
    public static final int TYPE_AD_CARPOOL_AD_MULTI_ORDER_TASK = 20316;   //多单运营

    public static final int TYPE_AD_CARPOOL_AD_PREFERENTIAL_GAS_STATION = 20317;     //加油站地方券
    public static final int TYPE_AD_CARPOOL_AD_ELECTRIC_CHARGE_STATION = 20318;     //充电站地方券

    /* 排序用的序号 - 菜单 */
    public static final int SEQ_MENU_MODIFY_PHONE = 1042;
    public static final int SEQ_MENU_HELP_MENU = 1043;
    public static final int SEQ_MENU_INSURANCE_MENU = 1044;
    public static final int SEQ_MENU_ID_VERIFY_MENU = 1045;
    public static final int SEQ_MENU_CALL_110 = 1046;
    public static final int SEQ_MENU_PACT = 1047;
    public static final int SEQ_MENU_BACK_ORDER = 1048;
    public static final int SEQ_MENU_TOLL_RAOAD = 1049;
    public static final int SEQ_MENU_ID_CONTRACT = 1050;
    public static final int SEQ_MENU_SUI_DAN_GOU = 1051;

    /* 排序用的序号 - 广告 */
    public static final int SEQ_AD_ORANGE_START_P1 = 2011;
    public static final int SEQ_AD_ORANGE_START_P2 = 2012;
    public static final int SEQ_AD_ORANGE_START_P3 = 2013;
    public static final int SEQ_AD_BANNER_P1 = 2021;
    public static final int SEQ_AD_BANNER_P2 = 2022;
    public static final int SEQ_AD_BANNER_P3 = 2023;
    public static final int SEQ_AD_P1 = 2031;
    public static final int SEQ_AD_P2 = 2032;
    public static final int SEQ_AD_P3 = 2033;
    public static final int SEQ_AD_DRIVER_MULTI = 2034;

    //乘客确认上车前
    private static final int[] SORT_CONFIRM_ON = {TYPE_DRIVER_INFO, SEQ_MENU_CALL_110, TYPE_PURCHASE_WITH_ORDERS, TYPE_RESEARCH, TYPE_ADDRESS, TYPE_RIDE_SEQUENCE, TYPE_RIDE_SEQUENCE, TYPE_PSG_EXTRA_FEE, SEQ_MENU_MODIFY_PHONE, SEQ_MENU_HELP_MENU, SEQ_AD_ORANGE_START_P1, SEQ_AD_BANNER_P1, SEQ_AD_P1, SEQ_MENU_INSURANCE_MENU, SEQ_MENU_ID_VERIFY_MENU, SEQ_MENU_ID_CONTRACT, SEQ_AD_ORANGE_START_P2, SEQ_AD_BANNER_P2, SEQ_AD_P2};

    //乘客确认上车后
    private static final int[] SORT_ON_RIDE = {TYPE_DRIVER_INFO, TYPE_IM_CHAT, TYPE_PURCHASE_WITH_ORDERS, TYPE_ADDRESS, TYPE_RIDE_SEQUENCE, TYPE_SAFE_CENTER, SEQ_AD_ORANGE_START_P3, SEQ_AD_BANNER_P3, SEQ_AD_P3, TYPE_PSG_EXTRA_FEE, SEQ_MENU_MODIFY_PHONE, SEQ_MENU_HELP_MENU, SEQ_AD_ORANGE_START_P1, SEQ_AD_BANNER_P1, SEQ_AD_P1, SEQ_MENU_INSURANCE_MENU, TYPE_RESEARCH, SEQ_MENU_ID_VERIFY_MENU, SEQ_MENU_ID_CONTRACT, SEQ_AD_ORANGE_START_P2, SEQ_AD_BANNER_P2, SEQ_AD_P2};

    //乘客行程完成
    private static final int[] SORT_COMPLETE = {TYPE_TASK_SCHEDULE, TYPE_PSG_RED_FLOWER, TYPE_EVALUATE, TYPE_PSG_EXTRA_FEE, TYPE_ADDRESS, TYPE_DRIVER_INFO, TYPE_DRIVER_COMPLETE_INF0, SEQ_MENU_HELP_MENU, SEQ_AD_ORANGE_START_P1, SEQ_AD_BANNER_P1, SEQ_AD_P1, SEQ_MENU_INSURANCE_MENU, SEQ_MENU_ID_VERIFY_MENU, SEQ_MENU_ID_CONTRACT, TYPE_RESEARCH, SEQ_AD_ORANGE_START_P2, SEQ_AD_BANNER_P2, SEQ_AD_P2};


    //乘客行程取消
    private static final int[] SORT_CANCEL = {TYPE_PSG_CANCEL, TYPE_ADDRESS, TYPE_PURCHASE_WITH_ORDERS, SEQ_MENU_HELP_MENU, SEQ_AD_ORANGE_START_P1, SEQ_AD_BANNER_P1, SEQ_AD_P1, TYPE_DRIVER_INFO, TYPE_DRIVER_COMPLETE_INF0, SEQ_MENU_INSURANCE_MENU, SEQ_AD_ORANGE_START_P2,  SEQ_AD_BANNER_P2, SEQ_AD_P2};


    //司机行程详情
    private static final int[] DRIVER_SORT_UN_ARRIVED = {SEQ_MENU_SUI_DAN_GOU, TYPE_DRIVER_TAKE_ORDER, TYPE_RESEARCH,
            SEQ_MENU_CALL_110, SEQ_MENU_MODIFY_PHONE, SEQ_MENU_HELP_MENU, TYPE_AD_ORANGE_START, TYPE_AD_BANNER, SEQ_AD_DRIVER_MULTI, SEQ_MENU_INSURANCE_MENU, SEQ_MENU_PACT, TYPE_DRIVER_TRIP_INFO_SEQUENCE};
    /**
     * Holds the same entries as DRIVER_SORT_UN_ARRIVED, so statuses 10 through 50 currently give
     * the same driver order.
     */
    private static final int[] DRIVER_SORT_DRIVING = {SEQ_MENU_SUI_DAN_GOU, TYPE_DRIVER_TAKE_ORDER, TYPE_RESEARCH,
            SEQ_MENU_CALL_110, SEQ_MENU_MODIFY_PHONE, SEQ_MENU_HELP_MENU, TYPE_AD_ORANGE_START, TYPE_AD_BANNER, SEQ_AD_DRIVER_MULTI, SEQ_MENU_INSURANCE_MENU, SEQ_MENU_PACT, TYPE_DRIVER_TRIP_INFO_SEQUENCE};
    private static final int[] DRIVER_SORT_ARRIVED_START = {SEQ_MENU_SUI_DAN_GOU, TYPE_DRIVER_TAKE_ORDER, TYPE_RESEARCH,
            SEQ_MENU_CALL_110, SEQ_MENU_MODIFY_PHONE, SEQ_MENU_HELP_MENU, TYPE_AD_ORANGE_START, TYPE_AD_BANNER, SEQ_AD_DRIVER_MULTI, SEQ_MENU_INSURANCE_MENU, SEQ_MENU_PACT, TYPE_DRIVER_TRIP_INFO_SEQUENCE};
    /**
     * The status 60 order adds the toll road, extra fee and free-order entries, and puts the
     * call-110 menu second.
     */
    private static final int[] DRIVER_SORT_UN_FINISHED = {SEQ_MENU_SUI_DAN_GOU, SEQ_MENU_CALL_110, SEQ_MENU_TOLL_RAOAD,
            TYPE_DVR_EXTRA_FEE, TYPE_DVR_FREE_ORDER, SEQ_MENU_MODIFY_PHONE, SEQ_MENU_HELP_MENU, TYPE_AD_ORANGE_START, TYPE_AD_BANNER, SEQ_AD_DRIVER_MULTI, SEQ_MENU_INSURANCE_MENU, TYPE_DRIVER_TRIP_INFO_SEQUENCE};
    /**
     * In the finished order, the SUI_DAN_GOU menu moves from first place to last.
     */
    private static final int[] DRIVER_SORT_FINISHED = {TYPE_RESEARCH, TYPE_DVR_EXTRA_FEE, TYPE_DVR_FREE_ORDER, SEQ_MENU_BACK_ORDER, TYPE_AD_ORANGE_START, TYPE_AD_BANNER, SEQ_AD_DRIVER_MULTI, SEQ_MENU_CALL_110, TYPE_DRIVER_TRIP_INFO_SEQUENCE, SEQ_MENU_SUI_DAN_GOU};
    private static final int[] DRIVER_SORT_CANCEL = {SEQ_MENU_SUI_DAN_GOU, SEQ_MENU_HELP_MENU, SEQ_MENU_CALL_110, TYPE_AD_ORANGE_START, TYPE_AD_BANNER, SEQ_AD_DRIVER_MULTI};


    /**
     * Empty order array: compareSeq returns 0 for any two items with different seqs, so an
     * unmapped status leaves the list unchanged.
     */
    private static final int[] SORT_DEFAULT = {};

    /**
     * Payload for the view; its class depends on type, so the reader must cast it to match.
     */
    private Object data;
    /**
     * Key that compareSeq looks up in the order arrays; it can differ from type, as menu rows
     * show.
     */
    private int seq;
    private int type;

    public RideMultiViewEntity(int type, int seq) {
        this.type = type;
        this.seq = seq;
    }


    //按序号在 viewSeq 中先出现者排前；均未出现则视为相等
    private int compareSeq(RideMultiViewEntity e, int[] viewSeq) {
        // A null neighbour compares as smaller, so a non-null item swaps ahead of it and nulls
        // drift toward the end during sorting.
        if (e == null) {
            return 1;
        }

        if (seq == e.getSeq()) {
            return 0;
        }

        // Whichever seq appears first in the array wins. In SORT_CONFIRM_ON, 101 comes before
        // 1046, so comparing an item with seq 1046 against one with seq 101 returns 1 and they
        // swap. An item whose seq is listed always goes before one whose seq is not.
        for (int item : viewSeq) {
            if (item == seq) {
                return -1;
            }

            if (item == e.getSeq()) {
                return 1;
            }
        }

        // Neither seq is listed, so the pair stays in its current relative order.
        return 0;
    }

    //司机端列表排序
    public static List<RideMultiViewEntity> driverSort(List<RideMultiViewEntity> entity, int status) {
        // Bubble sort in place: the same list is both changed and returned. Items swap only on a
        // strictly positive result, so items with equal rank keep their original relative order.
        if (!ListUtils.isEmpty(entity)) {
            int[] viewSeq = getDriverSeq(status);
            for (int i = 0; i < entity.size(); i++) {
                for (int j = 0; j < entity.size() - i - 1; j++) {
                    // A null at position j is never compared; it can only move when the item
                    // before it swaps past it.
                    if (entity.get(j) == null) {
                        continue;
                    }

                    if (entity.get(j).compareSeq(entity.get(j + 1), viewSeq) > 0) {
                        RideMultiViewEntity temp = entity.get(j + 1);
                        entity.set(j + 1, entity.get(j));
                        entity.set(j, temp);
                    }
                }
            }
        }
        return entity;
    }

    /**
     * Statuses 10, 20 and 30 share one order, as do 70 and 80. Any status not listed gets
     * SORT_DEFAULT, which means no reordering.
     */
    private static int[] getDriverSeq(int status) {
        switch (status) {
            case 10:
            case 20:
            case 30:
                return DRIVER_SORT_UN_ARRIVED;
            case 40:
                return DRIVER_SORT_DRIVING;
            case 50:
                return DRIVER_SORT_ARRIVED_START;
            case 60:
                return DRIVER_SORT_UN_FINISHED;
            case 80:
            case 70:
                return DRIVER_SORT_FINISHED;
            case 90:
                return DRIVER_SORT_CANCEL;
        }
        return SORT_DEFAULT;
    }

    /**
     * The passenger table: 30 to 50, 60 to 70, 80, and 90 or 93 each map to one order array. Other
     * statuses, such as 10 or 20, get SORT_DEFAULT and the list keeps its order.
     */
    private static int[] getViewSeq(int status) {
        switch (status) {
            case 30:
            case 40:
            case 50:
                return SORT_CONFIRM_ON;
            case 60:
            case 70:
                return SORT_ON_RIDE;
            case 80:
                return SORT_COMPLETE;
            case 90:
            case 93:
                return SORT_CANCEL;
        }
        return SORT_DEFAULT;

    }

    //乘客端列表排序
    public static List<RideMultiViewEntity> sort(List<RideMultiViewEntity> entity, int status) {
        // Same in-place bubble sort and null handling as driverSort; only the table comes from
        // getViewSeq instead of getDriverSeq.
        if (!ListUtils.isEmpty(entity)) {
            int[] viewSeq = getViewSeq(status);
            for (int i = 0; i < entity.size(); i++) {
                for (int j = 0; j < entity.size() - i - 1; j++) {
                    if (entity.get(j) == null) {
                        continue;
                    }

                    if (entity.get(j).compareSeq(entity.get(j + 1), viewSeq) > 0) {
                        RideMultiViewEntity temp = entity.get(j + 1);
                        entity.set(j + 1, entity.get(j));
                        entity.set(j, temp);
                    }
                }
            }
        }
        return entity;
    }

    public Object getObject() {
        return data;
    }

    public int getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    public void setObject(Object data) {
        this.data = data;
    }


    /**
     * A new seq takes effect only on the next call to sort or driverSort.
     */
    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setType(int type) {
        this.type = type;
    }

}
