/*
 * A serializable record that pairs a credit point value with a date, forming one entry of a credit
 * point history.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class CreditPointHisEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int credit_point;
    /**
     * Kept as a raw string; nothing here parses or checks its format.
     */
    public String date;

    public int getCredit_point() {
        return credit_point;
    }

    public String getDate() {
        return date;
    }

    public void setCredit_point(int credit_point) {
        this.credit_point = credit_point;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
