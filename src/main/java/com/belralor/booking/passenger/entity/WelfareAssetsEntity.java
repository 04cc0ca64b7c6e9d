/*
 * Response model summarising bonus and coupon assets: three long amounts, a coupon count, a type
 * code, corner, title and tips texts, and URLs for the bonus and coupon pages. Every field is
 * public and mirrored by a getter and setter that pass the value straight through, with no range
 * checks.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class WelfareAssetsEntity extends BaseEntity {
    /**
     * The amounts are longs while coupon_num is an int. No unit is fixed here, and each starts at
     * 0 until assigned.
     */
    public long bonus_available;//可用红包
    public long bonus_balance;//红包余额
    public long save_amount;//已节省
    public int coupon_num;//优惠券
    /**
     * A numeric code with no constants in this class; any int is stored as given.
     */
    public int type;
    public String bonus_corner;
    public String title;
    public String tips;
    /**
     * Both URLs start null, so a caller reading them gets null until they are set.
     */
    public String my_bonus_url;
    public String my_coupon_url;

    public long getBonus_available() {
        return bonus_available;
    }

    public void setBonus_available(long bonus_available) {
        this.bonus_available = bonus_available;
    }

    public long getBonus_balance() {
        return bonus_balance;
    }

    public void setBonus_balance(long bonus_balance) {
        this.bonus_balance = bonus_balance;
    }

    public long getSave_amount() {
        return save_amount;
    }

    public void setSave_amount(long save_amount) {
        this.save_amount = save_amount;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBonus_corner() {
        return bonus_corner;
    }

    public void setBonus_corner(String bonus_corner) {
        this.bonus_corner = bonus_corner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getMy_bonus_url() {
        return my_bonus_url;
    }

    public void setMy_bonus_url(String my_bonus_url) {
        this.my_bonus_url = my_bonus_url;
    }

    public String getMy_coupon_url() {
        return my_coupon_url;
    }

    public void setMy_coupon_url(String my_coupon_url) {
        this.my_coupon_url = my_coupon_url;
    }
}
