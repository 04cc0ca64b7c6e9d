package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * One advance-booking discount bracket: a start between hour_min and hour_max hours ahead gets
 * discount_amount (fen) off.
 */
public class AdvanceDiscountItemEntity implements Serializable {
    private double hour_min;
    private double hour_max;
    private long discount_amount;

    public double getHourMin() {
        return hour_min;
    }

    public double getHourMax() {
        return hour_max;
    }

    public long getDiscountAmount() {
        return discount_amount;
    }
}
