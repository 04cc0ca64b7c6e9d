/*
 * Extends BaseEntity with a bonus, two forms of beike_num, a button type and text, a sub text and
 * a url, each exposed through a getter and setter with no checks.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class SignBeikeEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bonus;
    /**
     * beike_num is a String while beike_num_new below is an int; the two are independent, and
     * setting one does not update the other.
     */
    public String beike_num;
    public int beike_num_new;
    /**
     * A plain int with no set of values defined here, so callers decide what each number means.
     */
    public int button_type;
    public String button_text;
    public String sub_text;
    public String url;

    public String getBeike_num() {
        return beike_num;
    }

    public void setBeike_num(String beike_num) {
        this.beike_num = beike_num;
    }

    public int getBeike_num_new() {
        return beike_num_new;
    }

    public void setBeike_num_new(int beike_num_new) {
        this.beike_num_new = beike_num_new;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public int getButton_type() {
        return button_type;
    }

    public void setButton_type(int button_type) {
        this.button_type = button_type;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getSub_text() {
        return sub_text;
    }

    public void setSub_text(String sub_text) {
        this.sub_text = sub_text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
