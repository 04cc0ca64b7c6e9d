/*
 * Holds a phone-check result on top of BaseEntity: an int is_used value and an origin nickname,
 * each stored and returned unchanged.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class UserPhoneCheckEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No default applies: is_used is 0 and the nickname null until set.
     */
    public int is_used;
    public String origin_user_nickname;

    public int getIs_used() {
        return is_used;
    }

    public String getOrigin_user_nickname() {
        return origin_user_nickname;
    }

    public void setIs_used(int is_used) {
        this.is_used = is_used;
    }

    public void setOrigin_user_nickname(String origin_user_nickname) {
        this.origin_user_nickname = origin_user_nickname;
    }
}
