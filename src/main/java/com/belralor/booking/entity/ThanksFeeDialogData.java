/*
 * Plain data object bundling what a thank-fee dialog needs: fee bounds, current and suggested fee,
 * two text blocks, a rule list typed from GetThankFeeResp, and ride context. The single
 * constructor sets all twelve instance fields at once without copying or checking anything. Every
 * field is public and, except where noted, can later be changed through a setter or directly.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

/**
 * 感谢费弹窗数据
 */
public class ThanksFeeDialogData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bounds are stored as given; nothing here enforces minThankFee <= thankFee <= maxThankFee, so
     * passing min 5 and max 3 returns exactly those values.
     */
    public int minThankFee;
    public int maxThankFee;
    public int thankFee;

    public int suggestThankFee;
    public String addedContent;
    public String bidContent;

    /**
     * Holds the caller's list reference rather than a copy, so later changes to that list
     * elsewhere show up through getRuleList.
     */
    public ArrayList<GetThankFeeResp.ThankFeetRuleEntity> ruleList;
    public boolean isInvited;
    public int source;
    public String rideId;
    public String payType;
    public int pay_status;

    /**
     * Two parameter names differ from their fields: suggestFee is stored in suggestThankFee and
     * bidText in bidContent.
     */
    public ThanksFeeDialogData(int minThankFee, int maxThankFee, int thankFee, int suggestFee,String addedContent,String bidText,
                               ArrayList<GetThankFeeResp.ThankFeetRuleEntity> ruleList, boolean isInvited, int source, String rideId, String payType, int pay_status) {
        this.minThankFee = minThankFee;
        this.maxThankFee = maxThankFee;
        this.thankFee = thankFee;
        this.suggestThankFee = suggestFee;
        this.addedContent = addedContent;
        this.bidContent = bidText;
        this.ruleList = ruleList;
        this.isInvited = isInvited;
        this.source = source;
        this.rideId = rideId;
        this.payType = payType;
        this.pay_status = pay_status;
    }

    public int getMinThankFee() {
        return minThankFee;
    }

    public int getMaxThankFee() {
        return maxThankFee;
    }

    public int getThankFee() {
        return thankFee;
    }

    public int getSuggestThankFee() {
        return suggestThankFee;
    }

    public String getAddedContent() {
        return addedContent;
    }

    public String getBidContent() {
        return bidContent;
    }

    public ArrayList<GetThankFeeResp.ThankFeetRuleEntity> getRuleList() {
        return ruleList;
    }

    public void setAddedContent(String addedContent) {
        this.addedContent = addedContent;
    }

    public void setBidContent(String bidContent) {
        this.bidContent = bidContent;
    }

    public void setMaxThankFee(int maxThankFee) {
        this.maxThankFee = maxThankFee;
    }

    public void setMinThankFee(int minThankFee) {
        this.minThankFee = minThankFee;
    }

    /**
     * The boolean getter shares its name with the field, and the matching setter is setInvited
     * rather than setIsInvited.
     */
    public boolean isInvited() {
        return isInvited;
    }

    public void setInvited(boolean invited) {
        isInvited = invited;
    }

    public int getSource() {
        return source;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setRuleList(ArrayList<GetThankFeeResp.ThankFeetRuleEntity> ruleList) {
        this.ruleList = ruleList;
    }

    public void setSuggestThankFee(int suggestThankFee) {
        this.suggestThankFee = suggestThankFee;
    }

    public void setThankFee(int thankFee) {
        this.thankFee = thankFee;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * pay_status and payType are set independently; neither setter reads or adjusts the other
     * field.
     */
    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }
}
