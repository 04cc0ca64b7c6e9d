/*
 * Holds a ride's coupon pricing: a deduction amount, an over amount and two price breakdowns that
 * have the same fields, one in each nested bean. All values are public fields with plain getters
 * and setters. Any field that is never set keeps its Java default: 0 for numbers and null for the
 * nested beans. The two breakdown getters first give PatchProxy a chance to supply the result.
 * When it does not, they never return null, so callers can read breakdown fields without a null
 * check.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CouponRidePriceEntity extends BaseEntity {
    /**
     * Static hook passed to PatchProxy by the two breakdown getters below; because it is static,
     * every instance shares it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One price breakdown with coupon prices as floats and subsidy amounts as ints. Its fields
     * mirror OilPriceEntityBean one for one.
     */
    public static class EcoPriceEntityBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * coupon_price sits beside the four kind-specific values (cosy, group, multi, single).
         * Nothing here derives it from them or keeps them consistent.
         */
        public float  coupon_price;
        public float coupon_price_cosy;
        public float coupon_price_group;
        public float coupon_price_multi;
        public float coupon_price_single;
        /**
         * Subsidies are ints while coupon prices are floats, so a fractional amount cannot be
         * stored here. A float passed to these setters needs an explicit cast, which truncates:
         * (int) 3.5f gives 3.
         */
        public int subsidy_cosy_price;
        public int subsidy_group_price;
        public int subsidy_multi_price;
        public int subsidy_single_price;
        /**
         * Unlike the four kind-specific subsidies, subsidy_suggest_price has no matching
         * coupon_price field.
         */
        public int subsidy_suggest_price;

        public float getCoupon_price() {
            return coupon_price;
        }

        public float getCoupon_price_cosy() {
            return coupon_price_cosy;
        }

        public float getCoupon_price_group() {
            return coupon_price_group;
        }

        public float getCoupon_price_multi() {
            return coupon_price_multi;
        }

        public float getCoupon_price_single() {
            return coupon_price_single;
        }

        public int getSubsidy_cosy_price() {
            return subsidy_cosy_price;
        }

        public int getSubsidy_group_price() {
            return subsidy_group_price;
        }

        public int getSubsidy_multi_price() {
            return subsidy_multi_price;
        }

        public int getSubsidy_single_price() {
            return subsidy_single_price;
        }

        public int getSubsidy_suggest_price() {
            return subsidy_suggest_price;
        }

        public void setCoupon_price(float coupon_price) {
            this.coupon_price = coupon_price;
        }

        public void setCoupon_price_cosy(float coupon_price_cosy) {
            this.coupon_price_cosy = coupon_price_cosy;
        }

        public void setCoupon_price_group(float coupon_price_group) {
            this.coupon_price_group = coupon_price_group;
        }

        public void setCoupon_price_multi(float coupon_price_multi) {
            this.coupon_price_multi = coupon_price_multi;
        }

        public void setCoupon_price_single(float coupon_price_single) {
            this.coupon_price_single = coupon_price_single;
        }

        public void setSubsidy_cosy_price(int subsidy_cosy_price) {
            this.subsidy_cosy_price = subsidy_cosy_price;
        }

        public void setSubsidy_group_price(int subsidy_group_price) {
            this.subsidy_group_price = subsidy_group_price;
        }

        public void setSubsidy_multi_price(int subsidy_multi_price) {
            this.subsidy_multi_price = subsidy_multi_price;
        }

        public void setSubsidy_single_price(int subsidy_single_price) {
            this.subsidy_single_price = subsidy_single_price;
        }

        public void setSubsidy_suggest_price(int subsidy_suggest_price) {
            this.subsidy_suggest_price = subsidy_suggest_price;
        }
    }

    /**
     * Second breakdown with the same ten fields and types as EcoPriceEntityBean. The two classes
     * are unrelated types, so one cannot be passed where the other is expected, and code that
     * handles both must be written twice.
     */
    public static class OilPriceEntityBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float coupon_price;
        public float coupon_price_cosy;
        public float coupon_price_group;
        public float coupon_price_multi;
        public float coupon_price_single;
        public int subsidy_cosy_price;
        public int subsidy_group_price;
        public int subsidy_multi_price;
        public int subsidy_single_price;
        public int subsidy_suggest_price;

        public float getCoupon_price() {
            return coupon_price;
        }

        public float getCoupon_price_cosy() {
            return coupon_price_cosy;
        }

        public float getCoupon_price_group() {
            return coupon_price_group;
        }

        public float getCoupon_price_multi() {
            return coupon_price_multi;
        }

        public float getCoupon_price_single() {
            return coupon_price_single;
        }

        public int getSubsidy_cosy_price() {
            return subsidy_cosy_price;
        }

        public int getSubsidy_group_price() {
            return subsidy_group_price;
        }

        public int getSubsidy_multi_price() {
            return subsidy_multi_price;
        }

        public int getSubsidy_single_price() {
            return subsidy_single_price;
        }

        public int getSubsidy_suggest_price() {
            return subsidy_suggest_price;
        }

        public void setCoupon_price(float coupon_price) {
            this.coupon_price = coupon_price;
        }

        public void setCoupon_price_cosy(float coupon_price_cosy) {
            this.coupon_price_cosy = coupon_price_cosy;
        }

        public void setCoupon_price_group(float coupon_price_group) {
            this.coupon_price_group = coupon_price_group;
        }

        public void setCoupon_price_multi(float coupon_price_multi) {
            this.coupon_price_multi = coupon_price_multi;
        }

        public void setCoupon_price_single(float coupon_price_single) {
            this.coupon_price_single = coupon_price_single;
        }

        public void setSubsidy_cosy_price(int subsidy_cosy_price) {
            this.subsidy_cosy_price = subsidy_cosy_price;
        }

        public void setSubsidy_group_price(int subsidy_group_price) {
            this.subsidy_group_price = subsidy_group_price;
        }

        public void setSubsidy_multi_price(int subsidy_multi_price) {
            this.subsidy_multi_price = subsidy_multi_price;
        }

        public void setSubsidy_single_price(int subsidy_single_price) {
            this.subsidy_single_price = subsidy_single_price;
        }

        public void setSubsidy_suggest_price(int subsidy_suggest_price) {
            this.subsidy_suggest_price = subsidy_suggest_price;
        }
    }
    /**
     * These amounts default to 0 when never set, so a 0 does not tell an absent value from a real
     * zero.
     */
    public float deduction_amount;
    /**
     * May be null when never set. Read it through getEco_price_entity, which substitutes an empty
     * bean, rather than through the field.
     */
    public EcoPriceEntityBean eco_price_entity;
    public OilPriceEntityBean oil_price_entity;
    public float over_amount;


    public float getDeduction_amount() {
        return deduction_amount;
    }

    public EcoPriceEntityBean getEco_price_entity() {
        // PatchProxy answers first. When it reports isSupported, its result is returned and the
        // code below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11239, new Class[0], EcoPriceEntityBean.class);
        if (result.isSupported) {
            return (EcoPriceEntityBean) result.result;
        }
        // A null field yields a new bean whose values are all zero. That bean is not stored, so
        // each call returns a different object and setters called on it never reach this entity.
        // Example: with no breakdown set, getEco_price_entity().getCoupon_price() returns 0.0f.
        return eco_price_entity == null ? new EcoPriceEntityBean() : eco_price_entity;
    }

    public OilPriceEntityBean getOil_price_entity() {
        // Same PatchProxy check as in getEco_price_entity.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11240, new Class[0], OilPriceEntityBean.class);
        if (result.isSupported) {
            return (OilPriceEntityBean) result.result;
        }
        // Same null fallback: a fresh OilPriceEntityBean that is not stored. To change the stored
        // breakdown, build a bean and pass it to setOil_price_entity.
        return oil_price_entity == null ? new OilPriceEntityBean() : oil_price_entity;
    }

    public float getOver_amount() {
        return over_amount;
    }

    public void setDeduction_amount(float deduction_amount) {
        this.deduction_amount = deduction_amount;
    }

    /**
     * Stores the reference as given, null included; the getter's fallback then hides a null.
     */
    public void setEco_price_entity(EcoPriceEntityBean eco_price_entity) {
        this.eco_price_entity = eco_price_entity;
    }

    public void setOil_price_entity(OilPriceEntityBean oil_price_entity) {
        this.oil_price_entity = oil_price_entity;
    }

    public void setOver_amount(float over_amount) {
        this.over_amount = over_amount;
    }
}
