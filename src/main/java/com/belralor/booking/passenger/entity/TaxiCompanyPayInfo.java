/*
 * Response model grouping enterprise details, a ride money amount, a list of payment entries, a
 * list of enterprise rule entries and a remaining-seconds count for the order. Every field is
 * public and also has a plain getter and setter, so either path reads and writes the same value
 * with no checks.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.PaymentEntity;

import java.util.List;

public class TaxiCompanyPayInfo extends BaseEntity {

    /**
     * 企业信息
     */
    public EnterpriseInfoEntity enterprise_info;

    /**
     * 费用信息
     */
    public int taxi_ride_money;

    /**
     * 支付信息
     */
    public List<PaymentEntity> payment_info;

    public List<EnterpriseRuleInfoEntity> getRule_info() {
        return rule_info;
    }

    public void setRule_info(List<EnterpriseRuleInfoEntity> rule_info) {
        this.rule_info = rule_info;
    }

    /**
     * Declared between its accessors rather than with the other fields, and it starts null, so
     * getRule_info returns null until a list is set.
     */
    public List<EnterpriseRuleInfoEntity> rule_info;

    public EnterpriseInfoEntity getEnterprise_info() {
        return enterprise_info;
    }

    public void setEnterprise_info(EnterpriseInfoEntity enterprise_info) {
        this.enterprise_info = enterprise_info;
    }

    public int getTaxi_ride_money() {
        return taxi_ride_money;
    }

    public void setTaxi_ride_money(int taxi_ride_money) {
        this.taxi_ride_money = taxi_ride_money;
    }

    public List<PaymentEntity> getPayment_info() {
        return payment_info;
    }

    public void setPayment_info(List<PaymentEntity> payment_info) {
        this.payment_info = payment_info;
    }

    public int getOrder_remaining_seconds() {
        return order_remaining_seconds;
    }

    public void setOrder_remaining_seconds(int order_remaining_seconds) {
        this.order_remaining_seconds = order_remaining_seconds;
    }

    /**
     * Held as an int that starts at 0, and nothing here counts it down, so it stays whatever was
     * last set.
     */
    public int order_remaining_seconds;

    public static final long serialVersionUID = 5423596370815034255L;
}
