/*
 * BaseEntity subclass holding lucky-money expansion data: title texts, money amounts and bounds,
 * status and share flags, a list of invited people and a last-receive timestamp. All accessors
 * pass values straight through, with no defaults and no checks between related fields such as
 * min_money and max_money.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ExpandLuckyMoneyInfoEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;
    public String sub_title;
    /**
     * Int amounts read 0 when never set, and no unit or scale is applied to them here.
     */
    public int receivable_lucky_money;
    public int receive_status;
    /**
     * Stays null until set, and getInvite_person_list returns it as stored without creating an
     * empty list.
     */
    public List<InvitePersonEntity> invite_person_list;
    //卡券总额
    public int carpool_bonus_balance;
    //最小卡券数额
    public int min_money;
    /**
     * Upper bound paired with min_money; nothing here checks that it is at least min_money.
     */
    public int max_money;
    //已分享标志
    public int has_shared;
    //上次领奖时间
    public long expand_last_time;

    public int getCarpool_bonus_balance() {
        return carpool_bonus_balance;
    }

    /**
     * Returned as a raw long with no conversion, so its unit is whatever the setter was given.
     */
    public long getExpand_last_time() {
        return expand_last_time;
    }

    /**
     * An int flag rather than a boolean, so callers compare it against the values the setter
     * received.
     */
    public int getHas_shared() {
        return has_shared;
    }

    public List<InvitePersonEntity> getInvite_person_list() {
        return invite_person_list;
    }

    public int getMax_money() {
        return max_money;
    }

    public int getMin_money() {
        return min_money;
    }

    public int getReceivable_lucky_money() {
        return receivable_lucky_money;
    }

    public int getReceive_status() {
        return receive_status;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setCarpool_bonus_balance(int carpool_bonus_balance) {
        this.carpool_bonus_balance = carpool_bonus_balance;
    }

    public void setExpand_last_time(long expand_last_time) {
        this.expand_last_time = expand_last_time;
    }

    public void setHas_shared(int has_shared) {
        this.has_shared = has_shared;
    }

    public void setInvite_person_list(List<InvitePersonEntity> invite_person_list) {
        this.invite_person_list = invite_person_list;
    }

    public void setMax_money(int max_money) {
        this.max_money = max_money;
    }

    public void setMin_money(int min_money) {
        this.min_money = min_money;
    }

    public void setReceivable_lucky_money(int receivable_lucky_money) {
        this.receivable_lucky_money = receivable_lucky_money;
    }

    public void setReceive_status(int receive_status) {
        this.receive_status = receive_status;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
