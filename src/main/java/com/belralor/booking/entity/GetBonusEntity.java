/*
 * Response entity built on BaseEntity that holds three bonus amounts as ints: the bonus, the
 * threshold amount and the deductible amount.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class GetBonusEntity extends BaseEntity {

    /**
     * 奖励金
     */
    public int bonus_cent;

    /**
     * 门槛金额
     */
    public int threshold_bonus_cent;

    /**
     * 可抵扣的额度
     */
    public int useable_bonus_cent;

    /**
     * The three values are independent ints; nothing here checks that the usable amount stays at
     * or below the bonus or relates to the threshold.
     */
    public int getBonus_cent() {
        return bonus_cent;
    }

    public int getThreshold_bonus_cent() {
        return threshold_bonus_cent;
    }

    public int getUseable_bonus_cent() {
        return useable_bonus_cent;
    }

    public void setBonus_cent(int bonus_cent) {
        this.bonus_cent = bonus_cent;
    }

    public void setThreshold_bonus_cent(int threshold_bonus_cent) {
        this.threshold_bonus_cent = threshold_bonus_cent;
    }

    public void setUseable_bonus_cent(int useable_bonus_cent) {
        this.useable_bonus_cent = useable_bonus_cent;
    }
}
