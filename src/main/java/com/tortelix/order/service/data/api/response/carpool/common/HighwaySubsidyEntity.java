package com.tortelix.order.service.data.api.response.carpool.common;

import java.io.Serializable;

/**
 * Holds highway subsidy values: three ints for cap, ratio and money, and three strings for a
 * discount label, a pay tip and a button tip. Nothing here computes one figure from another.
 */
public class HighwaySubsidyEntity implements Serializable {
    /**
     * Cap, ratio and money are set separately and never checked against each other, so money is
     * not limited to the cap here, and all three read 0 until set.
     */
    public int highwaySubsidyCap;
    public int highwaySubsidyRatio;
    public int highwaySubsidyMoney;
    /**
     * Kept as a string, unlike the three numeric fields, so it cannot be used in arithmetic
     * without parsing.
     */
    public String highwaySubsidyDiscount;
    public String highwaySubsidyActivePayTip;
    public String highwaySubsidyButtonTip;

    public int getHighwaySubsidyCap() {
        return highwaySubsidyCap;
    }

    public void setHighwaySubsidyCap(int highwaySubsidyCap) {
        this.highwaySubsidyCap = highwaySubsidyCap;
    }

    public int getHighwaySubsidyRatio() {
        return highwaySubsidyRatio;
    }

    public void setHighwaySubsidyRatio(int highwaySubsidyRatio) {
        this.highwaySubsidyRatio = highwaySubsidyRatio;
    }

    public int getHighwaySubsidyMoney() {
        return highwaySubsidyMoney;
    }

    public void setHighwaySubsidyMoney(int highwaySubsidyMoney) {
        this.highwaySubsidyMoney = highwaySubsidyMoney;
    }

    public String getHighwaySubsidyDiscount() {
        return highwaySubsidyDiscount;
    }

    public void setHighwaySubsidyDiscount(String highwaySubsidyDiscount) {
        this.highwaySubsidyDiscount = highwaySubsidyDiscount;
    }

    public String getHighwaySubsidyActivePayTip() {
        return highwaySubsidyActivePayTip;
    }

    public void setHighwaySubsidyActivePayTip(String highwaySubsidyActivePayTip) {
        this.highwaySubsidyActivePayTip = highwaySubsidyActivePayTip;
    }

    public String getHighwaySubsidyButtonTip() {
        return highwaySubsidyButtonTip;
    }

    public void setHighwaySubsidyButtonTip(String highwaySubsidyButtonTip) {
        this.highwaySubsidyButtonTip = highwaySubsidyButtonTip;
    }
}
