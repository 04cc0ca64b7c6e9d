/*
 * Holds a user's account data as a plain bean: wallet info, passenger and driver withdrawal
 * entries, bonus info, two carefree flags, a commission entry and the int use_third, each with a
 * getter and setter that add no logic. equals and hashCode give value equality over seven fields:
 * use_third, the wallet, both withdrawal entries, bonus info and the two carefree flags.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.WithdrawEntity;

import java.util.Objects;

public class AccountInfo extends BaseEntity {

    private int use_third;
    private UserWalletInfoEntity user_wallet_info;
    private WithdrawEntity passenger_withdraw_info;
    private WithdrawEntity driver_withdraw_info;
    private BonusInfoEntity bonus_info;
    private String carefree_flag;
    private String carefree_switch_flag;
    private CommissionEntity commission;

    public int getUse_third() {
        return use_third;
    }

    public void setUse_third(int use_third) {
        this.use_third = use_third;
    }

    public UserWalletInfoEntity getUser_wallet_info() {
        return user_wallet_info;
    }

    public void setUser_wallet_info(UserWalletInfoEntity user_wallet_info) {
        this.user_wallet_info = user_wallet_info;
    }

    public WithdrawEntity getPassenger_withdraw_info() {
        return passenger_withdraw_info;
    }

    public void setPassenger_withdraw_info(WithdrawEntity passenger_withdraw_info) {
        this.passenger_withdraw_info = passenger_withdraw_info;
    }

    public WithdrawEntity getDriver_withdraw_info() {
        return driver_withdraw_info;
    }

    public void setDriver_withdraw_info(WithdrawEntity driver_withdraw_info) {
        this.driver_withdraw_info = driver_withdraw_info;
    }

    public BonusInfoEntity getBonus_info() {
        return bonus_info;
    }

    public void setBonus_info(BonusInfoEntity bonus_info) {
        this.bonus_info = bonus_info;
    }

    public String getCarefree_flag() {
        return carefree_flag;
    }

    public void setCarefree_flag(String carefree_flag) {
        this.carefree_flag = carefree_flag;
    }

    public String getCarefree_switch_flag() {
        return carefree_switch_flag;
    }

    public void setCarefree_switch_flag(String carefree_switch_flag) {
        this.carefree_switch_flag = carefree_switch_flag;
    }

    public CommissionEntity getCommission() {
        return commission;
    }

    public void setCommission(CommissionEntity commission) {
        this.commission = commission;
    }

    /**
     * Requires the exact same class through getClass, so a subclass instance never equals an
     * AccountInfo. Reference fields go through Objects.equals, so two nulls count as equal, and
     * checking stops at the first field that differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountInfo that = (AccountInfo) o;
        if (use_third != that.use_third) return false;
        if (!Objects.equals(user_wallet_info, that.user_wallet_info))
            return false;
        if (!Objects.equals(passenger_withdraw_info, that.passenger_withdraw_info))
            return false;
        if (!Objects.equals(driver_withdraw_info, that.driver_withdraw_info))
            return false;
        if (!Objects.equals(bonus_info, that.bonus_info)) return false;
        if (!Objects.equals(carefree_flag, that.carefree_flag))
            return false;
        return Objects.equals(carefree_switch_flag, that.carefree_switch_flag);
    }

    /**
     * Combines the same seven fields in a fixed order, multiplying by 31 and using 0 for null, so
     * equal objects hash alike. For example, all references null and use_third 2 gives 0, 0, 0, 0,
     * then 2, then 62, then 1922.
     */
    @Override
    public int hashCode() {
        int result = (user_wallet_info != null ? user_wallet_info.hashCode() : 0);
        result = 31 * result + (passenger_withdraw_info != null ? passenger_withdraw_info.hashCode() : 0);
        result = 31 * result + (driver_withdraw_info != null ? driver_withdraw_info.hashCode() : 0);
        result = 31 * result + (bonus_info != null ? bonus_info.hashCode() : 0);
        // use_third enters fifth here although equals checks it first; the order changes only the
        // resulting number, not which objects hash alike.
        result = 31 * result + use_third;
        result = 31 * result + (carefree_flag != null ? carefree_flag.hashCode() : 0);
        result = 31 * result + (carefree_switch_flag != null ? carefree_switch_flag.hashCode() : 0);
        return result;
    }
}
