/*
 * Holds one string per order stage named by its fields (aboard, arrived, cancelled, paid, radar,
 * replied, waitingPay), reached only through plain getters and setters. Unlike the other entities
 * here, it does not implement Serializable.
 */
package com.belralor.booking.taxi.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class TaxiOrderStatusFuncEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every stage value starts as null and is stored exactly as given, so callers must handle a
     * stage the response left unset.
     */
    public String aboard;
    public String arrived;
    public String cancelled;
    public String paid;
    public String radar;
    public String replied;
    public String waitingPay;

    public String getAboard() {
        return aboard;
    }

    public void setAboard(String aboard) {
        this.aboard = aboard;
    }

    public String getArrived() {
        return arrived;
    }

    public void setArrived(String arrived) {
        this.arrived = arrived;
    }

    public String getCancelled() {
        return cancelled;
    }

    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getRadar() {
        return radar;
    }

    public void setRadar(String radar) {
        this.radar = radar;
    }

    public String getReplied() {
        return replied;
    }

    public void setReplied(String replied) {
        this.replied = replied;
    }

    public String getWaitingPay() {
        return waitingPay;
    }

    public void setWaitingPay(String waitingPay) {
        this.waitingPay = waitingPay;
    }
}
