/*
 * Response with four string values: carpool coupon deal content, deduction type, deduction amount
 * and display text, each read and written as is with no null fallback.
 */
package com.tortelix.order.service.data.api.response.carpool.common.user;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class GetUserProfitInfoResp extends BaseEntity {

    public String carpool_coupon_deals_content;
    public String carpool_deduction_type;
    /**
     * The amount is kept as a String, so any arithmetic needs the caller to parse it.
     * Integer.parseInt, for example, throws on null or non-numeric text.
     */
    public String deduction_amount;
    public String expose_text;

    public String getCarpool_coupon_deals_content() {
        return carpool_coupon_deals_content;
    }

    public String getCarpool_deduction_type() {
        return carpool_deduction_type;
    }

    public String getDeduction_amount() {
        return deduction_amount;
    }

    public String getExpose_text() {
        return expose_text;
    }

    public void setCarpool_coupon_deals_content(String carpool_coupon_deals_content) {
        this.carpool_coupon_deals_content = carpool_coupon_deals_content;
    }

    public void setCarpool_deduction_type(String carpool_deduction_type) {
        this.carpool_deduction_type = carpool_deduction_type;
    }

    public void setDeduction_amount(String deduction_amount) {
        this.deduction_amount = deduction_amount;
    }

    public void setExpose_text(String expose_text) {
        this.expose_text = expose_text;
    }
}
