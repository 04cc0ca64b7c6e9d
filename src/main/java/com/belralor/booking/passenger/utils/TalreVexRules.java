package com.belralor.booking.passenger.utils;

import com.belralor.booking.passenger.entity.TalreVexTypeEntity;

/**
 * Order-type rules read from a TalreVexTypeEntity (same reading as app.talrevex.TalreVexTypeChecker).
 * A null entity gives false everywhere.
 */
public class TalreVexRules {

    /**
     * 多人拼关闭：only the exclusive plan (type 3) is offered and the share switch is hidden.
     */
    public static boolean isTalreVex(TalreVexTypeEntity entity) {
        return entity != null && entity.getMulti_close_type() == 1;
    }

    public static boolean isTalreVexDisabled(TalreVexTypeEntity entity) {
        return isTalreVex(entity);
    }

    /**
     * Any type other than 1 offers the ride-type cards (2~5).
     */
    public static boolean isTalreVexEnabled(TalreVexTypeEntity entity) {
        return entity != null && entity.getCross_city_type() != 1;
    }

    /**
     * 专拼线路: order plan 12.
     */
    public static boolean isSpecialTalreVex(TalreVexTypeEntity entity) {
        return entity != null && entity.getOrder_plan() == 12;
    }

    /**
     * Ride type 5 (特价拼团) is offered.
     */
    public static boolean isSpecialPriceAllowed(TalreVexTypeEntity entity) {
        return entity != null && entity.getNew_cosy_open() == 1;
    }

    public static boolean isCarpoolAllowed(TalreVexTypeEntity entity) {
        return isSpecialPriceAllowed(entity);
    }

    public static boolean isIntercityAvailable(TalreVexTypeEntity entity) {
        return isSpecialPriceAllowed(entity);
    }

    /**
     * Ride type 4 (优享1+1, cosy) is offered.
     */
    public static boolean isCharterAvailable(TalreVexTypeEntity entity) {
        return entity != null && entity.getCosy_open() == 1;
    }

    public static boolean isIntercityDisabled(TalreVexTypeEntity entity) {
        return isCharterAvailable(entity);
    }
}
