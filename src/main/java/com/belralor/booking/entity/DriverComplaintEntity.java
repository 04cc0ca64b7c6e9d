/*
 * Serializable response body for a driver fine: amounts owed, paid and due to passengers, the
 * orders involved, a note, a rejection reason and a state. Every accessor reads or writes one
 * field directly, with no rounding, sign or range checks, so values are returned exactly as they
 * were stored.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class DriverComplaintEntity extends BaseEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed stream version; if it changes, instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = -1366620046375083708L;
    public float con_money; //待客乘赔付金额
    public String con_ride_ids; //待客乘ID
    public float debt_money;  //司机欠平台的金额
    public String explanation; //罚款凭证备注
    public float money; //罚款金额
    public float pay_money; //已经支付的罚款金额
    public String reject_reson; //驳回原因
    /**
     * Both ride ID fields are held as one String exactly as received; nothing in this class splits
     * them into separate IDs.
     */
    public String ride_ids; //罚款订单ID
    public int state; //状态

    public float getCon_money() {
        return con_money;
    }


    public String getCon_ride_ids() {
        return con_ride_ids;
    }

    public float getDebt_money() {
        return debt_money;
    }

    public String getExplanation() {
        return explanation;
    }

    public float getMoney() {
        return money;
    }

    public float getPay_money() {
        return pay_money;
    }

    public String getReject_reson() {
        return reject_reson;
    }

    public String getRide_ids() {
        return ride_ids;
    }


    /**
     * state is a plain int defaulting to 0, with no range check here.
     */
    public int getState() {
        return state;
    }

    public void setCon_money(float con_money) {
        this.con_money = con_money;
    }

    public void setCon_ride_ids(String con_ride_ids) {
        this.con_ride_ids = con_ride_ids;
    }

    public void setDebt_money(float debt_money) {
        this.debt_money = debt_money;
    }


    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setPay_money(float pay_money) {
        this.pay_money = pay_money;
    }

    public void setReject_reson(String reject_reson) {
        this.reject_reson = reject_reson;
    }

    public void setRide_ids(String ride_ids) {
        this.ride_ids = ride_ids;
    }

    /**
     * Writes state, the field getState returns; it is the only setter for that field.
     */
    public void setStatus(int state) {
        this.state = state;
    }
}
