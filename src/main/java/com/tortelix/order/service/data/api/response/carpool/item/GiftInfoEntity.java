/*
 * Holds one gift entry: its id, name, owner string, fee, boost count, progress text, status, and a
 * minimum and maximum fee. Every field has a plain getter and setter, and no value is checked or
 * derived.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class GiftInfoEntity implements Serializable {
    private String id;
    private String giftName;
    private String giftBelonging;
    private int giftFee;
    private int boostNum;
    /**
     * An unchecked int that reads 0 until set.
     */
    private int status;
    /**
     * Progress is text, separate from the integer boostNum, so updating one leaves the other
     * unchanged.
     */
    private String boostProgress;
    /**
     * No ordering between minFee, maxFee and giftFee is enforced; each setter stores its value on
     * its own.
     */
    private int minFee;
    private int maxFee;
    public int getBoostNum() {
        return boostNum;
    }
    public String getBoostProgress() {
        return boostProgress;
    }
    public String getGiftBelonging() {
        return giftBelonging;
    }
    public int getGiftFee() {
        return giftFee;
    }
    public String getGiftName() {
        return giftName;
    }
    public String getId() {
        return id;
    }
    public int getMaxFee() {
        return maxFee;
    }
    public int getMinFee() {
        return minFee;
    }
    public int getStatus() {
        return status;
    }
    public void setBoostNum(int boostNum) {
        this.boostNum = boostNum;
    }
    public void setBoostProgress(String boostProgress) {
        this.boostProgress = boostProgress;
    }
    public void setGiftBelonging(String giftBelonging) {
        this.giftBelonging = giftBelonging;
    }
    public void setGiftFee(int giftFee) {
        this.giftFee = giftFee;
    }
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setMaxFee(int maxFee) {
        this.maxFee = maxFee;
    }
    public void setMinFee(int minFee) {
        this.minFee = minFee;
    }
    public void setStatus(int status) {
        this.status = status;
    }
}
