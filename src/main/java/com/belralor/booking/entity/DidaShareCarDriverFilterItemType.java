package com.belralor.booking.entity;

/**
 * Kinds of the chips of the driver's order filter (OrderFilterModel.itemType). The values travel in
 * the filter config and the filter requests: CarpoolPrefrence chips send their item id as ride
 * type, StartDate chips their yyyyMMdd date, the other chips their item id.
 */
public enum DidaShareCarDriverFilterItemType {
    Unkonwn(0),
    CarpoolPrefrence(1),
    StartDate(2),
    RideDate(3),
    HighWay(4),
    LeftTime(5),
    FromDistance(6);

    private final int value;

    DidaShareCarDriverFilterItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
