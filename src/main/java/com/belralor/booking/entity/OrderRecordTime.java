/*
 * Maps one ORMLite table row that records a long time value against an order key; because the
 * orderId column is unique, each key can appear in at most one row.
 */
package com.belralor.booking.entity;

import com.j256.ormlite.field.DatabaseField;

public class OrderRecordTime {
    /**
     * With generatedId the database assigns this value on insert, and it stays 0 before that.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(generatedId = false, columnName = "orderId", unique = true)
    private String orderId;

    @DatabaseField
    private long time;

    public int getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getTime() {
        return time;
    }

    /**
     * Builds the unique key as type, underscore, id, replacing any earlier orderId: ("carpool",
     * "42") gives "carpool_42".
     */
    public void setBusinessAndType(String orderBusinessType, String orderId) {
        this.orderId = orderBusinessType + "_" + orderId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
