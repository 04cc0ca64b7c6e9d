/*
 * Serializable carrier of one enterprise rule, with the id, the availability flag and the pay
 * amount as primitive ints and the name and both messages as Strings, each behind a plain getter
 * and setter.
 */
package com.belralor.booking.passenger.entity;

import java.io.Serializable;

public class EnterpriseRuleInfoEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible
     * changes to the class.
     */
    public static final long serialVersionUID = -7467423038898883273L;
    public int rule_id;
    public String rule_name;
    public String rule_msg;
    /**
     * Primitive ints default to 0 when never set, so a 0 here cannot be told apart from a missing
     * value.
     */
    public int rule_available;
    public int rule_pay_money;
    public String pay_money_msg;

    public String getPay_money_msg() {
        return pay_money_msg;
    }

    public void setPay_money_msg(String pay_money_msg) {
        this.pay_money_msg = pay_money_msg;
    }



    public int getRule_available() {
        return rule_available;
    }

    public void setRule_available(int rule_available) {
        this.rule_available = rule_available;
    }

    public int getRule_id() {
        return rule_id;
    }

    public void setRule_id(int rule_id) {
        this.rule_id = rule_id;
    }

    public String getRule_msg() {
        return rule_msg;
    }

    public void setRule_msg(String rule_msg) {
        this.rule_msg = rule_msg;
    }

    public String getRule_name() {
        return rule_name;
    }

    public void setRule_name(String rule_name) {
        this.rule_name = rule_name;
    }

    public int getRule_pay_money() {
        return rule_pay_money;
    }

    public void setRule_pay_money(int rule_pay_money) {
        this.rule_pay_money = rule_pay_money;
    }
}
