/*
 * Holds one order record from a carpool response: payment identifiers, timestamps kept as strings,
 * per-unit and whole-order amounts, and a status. It only stores values and derives no field from
 * another, so sum, money, unit_price and quantity are never reconciled here. Each field is public
 * and also has a getter and setter, and both routes read and write the same field. Amounts are
 * float and ids are long.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class UserOrderEntity implements Serializable {

    /**
     * 支付宝交易号
     */
    public String payment_channel_cid;
    /**
     * Numeric product id, separate from the string product_type; neither is checked against the
     * other.
     */
    public long product_id;
    /**
     * Like the other amounts this is a float, so most decimal cent values are not held exactly;
     * for example, 0.1f is stored as about 0.100000001.
     */
    public float driver_balance_credit;
    /**
     * Kept as a raw string that stays null until set; this class enforces no format on it.
     */
    public String cancel_time;
    /**
     * 司机补贴
     */
    public float order_subsidy;
    /**
     * Whole-order service fee; unit_service_fee holds the single-share figure, and nothing here
     * multiplies one into the other.
     */
    public float order_service_fee;
    /**
     * 下单时间 固定格式
     */
    public String create_time;
    /**
     * 每单实际交易 money
     */
    public float sum;
    /**
     * 每单的实际交易金额（不包括补贴补助等）
     */
    public float money;
    /**
     * 剩余余额 单位元
     */
    public float user_balance_credit;
    /**
     * 优惠券
     */
    public String coupon_code;
    /**
     * Order id as a long that defaults to 0 when unset, so this class cannot tell an id of 0 from
     * a missing one.
     */
    public long id;
    /**
     * Handled as a raw string in the same way as cancel_time and pay_time.
     */
    public String refund_time;
    /**
     * 产品类型 1010为实时行程 1017为预约行程
     */
    public String product_type;
    /**
     * 单价(包含空调费和油费，不包括补贴、补助和优惠券)
     */
    public float unit_price;
    /**
     * Number of shares in the order; it defaults to 0 and no range is enforced.
     */
    public int quantity;
    /**
     * Float fee kept apart from sum and money; this class does not decide whether either of them
     * includes it.
     */
    public float insurance_fee;
    /**
     * 实际下单用户
     */
    public String user_cid;
    /**
     * Stored as an opaque string next to payment_channel_cid and payment_pay_cid; none of the
     * three is parsed or validated.
     */
    public String payment_trade_cid;
    public String payment_pay_cid;
    /**
     * Status as free text; no set of allowed values is checked here, so comparisons need equals on
     * the exact string.
     */
    public String status;
    /**
     * Amount taken off by the coupon, held apart from coupon_code; the two are set independently
     * and never cross-checked.
     */
    public float coupon_credit;
    /**
     * 支付时间
     */
    public String pay_time;
    /**
     * 补助
     */
    public float unit_subsidy;
    /**
     * 单份服务费
     */
    public float unit_service_fee;
    /**
     * The serial version is fixed so serialized orders can still be loaded; changing it makes
     * stored instances fail to deserialize.
     */
    public static final long serialVersionUID = 5998138624538461506L;

    public String getCancel_time() {
        return cancel_time;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public float getCoupon_credit() {
        return coupon_credit;
    }

    public String getCreate_time() {
        return create_time;
    }

    public float getDriver_balance_credit() {
        return driver_balance_credit;
    }

    public long getId() {
        return id;
    }

    public float getInsurance_fee() {
        return insurance_fee;
    }

    public float getMoney() {
        return money;
    }

    public float getOrder_service_fee() {
        return order_service_fee;
    }

    public float getOrder_subsidy() {
        return order_subsidy;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPayment_channel_cid() {
        return payment_channel_cid;
    }

    public String getPayment_pay_cid() {
        return payment_pay_cid;
    }

    public String getPayment_trade_cid() {
        return payment_trade_cid;
    }

    public long getProduct_id() {
        return product_id;
    }

    public String getProduct_type() {
        return product_type;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getRefund_time() {
        return refund_time;
    }

    public String getStatus() {
        return status;
    }

    public float getSum() {
        return sum;
    }

    public float getUnit_price() {
        return unit_price;
    }

    public float getUnit_service_fee() {
        return unit_service_fee;
    }

    public float getUnit_subsidy() {
        return unit_subsidy;
    }

    public float getUser_balance_credit() {
        return user_balance_credit;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setCoupon_credit(float coupon_credit) {
        this.coupon_credit = coupon_credit;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDriver_balance_credit(float driver_balance_credit) {
        this.driver_balance_credit = driver_balance_credit;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInsurance_fee(float insurance_fee) {
        this.insurance_fee = insurance_fee;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setOrder_service_fee(float order_service_fee) {
        this.order_service_fee = order_service_fee;
    }

    public void setOrder_subsidy(float order_subsidy) {
        this.order_subsidy = order_subsidy;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setPayment_channel_cid(String payment_channel_cid) {
        this.payment_channel_cid = payment_channel_cid;
    }

    public void setPayment_pay_cid(String payment_pay_cid) {
        this.payment_pay_cid = payment_pay_cid;
    }

    public void setPayment_trade_cid(String payment_trade_cid) {
        this.payment_trade_cid = payment_trade_cid;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRefund_time(String refund_time) {
        this.refund_time = refund_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSum(float sum) {
        this.sum = sum;
    }

    public void setUnit_price(float unit_price) {
        this.unit_price = unit_price;
    }

    public void setUnit_service_fee(float unit_service_fee) {
        this.unit_service_fee = unit_service_fee;
    }

    public void setUnit_subsidy(float unit_subsidy) {
        this.unit_subsidy = unit_subsidy;
    }

    public void setUser_balance_credit(float user_balance_credit) {
        this.user_balance_credit = user_balance_credit;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }
}
