/*
 * Describes the thank-fee options for a ride: one info object holding text, fee bounds, a
 * suggested fee, the current fee and a list of rules, each rule pairing a max money value with an
 * increase rate. The outer class only wraps that info object. The info class is an inner
 * (non-static) class, so each instance is tied to an enclosing response. The rule class is static,
 * so it can be built on its own, including from a Parcel.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import android.os.Parcel;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class GetThankFeeResp extends BaseEntity {


    public ThankFeeInfoEntity thankFeeInfo;


    public ThankFeeInfoEntity getThankFeeInfo() {
        return thankFeeInfo;
    }

    public void setThankFeeInfo(ThankFeeInfoEntity thankFeeInfo) {
        this.thankFeeInfo = thankFeeInfo;
    }


    /**
     * Creating one directly needs an enclosing GetThankFeeResp instance, as in resp.new
     * ThankFeeInfoEntity().
     */
    public class ThankFeeInfoEntity implements Serializable {
        public String addedContent;
        public String bidContent;
        public int canAddThankFee;
        public int maxThankFee;
        public int minThankFee;
        public String popWindow;
        /**
         * The getter returns the stored list itself, so edits made through it change this object.
         */
        public ArrayList<ThankFeetRuleEntity> ruleList;
        public int suggestThankFee;
        public int thankFee;
        public int thankFeeGray;

        public String getAddedContent() {
            return addedContent;
        }

        public String getBidContent() {
            return bidContent;
        }

        public int getCanAddThankFee() {
            return canAddThankFee;
        }

        public int getMaxThankFee() {
            return maxThankFee;
        }

        public int getMinThankFee() {
            return minThankFee;
        }

        public String getPopWindow() {
            return popWindow;
        }

        public ArrayList<ThankFeetRuleEntity> getRuleList() {
            return ruleList;
        }

        public int getSuggestThankFee() {
            return suggestThankFee;
        }


        public int getThankFee() {
            return thankFee;
        }

        public int getThankFeeGray() {
            return thankFeeGray;
        }

        public void setAddedContent(String addedContent) {
            this.addedContent = addedContent;
        }

        public void setBidContent(String bidContent) {
            this.bidContent = bidContent;
        }

        public void setCanAddThankFee(int canAddThankFee) {
            this.canAddThankFee = canAddThankFee;
        }

        public void setMaxThankFee(int maxThankFee) {
            this.maxThankFee = maxThankFee;
        }

        public void setMinThankFee(int minThankFee) {
            this.minThankFee = minThankFee;
        }

        public void setPopWindow(String popWindow) {
            this.popWindow = popWindow;
        }

        public void setRuleList(ArrayList<ThankFeetRuleEntity> ruleList) {
            this.ruleList = ruleList;
        }

        public void setSuggestThankFee(int suggestThankFee) {
            this.suggestThankFee = suggestThankFee;
        }


        public void setThankFee(int thankFee) {
            this.thankFee = thankFee;
        }

        public void setThankFeeGray(int thankFeeGray) {
            this.thankFeeGray = thankFeeGray;
        }
    }

    /**
     * Static, so it can be created without an outer response. Its only constructor takes a Parcel,
     * so there is no no-argument constructor to call.
     */
    public static class ThankFeetRuleEntity implements Serializable {
        public int increaseRate;
        public int maxMoney;

        /**
         * Reads maxMoney first and then increaseRate, so whatever wrote the Parcel must write the
         * two ints in that same order; if the order were swapped, the two values would be
         * exchanged silently.
         */
        public ThankFeetRuleEntity(Parcel in) {
            maxMoney = in.readInt();
            increaseRate = in.readInt();
        }

        public int getIncreaseRate() {
            return increaseRate;
        }

        public int getMaxMoney() {
            return maxMoney;
        }

        public void setIncreaseRate(int increaseRate) {
            this.increaseRate = increaseRate;
        }

        public void setMaxMoney(int maxMoney) {
            this.maxMoney = maxMoney;
        }
    }

}
