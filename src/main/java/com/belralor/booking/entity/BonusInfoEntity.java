/*
 * Serializable holder for a bonus amount in cents, its expiry date string and two int flags,
 * exposed through public fields and accessors.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class BonusInfoEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is a boxed Long, so it is null when never set; callers that unbox it to long must check
     * for null first.
     */
    public Long bonus_cent;
    /**
     * Unset int flags read as 0.
     */
    public int is_show;
    public String bonus_expiration_date;
    public int is_bonus_about_expire;

    public Long getBonus_cent() {
        return bonus_cent;
    }

    public void setBonus_cent(Long bonus_cent) {
        this.bonus_cent = bonus_cent;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getBonus_expiration_date() {
        return bonus_expiration_date;
    }

    public void setBonus_expiration_date(String bonus_expiration_date) {
        this.bonus_expiration_date = bonus_expiration_date;
    }

    public int getIs_bonus_about_expire() {
        return is_bonus_about_expire;
    }

    public void setIs_bonus_about_expire(int is_bonus_about_expire) {
        this.is_bonus_about_expire = is_bonus_about_expire;
    }
}
