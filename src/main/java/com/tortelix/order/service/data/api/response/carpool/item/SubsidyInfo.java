/*
 * Carries a subsidy's amount, type and display title, and offers a null-safe test for the FRESHMAN
 * type.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 优惠信息
 */
 public class SubsidyInfo implements Serializable {

    public static final long serialVersionUID = 3806880923589640055L;

    /**
     * 优惠金额
     */
    public int subsidy_price;

    /**
     * 优惠类型.
     */
    public String subsidy_type;

    /**
     * 优惠文案.
     */
    public String subsidy_title;

     /**
      * The camel-case accessors map to the snake_case fields, so getSubsidyPrice returns
      * subsidy_price unchanged.
      */
     public int getSubsidyPrice() {
        return subsidy_price;
    }

    public void setSubsidyPrice(int subsidyPrice) {
        this.subsidy_price = subsidyPrice;
    }

    public String getSubsidyType() {
        return subsidy_type;
    }

    public void setSubsidyType(String subsidyType) {
        this.subsidy_type = subsidyType;
    }

    public String getSubsidy_title() {
        return subsidy_title;
    }

    public void setSubsidy_title(String subsidy_title) {
        this.subsidy_title = subsidy_title;
    }

    /**
     * Returns false for a null info, a null type or a differently cased type, because the literal
     * is the receiver of equals; only the exact string matches.
     */
    public static boolean isFreshmanSubsidy(@Nullable SubsidyInfo subsidyInfo) {
        return subsidyInfo != null && "FRESHMAN".equals(subsidyInfo.subsidy_type);
    }
}
